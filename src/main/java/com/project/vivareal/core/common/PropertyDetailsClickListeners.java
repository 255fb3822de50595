package com.project.vivareal.core.common;

/**
 * Taps on the listing page that its screen answers: the phones, the full description, the report
 * form and the contact page at the end of the gallery.
 */
public interface PropertyDetailsClickListeners {
    void onActionCallButtonClicked();

    void onDetailsDescriptionClicked();

    void onReportButtonClicked();

    /**
     * The centre of the tapped button, in screen coordinates.
     */
    void onGalleryLeadButtonClicked(int[] origin);
}
