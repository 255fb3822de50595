package com.project.vivareal.nps;

import com.project.vivareal.pojos.Nps;

/**
 * Implemented by the activity that hosts NpsDialogFragment: it gets the chosen score or the
 * dismissal.
 */
public interface NpsDialogFragmentHandler {
    void onPositiveButton(Nps nps);

    void onNegativeButton();
}
