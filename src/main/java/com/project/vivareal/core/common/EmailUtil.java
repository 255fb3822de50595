package com.project.vivareal.core.common;

import android.text.TextUtils;

import androidx.core.util.PatternsCompat;

public class EmailUtil {

    public static boolean isValidEmailAddress(String email) {
        return !TextUtils.isEmpty(email) && PatternsCompat.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }
}
