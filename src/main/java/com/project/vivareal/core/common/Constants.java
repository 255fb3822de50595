/*
 * Central store of compile-time constants shared across the app: analytics screen names, event
 * categories and labels, intent extra keys, request and result codes, push payload keys, deep link
 * destinations, page sizes and lead values. It holds no state or logic. Callers compare or look up
 * against these values, so each string must match exactly what the other side writes or reads.
 * Every field is a static final primitive or String set from a constant, so Java copies the value
 * into each class that uses it, and a changed value only takes effect in code recompiled against
 * it. Several fields share the same string, noted below, so an equals check cannot tell those
 * apart.
 */
package com.project.vivareal.core.common;

/**
 * Declared final so it cannot be subclassed; all members are static, so callers read them through
 * the class name without an instance.
 */
public final class Constants {

    /**
     * Lowercase tags; BUSINESS_NAME_SALE and BUSINESS_NAME_RENT further down hold the same words
     * capitalised, so a case-sensitive comparison between the two groups fails ("venda" is not
     * equal to "Venda").
     */
    public static final String RENT_TAG = "aluguel";
    public static final String SELL_TAG = "venda";
    public static final String DEVELOPMENT_UNIT_TAG = "lancamento";
    public static final double MAP_CIRCLE_RADIUS = 1000.0;
    /**
     * The ACT_ codes form one numbered block from 2000 to 2004, with ACT_LOAD_PROPERTIES and
     * ACT_LOAD_SAVED_SEARCH declared a few lines below; each value is distinct, so a switch over
     * them picks exactly one case.
     */
    public static final int ACT_SAVE_PROPERTY = 2001;
    public static final int ACT_DELETE_PROPERTY = 2002;
    public static final int ACT_SAVE_SEARCH = 2003;

    /**
     * These request codes are distinct from each other and from the 2000 and 6000 blocks, so a
     * single result handler can tell which request a result belongs to.
     */
    public static final int REQUEST_OPEN_LOGIN = 5101;
    public static final int REQUEST_OPEN_PROFILE = 5201;
    public static final int REQUEST_OPEN_ACCOUNT = 5203;
    public static final int REQUEST_AC_FILTER = 100;
    public static final int REQUEST_AC_PROPERTY_DETAILS = 400;
    public static final int ACT_LOAD_PROPERTIES = 2000;
    public static final int ACT_LOAD_SAVED_SEARCH = 2004;
    public static final String PUSH_NOTIFICATION_MESSAGE = "alert";

    // Analytics screen names
    public static final String SCREEN_PROP_LIST = "listScreen";
    /**
     * SCREEN_PROP_LIST, SCREEN_MAP, SCREEN_PDP and SCREEN_FILTER hold the same strings as
     * CATEGORY_LIST, CATEGORY_MAP, CATEGORY_PDP and CATEGORY_FILTER_SCREEN below, so a value alone
     * does not show whether it was used as a screen or a category.
     */
    public static final String SCREEN_MAP = "mapScreen";
    public static final String SCREEN_PDP = "propertyDetailScreen";
    public static final String SCREEN_PROMOTION_PROPERTIES = "promotionPropertiesScreen";
    public static final String SCREEN_FILTER = "filterScreen";
    public static final String SCREEN_SIMILAR_PROPERTIES_TAB = "similarPropertiesTab";
    public static final String SCREEN_SIMILAR_PROPERTIES = "similarProperties";
    public static final String SCREEN_SUGGESTED_PROPERTIES = "suggestedProperties";
    public static final String SCREEN_PROPERTY_GALLERY = "propertyPhotoGallery";
    public static final String SCREEN_PROPERTY_GALLERY_FULL = "propertyPhotoGalleryFull";
    public static final String SCREEN_LOGIN = "loginScreen";
    public static final String SCREEN_ACCOUNT = "accountScreen";
    public static final String SCREEN_FORCE_UPDATE = "forceUpdate";
    public static final String SCREEN_SAVED_PROPS = "savedPropList";
    public static final String SCREEN_DISCOVER_PROPS = "discoverPropList";
    public static final String SCREEN_DISCOVER_SIMILAR = "discoverPropSimilar";
    public static final String SCREEN_CONTACTED = "contactedList";
    public static final String SCREEN_FACEBOOK_CHANGED = "facebookChangeEmailScreen";
    public static final String SCREEN_PDP_PREVIEW = "pdpPreviewScreen";
    public static final String SCREEN_BRANCH = "branch";
    public static final String SCREEN_NOTIFICATION = "notification";
    public static final String SCREEN_PROFILE = "profile";
    /**
     * These two, and SCREEN_ADVERTISE, are uppercase with spaces rather than camelCase; whatever
     * reads them gets the string exactly as written here.
     */
    public static final String SCREEN_CHAT_LIST = "MESSAGES PAGE";
    public static final String SCREEN_CHAT = "CHAT PAGE";
    public static final String SCREEN_ORGANIC = "organic";
    /**
     * Same value as CATEGORY_ONBOARDING; likewise SCREEN_NOTIFICATION equals
     * CATEGORY_NOTIFICATION.
     */
    public static final String SCREEN_ONBOARDING = "onboarding";
    public static final String SCREEN_ONBOARDING_LANDING = "onboardingLanding";
    public static final String SCREEN_ONBOARDING_LOCATION_SELECTION = "onboardingLocationSelection";
    public static final String SCREEN_REPORT_OFFER = "reportOffer";
    public static final String SCREEN_ADVERTISE = "ADVERTISE PAGE";
    public static final String SCREEN_POI_MANAGER = "poiManager";
    /**
     * Despite the RESULT_ prefix this is a screen name string, not an integer result code like the
     * RESULT_ fields further down.
     */
    public static final String RESULT_PAGE_SCREEN = "resultPageScreen";

