package com.project.vivareal.core.common;

import android.widget.EditText;

import com.project.vivareal.core.ui.watchers.CustomPhoneNumberFormattingTextWatcher;

/**
 * Brazilian phone numbers: a two-digit area code and 8 digits (landline) or 9 digits starting with
 * 9 (mobile). Formatting characters are ignored.
 */
public class PhoneUtil {

    private static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("\\D", "");
    }

    public static boolean isValidPhoneNumber(String phone) {
        String digits = digits(phone);
        return digits.length() == 10 || isMobilePhoneNumber(phone);
    }

    public static boolean isMobilePhoneNumber(String phone) {
        String digits = digits(phone);
        return digits.length() == 11 && digits.charAt(2) == '9';
    }

    /**
     * Formats the field as "(11) 91234-5678" while the user types.
     */
    public static void setBrazilianPhoneFormattingTextWatcher(EditText editText) {
        if (editText != null) {
            editText.addTextChangedListener(new CustomPhoneNumberFormattingTextWatcher(editText, "BR"));
        }
    }
}
