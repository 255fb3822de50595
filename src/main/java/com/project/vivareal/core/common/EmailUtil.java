package com.project.vivareal.core.common;

import com.project.vivareal.core.managers.LeadValidator;

public class EmailUtil {

    /**
     * The address, without surrounding blanks, as LeadValidator checks it.
     */
    public static boolean isValidEmailAddress(String email) {
        return email != null && LeadValidator.INSTANCE.isValidEmail(email.trim());
    }
}
