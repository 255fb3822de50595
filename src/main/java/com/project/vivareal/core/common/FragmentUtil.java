package com.project.vivareal.core.common;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class FragmentUtil {

    /**
     * The fragment shown in the given container, or null.
     */
    public static Fragment getCurrentFragment(int containerId, FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }
}