    /**
     * ordinal() follows declaration order (FAVORITE_PAGE 0, RECOMENDATIONS_PAGE 1, MAP_VIEW 2), so
     * reordering the values changes any ordinal-based result, while name() stays the same.
     */
    public enum ProductActionEnum {
        FAVORITE_PAGE, RECOMENDATIONS_PAGE, MAP_VIEW
    }

    // Event Categories
    public static final String CATEGORY_UNKNOWN = "unknown";
    public static final String CATEGORY_ONBOARDING = "onboarding";
    public static final String CATEGORY_SIDE_MENU = "sideMenu";
    /**
     * CATEGORY_LOGIN also equals SCREEN_LOGIN ("loginScreen").
     */
    public static final String CATEGORY_LOGIN = "loginScreen";
    public static final String CATEGORY_MAP = "mapScreen";
    public static final String CATEGORY_LIST = "listScreen";
    public static final String CATEGORY_PDP = "propertyDetailScreen";
    public static final String CATEGORY_FILTER_SCREEN = "filterScreen";
    /**
     * Same value as DEEP_DESTINATION_SIMILAR_LISTINGS.
     */
    public static final String CATEGORY_SIMILAR_LISTING = "similarListings";
    public static final String CATEGORY_SEARCH_SCREEN = "searchScreen";
    public static final String CATEGORY_SIGNUP = "signUpScreen";
    public static final String CATEGORY_NOTIFICATION = "notification";
    public static final String CATEGORY_SETTINGS = "settings";
    /**
     * A package-qualified key, the usual Android form for intent extra names, unlike the short
     * extra keys further down.
     */
    public static final String EXTRA_CATEGORY = "com.project.vivareal.util.header";

    // Search type analytics
    public static final String SEARCH_TYPE_SUGGESTION = "suggestions";
    public static final String SEARCH_TYPE_RECENTS = "recents";

    // Email as the medium analytics
    public static final String MEDIUM_EMAIL = "email";

    // Push notification payload keys
    public static final String PUSH_NOTIFICATION_SILENCE = "silence";
    /**
     * Keys are looked up by exact name in the incoming push payload; the short key "p_img" must be
     * matched as written, even though its style differs from the others.
     */
    public static final String PUSH_NOTIFICATION_HAS_CALL_BUTTON = "hasCallButton";
    public static final String PUSH_NOTIFICATION_HAS_LEAD_BUTTON = "hasLeadButton";
    public static final String PUSH_NOTIFICATION_HAS_OPEN_BUTTON = "hasOpenButton";
    public static final String PUSH_NOTIFICATION_HAS_FAVORITE_BUTTON = "hasFavoriteButton";
    public static final String PUSH_NOTIFICATION_IMAGE_URL = "p_img";
    public static final String PUSH_NOTIFICATION_TITLE = "title";

    // Request more information dialog types:
    public static final String REQUEST_MORE_INFO_TYPE_ONE_CLICK_LEAD = "oneclick";
    public static final String REQUEST_MORE_INFO_TYPE_FIRST_CLEAN = "first clean";
    public static final String REQUEST_MORE_INFO_TYPE_FIRST_FILLED = "first filled";
    public static final String REQUEST_MORE_INFO_TYPE_ALERT_CLEAN = "alert clean";

