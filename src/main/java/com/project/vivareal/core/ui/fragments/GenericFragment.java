package com.project.vivareal.core.ui.fragments;

import androidx.fragment.app.Fragment;

/**
 * A fragment its activity lets handle the back key first.
 */
public class GenericFragment extends Fragment {

    /**
     * Called by the host activity when back is pressed; true when the fragment consumed it.
     */
    public boolean onBackPressed() {
        return false;
    }
}
