/*
 * Fixed set of app screens used to tag analytics events; sendLeadClicked requires one, naming the
 * screen where the lead click happened.
 */
package com.project.vivareal.core.analytics.enums

enum class ScreenOption {
    ONBOARDING_PAGE,
    RESULT_PAGE,
    LISTING_DETAIL_PAGE,
    DEVELOPMENT_DETAIL_PAGE,
    FAVORITES_PAGE,
    MESSAGES_PAGE,
    ALERTS_PAGE,
    ACCOUNT_PAGE,
    CHAT_PAGE,
    LISTINGS_CREATION_PAGE,
    DISCOVER_PAGE,
    SIMILAR_PROPERTIES_PAGE,
    SUGGESTIONS_PAGE,
    GALLERY_FULLSCREEN_PAGE,
    LAST_PHOTO_GALLERY_PAGE,
    SCHEDULE_VISIT_PAGE,
    NOTIFICATION_PAGE,
    EMPTY_MAP_LDP,
    NONE
}