    /**
     * Holds the same string as REQUEST_MORE_INFO_TYPE_FIRST_FILLED ("first filled"), so a value
     * alone does not reveal which of the two groups it came from.
     */
    public static final String UNDO_LEAD_SENDING_FIRST_FILLED = "first filled";
    public static final String UNDO_LEAD_SENDING_SECOND_CLEAN = "second clean";

    // Input constants
    public final static String ALL_CATEGORY = "All";

    // Notification analytics
    public static final String OPEN_NOTIFICATION = "Open Notification";
    /**
     * Event names are human-readable text with spaces, so they are matched as whole phrases,
     * casing included.
     */
    public static final String PUSH_RECEIVED = "Push Received";

    // Click analytics
    public static final String DISCOVER_TAB_CLICKED = "Discover Tab Clicked";
    public static final String FAVORITE_TAB_CLICKED = "Favorite Tab Clicked";
    public static final String RANKING_TAB_CLICKED = "Ranking Tab Clicked";
    public static final String ACCOUNT_TAB_CLICKED = "Account Tab Clicked";
    public static final String ADVERTISE_TAB_CLICKED = "Advertise Tab Clicked";
    public static final String ADVERTISE_PHONE_CLICKED = "Advertise Phone Clicked";
    public static final String ADVERTISE_BUTTON_CLICKED = "Advertise Button Clicked";

    // Custom analytics for dialogs
    public final static String CONFIRM_REMOVE_FAVORITE_ALERT_DIALOG = "confirmRemoveFavoriteAlertDialog";
    public final static String INSTANT_APP_INSTALL_ALERT_DIALOG = "instantAppInstall";
    public final static String LOGIN_NEEDED_ALERT_DIALOG = "loginNeededAlertDialog";

    // Property Detail analytics
    public static final String SEE_DETAILS = "SEE_DETAILS";
    public static final String VIEWED = "VIEWED";
    public static final String RENDERED = "RENDERED";

    // Force update alert dialog buttons click
    public static final String FORCE_UPDATE_CLICKED_ACCEPTED = "clickAccepted";
    public static final String FORCE_UPDATE_CLICKED_DECLINED = "clickDeclined";

    // Screen Names
    public static final String GA_SCREEN_RESULT_PAGE = "Result Page";
    /**
     * The GA_ screen names are a separate title-case set from the camelCase SCREEN_ names, so the
     * same screen can be reported under a different string in each set.
     */
    public static final String GA_SCREEN_FAVORITES_PAGE = "Favorites Page";
    public static final String GA_SCREEN_MAP_VIEW = "Map View";
    public static final String GA_SCREEN_DEEPLINK = "Deeplink";
    public static final String GA_SCREEN_RECOMMENDATION_VIEW = "Recommendation Showcase";
    public static final String GA_SCREEN_SIMILAR_GAME = "Suggestions Dialog";

    // Advertise analytics
    public static final String MANAGE_ADVERTISES_CLICKED = "manage_advertises_clicked";
    /**
     * These advertise events use snake_case, unlike the spaced "Advertise ... Clicked" click
     * events above.
     */
    public static final String ADVERTISE_CLICKED = "advertise_clicked";

    // Button sources
    public static final String BUTTON_SOURCE_SEARCH_BAR = "searchBarButton";
    /**
     * Button source values do not follow one style (camelCase and spaced lowercase both appear,
     * and BUTTON_SOURCE_SEARCH_FAB holds "scrollButton"), so copy the value, not the field name,
     * when matching one elsewhere.
     */
    public static final String BUTTON_SOURCE_CALL_TOOLBAR = "call toolbar";
    public static final String BUTTON_SOURCE_CALL_FORM = "call form";
    public static final String BUTTON_SOURCE_SEARCH_FAB = "scrollButton";
    public static final String BUTTON_SOURCE_MID_LIST = "midListButton";
    public static final String BUTTON_SOURCE_FOOTER = "footerButton";
    public static final String BUTTON_SOURCE_BANNER_BAR = "bannerButtonBar";
    public static final String BUTTON_SOURCE_BLANKSTATE = "blankStateButton";

