package com.project.vivareal.core.common;

/**
 * Taps on the terms and privacy links of the listing page's contact form.
 */
public interface LeadFormListener {
    void onTextTermClicked();

    void onPrivacyTextClicked();
}