    // Lead values and types
    public static final int PHONE_SELL_PROP_LEAD_VALUE = 2;
    /**
     * Lead values by business and channel: phone is 2 for both sell and rent, email is 4 for sell
     * and 3 for rent, and development units are 14 by phone and 20 by email.
     */
    public static final int EMAIL_SELL_PROP_LEAD_VALUE = 4;
    public static final int PHONE_RENT_PROP_LEAD_VALUE = 2;
    public static final int EMAIL_RENT_PROP_LEAD_VALUE = 3;
    public static final int PHONE_DEVELOP_LEAD_VALUE = 14;
    public static final int EMAIL_DEVELOP_LEAD_VALUE = 20;
    public static final String LEAD_TYPE_TINDER = "tinder";
    /**
     * Same string as MEDIUM_EMAIL and DEEP_DESTINATION_EMAIL_CONFIRMATION ("email").
     */
    public static final String LEAD_TYPE_EMAIL = "email";
    public static final String LEAD_TYPE_CALL = "call";
    public static final String LEAD_TYPE_SUGGESTED = "suggested";
    public static final String LEAD_TYPE_ONE_CLICK = "oneClick";
    public static final String LEAD_TYPE_VISIT = "visit";

    // Result codes
    public static final int RESULT_USER_LOGOUT = 6001;
    /**
     * The result codes run from 6001 to 6006, well clear of Android's built-in Activity results
     * (RESULT_CANCELED 0, RESULT_OK -1, RESULT_FIRST_USER 1), so they cannot collide with them.
     */
    public static final int RESULT_CODE_ERROR_INVALID_TOKEN = 6002;
    public static final int RESULT_CODE_MAIN_GOOGLE_LOGIN = 6003;
    public static final int RESULT_CODE_NEW_ACCOUNT_GOOGLE_LOGIN = 6004;
    public static final int RESULT_CODE_CONTACTED_DIALOG_GOOGLE_LOGIN = 6005;
    public static final int RESULT_CODE_LOGIN_GOOGLE_LOGIN = 6006;

    /**
     * Uppercase values; a case-sensitive equals check fails against any other casing.
     */
    public static final String LOCATION_PRECION_ROOFTOP = "ROOFTOP";
    public static final String LOCATION_PRECION_RANGE_INTERPOLATED = "RANGE_INTERPOLATED";

    public static final String PURCHASE_EVENT = "Transaction purchase";
    public static final String SESSION_IMPRESSIONS_EVENT = "Session Impressions";

    /**
     * The list and map page sizes are both 35 but kept as separate fields, so either can change
     * without affecting the other.
     */
    public static final int RESULTS_PER_PAGE_LIST = 35;
    public static final int RESULTS_PER_PAGE_MAP = 35;
    /**
     * -1 lies outside every zero-based index, so it can mark "no position" without clashing with a
     * real item.
     */
    public static final int IGNORED_POSITION = -1;
    public static final int MAX_SIMILAR_RESULTS = 5;
    public static final String EVENT_LAST_PHOTO_ON_GALLERY = "property photo gallery";
    public static final String EVENT_LAST_PHOTO_ON_GALLERY_FULL = "property photo gallery full";

    public static final String ERROR_JOB_RUN = "Error Running Job";
    public static final String ERROR_SENDING_LEAD = "Error Sending Lead";
    public static final String ERROR_UPDATE_PROFILE = "Error Updating Profile";
    /**
     * The capitalised counterparts of SELL_TAG and RENT_TAG.
     */
    public static final String BUSINESS_NAME_SALE = "Venda";
    public static final String BUSINESS_NAME_RENT = "Aluguel";

    /**
     * The whole string, including its _v2 suffix, is the key; a flag stored under any other string
     * is not read through this one.
     */
    public static final String SEARCH_LOCATION_IS_MIGRATED_FLAG = "SEARCH_LOCATION_IS_MIGRATED_FLAG_v2";

    /**
     * Two separate keys: the consent flag carries a "local_" prefix and the dialog flag does not,
     * so they are stored and read independently.
     */
    public static final String PRIVACY_TERMS_USER_CONSENT_FLAG = "local_privacy_terms_user_consent_flag";
    public static final String PRIVACY_TERMS_USER_CONSENT_DIALOG_FLAG = "privacy_terms_user_consent_dialog_flag";

    // Intent extras
    public static final String EXTRA_DEEP_URL = "extra_deep_url";
    /**
     * Extra keys are matched as exact strings between the Intent that puts a value and the screen
     * that reads it; the keys mix LeadFormActivity-prefixed, snake_case and camelCase forms, so
     * readers should use these constants rather than retyping the keys.
     */
    public static final String EXTRA_DEEP_ACTION = "extra_deep_action";
    public static final String EXTRA_PROPERTY_LIST = "propertyList";
    public static final String EXTRA_PROPERTY = "extra_property";
    public static final String EXTRA_FIND_SIMILAR = "LeadFormActivity.FindSimilar";
    public static final String EXTRA_BUNDLE = "extra_bundle";
    public static final String EXTRA_LEAD_SUBJECT = "LeadFormActivity.EXTRA_LEAD_SUBJECT";
    public static final String EXTRA_PREVIOUS_SCREEN = "LeadFormActivity.PreviousScreen";
    public static final String EXTRA_EVDENOR_URL = "p_dl";
    /**
     * Same value as DEEP_DESTINATION_SAVED_SEARCH ("savedSearch").
     */
    public static final String EXTRA_REMOTE_PUSH_SAVED_SEARCH_ID = "savedSearch";
    public static final String EXTRA_POI_PLACE_TYPE = "PlaceTypeEnum";
    public static final String EXTRA_REMOTE_PUSH = "remotePush";
    public static final String EXTRA_ACTION = "action";
    public static final String EXTRA_ACTION_CONTACTED = "actionSendLead";
    public static final String EXTRA_ACTION_BOOkMARK = "actionBookmark";
    public static final String EXTRA_TRANSPORT_DISTANCE = "transportDistanceInformation";
    public static final String EXTRA_BUTTON_SOURCE = "buttonSource";
    public static final String EXTRA_LOCATION_ID = "locationid";
    public static final String EXTRA_REQUEST_CODE = "request_code";
    public static final String EXTRA_SCREEN_DESTINATION = "destination";
    public static final String EXTRA_SCREEN_SOURCE = "screenSource";

    /**
     * The EXTRA_RP_ keys are one group of search values; their strings are used exactly as
     * written, spelling included, so writer and reader must both go through these constants.
     */
    public static final String EXTRA_RP_BUSINESS_TYPE = "bussiness_type";
    public static final String EXTRA_RP_LOCATION_PATH = "location_path";
    public static final String EXTRA_RP_PROPERTY_TYPE_ID = "property_type_id";
    public static final String EXTRA_RP_OPERATION = "operation_type";
    public static final String EXTRA_RP_ROOMS_FROM = "rooms_rom";
    public static final String EXTRA_RP_BATHROOMS_FROM = "bathrooms_rom";
    public static final String EXTRA_RP_GARAGES_FROM = "garages_rom";
    /**
     * Bounds come in pairs: INITIAL and FINAL for price, and AREA_FROM with AREA_UP_TO for area;
     * the room, bathroom and garage keys give only a lower bound.
     */
    public static final String EXTRA_RP_INITIAL_PRICE = "initial_price";
    public static final String EXTRA_RP_FINAL_PRICE = "final_price";
    public static final String EXTRA_RP_AREA_FROM = "area_from";
    public static final String EXTRA_RP_AREA_UP_TO = "area_up_to";

    public static final String EXTRA_TRACE_ID = "traceId";

    public static final String EXTRA_RECOMMENDER = "recommender";

    // Deep link actions and destinations
    public static final String DEEP_ACTION_LIST = "listView";
    public static final String DEEP_ACTION_ACCOUNT_ID = "accountid";
    public static final String DEEP_PARAM_ID = "id";
    public static final String DEEP_DESTINATION_PDP = "pdp";
    public static final String DEEP_DESTINATION_HOME = "home";
    /**
     * An alias of MEDIUM_EMAIL, fixed at compile time, so changing MEDIUM_EMAIL also changes this
     * deep link destination.
     */
    public static final String DEEP_DESTINATION_EMAIL_CONFIRMATION = MEDIUM_EMAIL;
    public static final String DEEP_DESTINATION_ACCOUNT_PAGE = "accountPage";
    public static final String DEEP_DESTINATION_RESULT_PAGE = "resultPage";
    public static final String DEEP_DESTINATION_FAVORITES = "favorites";
    public static final String DEEP_DESTINATION_MESSAGES = "messages";
    public static final String DEEP_DESTINATION_CONTACTED = "contacted";
    public static final String DEEP_DESTINATION_SAVED_SEARCH = "savedSearch";
    public static final String DEEP_DESTINATION_ALERTS = "alerts";
    public static final String DEEP_DESTINATION_SIMILAR_LISTINGS = "similarListings";

}
