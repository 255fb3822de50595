/*
 * Keeps the app's user, session and search state in the default SharedPreferences and serves it
 * through the SystemPreferences contract. Most methods are a getter and setter pair over one key,
 * with a fixed default when the key is absent. A few combine several keys: the property filter is
 * written field by field, then rebuilt as a PropertyFilter or turned into a query-parameter map.
 * The user profile, its token and the location-suggestion history come from interactors injected
 * lazily through Koin, while lead contact data and a timestamped privacy consent are stored
 * locally. Writes use apply for asynchronous saves and commit for synchronous ones.
 */
package com.project.vivareal.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalderex.core.domain.entity.account.Social;
import com.jalderex.core.domain.entity.account.response.UserResponse;
import com.jalderex.core.domain.interactor.account.GetAccessTokenInteractor;
import com.jalderex.core.domain.interactor.account.LocalUserProfileInteractor;
import com.jalderex.core.domain.interactor.suggestions.ClearLocationSuggestionsInteractor;
import com.jalderex.core.domain.interactor.suggestions.GetLocationSuggestionSavedHistoryInteractor;
import com.jalderex.core.domain.interactor.suggestions.SaveSuggestedLocationInteractor;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.analytics.Analytics;
import com.project.vivareal.core.analytics.enums.BusinessTypeContext;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.RemoteConfigContract;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.common.UnityTypeUtil;
import com.project.vivareal.core.enums.BusinessType;
import com.project.vivareal.core.enums.PreferredContact;
import com.project.vivareal.core.ext.DateExtKt;
import com.project.vivareal.core.npv.mappers.LocationSuggestionMapper;
import com.project.vivareal.pojos.AccountToken;
import com.project.vivareal.pojos.CharacteristicsList;
import com.project.vivareal.pojos.CharacteristicsModel;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.LocalUserConsent;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.PropertyFilter;
import com.project.vivareal.pojos.SearchLocation;
import com.project.vivareal.pojos.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * The key strings below are the names under which values are stored on the device, so changing one
 * makes any value already saved under the old name unreachable.
 */
@SuppressWarnings("Convert2Lambda")
public class SystemPreferencesImpl implements SystemPreferences {

    //region COLUMNS
    private static final String KEY_FILTER_USED = "filter_used";
    private static final String KEY_SEARCH_USED = "search_used";
    private static final String KEY_PROPERTY_SORT = "property_sort";
    private static final String KEY_ACCOUNT_ID = "account_id";
    private static final String KEY_AUTO_SAVE_SEARCH = "auto_save_search";
    private static final String KEY_USING_FULL_RENT_PRICE = "using_full_rent_prince";
    private static final String KEY_HAS_VIDEOS_OR_VIRTUAL_TOUR = "has_videos_or_virtual_tour";

    private static final String KEY_LEAD_NAME = "lead_name";
    private static final String KEY_LEAD_EMAIL = "lead_email";
    private static final String KEY_LEAD_PHONE = "lead_phone";
    private static final String KEY_LEAD_OPTIN = "lead_optin";
    private static final String KEY_LEAD_PREFERRED_CONTACT = "lead_preferred_contact";

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_USER_TOKEN = "user_token";
    private static final String KEY_USER_PROVIDER = "user_provider";
    private static final String KEY_USER_FB_PROFILE_URL = "user_fb_profile_url";
    private static final String KEY_USER_FB_SIGNED_REQUEST = "user_fb_signed_request";
    private static final String KEY_ANDROID_ID = "android_id";
    private static final String KEY_USER_AGE = "user_age";
    private static final String KEY_USER_IS_FEMALE = "user_is_female";
    private static final String KEY_USER_IS_ANONYMOUS = "user_is_anonymous";
    private static final String ACTIVE_ANDROID_TO_PAPER = "activeandroid_to_paper";
    private static final String KEY_USER_IS_MIGRATED = "user_is_migrated";

    private static final String KEY_AUTHENTICATION_ACCESS_TOKEN = "access_token";
    private static final String KEY_AUTHENTICATION_REFRESH_TOKEN = "refresh_token";
    private static final String KEY_AUTHENTICATION_EXPIRES_SECONDS = "expires_token";

    private static final String KEY_USER_NICK = "user_nickname";
    private static final String KEY_USER_EMAIL = "user_email";
    private static final String KEY_USER_PRIVACY_TERMS_CONSENT = "local_privacy_terms_user_consent_flag";
    private static final String KEY_USER_PRIVACY_TERMS_CONSENT_DIALOG_FLAG = "privacy_terms_user_consent_dialog_flag";

    private static final String KEY_LEAD_COUNT = "lead_count";
    private static final String KEY_WEB_ID = "web_id";

    private static final String KEY_INITIAL_AREA = "initial_area";
    private static final String KEY_FINAL_AREA = "final_area";
    private static final String KEY_ROOMS = "rooms";
    private static final String KEY_BATHROOM = "bathrooms";
    private static final String KEY_GARAGE = "garages";
    private static final String KEY_AMENITIES = "amenities";
    private static final String KEY_NPS_RESPONDED = "nps_responded";
    private static final String KEY_PDP_SEEN_COUNT = "pdp_seen_count";
    private static final String KEY_DEVELOPMENT_UNIT = "development_unit";
    private static final String KEY_FILTER_BUSINESS_ID = "business_id";
    private static final String KEY_FILTER_BUSINESS_NAME = "business_name";
    private static final String KEY_TYPE_ID = "type_id";
    private static final String KEY_CHARACTERISTICS = "characteristics";
    private static final String KEY_FILTER_INITIAL_PRICE = "initial_price";
    private static final String KEY_FILTER_FINAL_PRICE = "final_price";
    private static final String KEY_TIMES_OPENED = "times_opened";
    private static final String KEY_FIRST_RUN_DATE = "first_run_date";
    private static final String KEY_PROJECT_USAGE = "project_usage";
    private static final String KEY_PROJECT_STATUS = "project_status";
    private static final String KEY_SIMILAR_GAME_SEND_NOTIFICATION_READ = "similar_game_send_notification";
    private static final String KEY_FIRST_VERSION_INSTALLED = "first_version_installed";
    private static final String KEY_FILTERS_MIGRATED = "glue_v2_filters_migrated";
    private static final String KEY_SEARCH_LOCATION_IS_MIGRATED_FLAG = "SEARCH_LOCATION_IS_MIGRATED_FLAG_v2";
    private static final String KEY_HAS_ONE_CLICK_LEAD_SCREEN_ALERT_SEEN = "has_one_click_lead_screen_alert_seen";
    private static final String KEY_SHOW_ALERT_PENDING_FEEDBACK = "is_show_alert_pending_feedback";
    private static final String KEY_HAS_FINISHED_ONBOARDING = "has_finished_onboarding";
    private static final String KEY_INSTANT_APP_PROPERTY_ID = "instant_app_property_id";
    private static final String KEY_INSTANT_APP_IS_DEVELOPMENT = "instant_app_is_development";
    private static final String KEY_INSTALL_SOURCE = "install_source";
    private static final String KEY_IS_SHOW_PUBLIC_TRANSPORT_BADGE = "is_show_public_transport_badge";
    //endregion

    //DI
    public Lazy<LocalUserProfileInteractor> localUserProfileInteractor = KoinJavaComponent.inject(LocalUserProfileInteractor.class);
    /**
     * Each dependency is a Koin Lazy that is resolved from the container on its first getValue
     * call, so building this class does no lookups, but the first use of each dependency does.
     */
    public Lazy<GetAccessTokenInteractor> getAccessTokenInteractor = KoinJavaComponent.inject(GetAccessTokenInteractor.class);
    public Lazy<RemoteConfigContract> remoteConfig = KoinJavaComponent.inject(RemoteConfigContract.class);
    public Lazy<SaveSuggestedLocationInteractor> saveSuggestedLocationInteractor = KoinJavaComponent.inject(SaveSuggestedLocationInteractor.class);
    public Lazy<GetLocationSuggestionSavedHistoryInteractor> getLocationSuggestionSavedHistoryInteractor = KoinJavaComponent.inject(GetLocationSuggestionSavedHistoryInteractor.class);
    public Lazy<ClearLocationSuggestionsInteractor> clearLocationSuggestionsInteractor = KoinJavaComponent.inject(ClearLocationSuggestionsInteractor.class);
    public Lazy<Gson> gson = KoinJavaComponent.inject(Gson.class);
    public Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);
    public Lazy<Analytics> analytics = KoinJavaComponent.inject(Analytics.class);

    /**
     * Default SharedPreferences of the context passed to the constructor; every key in this class
     * is read from and written to this one store.
     */
    public SharedPreferences preferences;
    public Context context;

    public SystemPreferencesImpl(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.context = context;
    }

    @Override
    public boolean isFirstRun() {
        // -1 is the "absent" sentinel, also used by getFirstRunDate. Only recordFirstRunDate
        // writes this key, so this stays true until incrementTimesOpened has run once.
        return preferences.getLong(KEY_FIRST_RUN_DATE, -1) == -1;
    }

    public final boolean readLocalUserConsent() {
        // Consent is stored as Gson JSON of LocalUserConsent, which holds the flag and its
        // creation time in millis. A missing key reads as not consented.
        String localUserConsentJson = preferences.getString(KEY_USER_PRIVACY_TERMS_CONSENT, null);
        if (null != localUserConsentJson) {
            LocalUserConsent localUserConsent =
                    gson.getValue().fromJson(localUserConsentJson, LocalUserConsent.class);
            return localUserConsent.getConsent();
        }

        return false;
    }

    public final void setAnalyticsUserId(final String id) {
        analytics.getValue().setUserId(id);
    }

    /**
     * The current epoch millis is stored only once; later calls see isFirstRun as false and keep
     * the original date.
     */
    public final void recordFirstRunDate() {
        if (isFirstRun()) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong(KEY_FIRST_RUN_DATE, Calendar.getInstance().getTimeInMillis());
            editor.apply();
        }
    }

    @Override
    public int getTimesOpened() {
        return preferences.getInt(KEY_TIMES_OPENED, 0);
    }

    @Override
    public void incrementTimesOpened() {
        SharedPreferences.Editor editor = preferences.edit();
        // The count is committed synchronously before recordFirstRunDate runs. After the first
        // call, getTimesOpened is 1 and isFirstRun is false.
        editor.putInt(KEY_TIMES_OPENED, getTimesOpened() + 1);
        editor.commit();
        recordFirstRunDate();
    }

    @Override
    public int getLeadCount() {
        return preferences.getInt(KEY_LEAD_COUNT, 0);
    }

    @Override
    public void incrementLeadCount() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_LEAD_COUNT, getLeadCount() + 1);
        editor.apply();
    }

    @Override
    public void setFilterUsed() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_FILTER_USED, true);
        editor.apply();
    }

    @Override
    public boolean isFilterUsed() {
        return preferences.getBoolean(KEY_FILTER_USED, false);
    }

    @Override
    public void setSearchUsed() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_SEARCH_USED, true);
        editor.apply();
    }

    @Override
    public boolean isFirstLead() {
        // True until incrementLeadCount has been called at least once; nothing in this class
        // resets the count.
        return getLeadCount() == 0;
    }

    @Override
    public void invalidateOnBoarding() {
        preferences
                .edit()
                .putBoolean(KEY_HAS_FINISHED_ONBOARDING, false)
                .apply();
    }

    @Override
    public boolean hasFinishedOnboarding() {
        // The stored flag is consulted only while the open count is 0 or 1. From the second open
        // on, this returns true whatever setFinishedOnboarding or invalidateOnBoarding wrote.
        if (getTimesOpened() > 1) {
            return true;
        }

        return preferences.getBoolean(KEY_HAS_FINISHED_ONBOARDING, false);
    }

    @Override
    public void setFinishedOnboarding() {
        preferences
                .edit()
                .putBoolean(KEY_HAS_FINISHED_ONBOARDING, true)
                .apply();
    }

    @Override
    public boolean hasOneClickLeadScreenAlertSeen() {
        return preferences.getBoolean(KEY_HAS_ONE_CLICK_LEAD_SCREEN_ALERT_SEEN, false);
    }

    @Override
    public void setOneClickLeadScreenAlertSeen() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_HAS_ONE_CLICK_LEAD_SCREEN_ALERT_SEEN, true);
        editor.commit();
    }

    @Override
    public void setOneClickLeadScreenAlert(boolean seen) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_HAS_ONE_CLICK_LEAD_SCREEN_ALERT_SEEN, seen);
        editor.commit();
    }

    @Override
    public void setShowAlertPendingFeedback(boolean isShow) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_SHOW_ALERT_PENDING_FEEDBACK, isShow);
        editor.commit();
    }

    @Override
    public void incrementPDPSeenCount() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_PDP_SEEN_COUNT, getPDPSeenCount() + 1);
        editor.apply();
    }

    @Override
    public int getPDPSeenCount() {
        return preferences.getInt(KEY_PDP_SEEN_COUNT, 0);
    }

    @Override
    public boolean isNpsAvailable() {
        // All of these must hold: a first-run date exists, NPS is not yet answered, the first run
        // was not today, and at least one PDP was seen. Example: the app was first opened today
        // and two PDPs were viewed; DateUtils.isToday is true, so NPS stays unavailable until the
        // next local calendar day.
        return !isFirstRun()
                && !preferences.getBoolean(KEY_NPS_RESPONDED, false)
                && getFirstRunDate() != -1
                && !DateUtils.isToday(getFirstRunDate())
                && getPDPSeenCount() > 0;
    }

    @Override
    public String getWebId() {
        return preferences.getString(KEY_WEB_ID, "");
    }

    @Override
    public String userAccountProvider() {
        return preferences.getString(KEY_USER_PROVIDER, null);
    }

    @Override
    public void setNpsResponded(boolean responded) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_NPS_RESPONDED, responded);
        editor.apply();
    }

    @Override
    public long getFirstRunDate() {
        return preferences.getLong(KEY_FIRST_RUN_DATE, -1);
    }

    @Override
    public AccountToken loadToken() {
        // A missing or empty access token yields null instead of a partial token. Otherwise the
        // refresh token defaults to "" and the expiry to 0.
        String accessToken = preferences.getString(KEY_AUTHENTICATION_ACCESS_TOKEN, "");

        return TextUtils.isEmpty(accessToken) ? null : new AccountToken(
                accessToken,
                preferences.getString(KEY_AUTHENTICATION_REFRESH_TOKEN, "")
                , preferences.getLong(KEY_AUTHENTICATION_EXPIRES_SECONDS, 0));
    }

    @Override
    public void removeToken() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_AUTHENTICATION_ACCESS_TOKEN);
        editor.remove(KEY_AUTHENTICATION_REFRESH_TOKEN);
        editor.remove(KEY_AUTHENTICATION_EXPIRES_SECONDS);
        editor.commit();
    }

    @Override
    public User loadUser() {
        User user = new User();
        // The profile comes from the interactor, not from the keys saveUser writes. A null
        // response produces the INVALID user.
        UserResponse response = localUserProfileInteractor.getValue().execute();
        if (response != null) {
            user.setId(response.getUuid());
            // "VR" is the provider kept when no social entry below matches.
            user.setProvider("VR");
            if (response.getPrivacyTermsOptIns() != null) {
                // Server consent wins and is copied into local storage with a fresh timestamp,
                // which restarts the expiry window checked by expiresLocalUserConsentIfNeeded.
                user.setPrivacyTermsUserConsent(response.getPrivacyTermsOptIns().getUserConsent());
                saveLocalUserConsent(user.getPrivacyTermsUserConsent());
            } else {
                // Without server opt-ins, the local value is re-saved unchanged except for its
                // timestamp, which also restarts the expiry window.
                saveLocalUserConsent(readLocalUserConsent());
            }
            if (response.getSocials() != null && !response.getSocials().isEmpty()) {
                // The first social whose type contains "facebook" or "google", ignoring case, sets
                // the provider and ends the loop. Example: socials [Google, Facebook] give GOOGLE.
                for (Social social : response.getSocials()) {
                    if (social.getType() != null) {
                        if (social.getType().toLowerCase().contains("facebook")) {
                            user.setProvider("FACEBOOK");
                            break;
                        } else if (social.getType().toLowerCase().contains("google")) {
                            user.setProvider("GOOGLE");
                            break;
                        }
                    }
                }
            }
            // Only the first email and the first phone are taken; empty or null lists leave those
            // fields unset.
            if (response.getEmails() != null && !response.getEmails().isEmpty()) {
                user.setEmail(response.getEmails().get(0).getEmail());
            }
            if (response.getPhones() != null && !response.getPhones().isEmpty()) {
                user.setPhoneNumber(response.getPhones().get(0).getNumber());
            }

            // The "token-error" result discards everything built so far and returns INVALID,
            // although the local consent may already have been rewritten above.
            String token = getAccessTokenInteractor.getValue().execute();
            if ("token-error".equals(token)) {
                return User.INVALID;
            }

            user.setToken(token);
            user.setName(response.getName());
        } else {
            user = User.INVALID;
            user.setPrivacyTermsUserConsent(readLocalUserConsent());
        }

        return user;
    }

    @Override
    public void saveUser(User user) {
        // The stored lead is loaded first so that the user's name, email and phone can be merged
        // into it. The lead is saved through its own commit, before this editor commits.
        Lead lead = loadLead();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_USER_ID, user.getId());
        editor.putString(KEY_USER_TOKEN, user.getToken());
        editor.putString(KEY_USER_PROVIDER, user.getProvider());
        editor.putString(KEY_USER_FB_PROFILE_URL, user.getFbProfileUrl());
        editor.putString(KEY_USER_FB_SIGNED_REQUEST, user.getFbSignedRequest());
        editor.putBoolean(KEY_USER_IS_ANONYMOUS, user.isAnonymous());

        // Age and gender are written only when present, so a user without them leaves any
        // previously stored values in place.
        if (user.getAge() != null) {
            editor.putInt(KEY_USER_AGE, user.getAge());
        }

        if (user.isFemale() != null) {
            editor.putBoolean(KEY_USER_IS_FEMALE, user.isFemale());
        }

        // A non-empty name is stored both as the lead name and as the user nickname.
        if (!TextUtils.isEmpty(user.getName())) {
            lead.setName(user.getName());
            editor.putString(KEY_USER_NICK, user.getName());
        }

        // Email is copied for non-anonymous users only, so an anonymous login never overwrites the
        // saved lead email.
        if (!TextUtils.isEmpty(user.getEmail()) && !user.isAnonymous()) {
            lead.setEmail(user.getEmail());
            editor.putString(KEY_USER_EMAIL, user.getEmail());
        }

        if (user.getPhoneNumber() != null && !user.getPhoneNumber().isEmpty()) {
            lead.setPhoneNumber(user.getPhoneNumber());
        }

        saveLead(lead);
        // Passes the user to the application's user identifier and to analytics before this editor
        // commits, so those receive the data even if the commit fails.
        VivaApplication.getInstance().getUserIdentifier().setUser(context, user);
        setAnalyticsUserId(user.getId());
        editor.commit();
    }

    @Override
    public Lead loadLead() {
        Lead lead = new Lead();
        lead.setName(preferences.getString(KEY_LEAD_NAME, ""));
        lead.setEmail(preferences.getString(KEY_LEAD_EMAIL, ""));
        lead.setPhoneNumber(preferences.getString(KEY_LEAD_PHONE, ""));
        lead.setMoreInfoOptIn(preferences.getBoolean(KEY_LEAD_OPTIN, false));
        // PreferredContact.valueOf throws IllegalArgumentException if the stored text is not the
        // name of an enum constant. A missing key falls back to EMAIL.
        lead.setPreferredContactSource(PreferredContact.valueOf(preferences.getString(KEY_LEAD_PREFERRED_CONTACT,
                PreferredContact.EMAIL.name())));
        return lead;
    }

    @Override
    public void saveLead(Lead lead) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_LEAD_NAME, lead.getName());
        editor.putString(KEY_LEAD_EMAIL, lead.getEmail());
        editor.putString(KEY_LEAD_PHONE, lead.getPhoneNumber());
        editor.putBoolean(KEY_LEAD_OPTIN, lead.isMoreInfoOptIn());
        // The lead's preferred contact source must be non-null, because name() is called on it.
        editor.putString(KEY_LEAD_PREFERRED_CONTACT, lead.getPreferredContactSource().name());
        // Updates the application's user identifier with the lead name before the commit.
        VivaApplication.getInstance().getUserIdentifier().setFirstName(context, lead.getName());
        editor.commit();
    }

    @Override
    public void saveLastLocation(SearchLocation searchLocation) {
        saveSuggestedLocationInteractor.getValue().execute(LocationSuggestionMapper.toSuggestionItem(searchLocation));
    }

    @Override
    public void saveLastLocation(List<SearchLocation> searchLocationList) {
        // Replaces the whole history: it is cleared first, then each location is saved in list
        // order, so an empty list leaves no suggestions.
        clearLocationSuggestionsInteractor.getValue().execute();
        for (SearchLocation searchLocation : searchLocationList){
            saveSuggestedLocationInteractor.getValue().execute(LocationSuggestionMapper.toSuggestionItem(searchLocation));
        }
    }

    @Override
    public List<SearchLocation> getLastSearchLocations() {
        return LocationSuggestionMapper.toSearchLocations(getLocationSuggestionSavedHistoryInteractor.getValue().execute());
    }

    @Override
    public void clearSearchLocations() {
        // Any Throwable from the interactor is passed to the error handler and not rethrown, so
        // callers never see a failure here.
        try {
            clearLocationSuggestionsInteractor.getValue().execute();
        } catch (Throwable error) {
            errorHandler.getValue().recordException(error);
        }
    }

    @Override
    public void clearSavedLead() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_LEAD_NAME);
        editor.remove(KEY_LEAD_EMAIL);
        editor.remove(KEY_LEAD_PHONE);
        editor.remove(KEY_LEAD_OPTIN);
        editor.remove(KEY_LEAD_PREFERRED_CONTACT);
        editor.commit();
    }

    @Override
    public boolean hasShowUpdateUserConsentToPrivacyTermsDialog() {
        return preferences.getBoolean(KEY_USER_PRIVACY_TERMS_CONSENT_DIALOG_FLAG, false);
    }

    @Override
    public void setHasShowUpdateUserConsentToPrivacyTermsDialog(boolean hasShow) {
        preferences.edit().putBoolean(KEY_USER_PRIVACY_TERMS_CONSENT_DIALOG_FLAG, hasShow).apply();
    }

    @Override
    public PropertyFilter loadCurrentFilter() {
        PropertyFilter filter = new PropertyFilter();
        filter.setInitialArea(preferences.getInt(KEY_INITIAL_AREA, 0));
        filter.setFinalArea(preferences.getInt(KEY_FINAL_AREA, 0));

        String initialPrice = preferences.getString(KEY_FILTER_INITIAL_PRICE, "");
        // The stored marker "ZERO" reads back as an empty initial price, the same as no bound.
        filter.setInitialPrice("ZERO".equals(initialPrice) ? "" : initialPrice);

        String finalPrice = preferences.getString(KEY_FILTER_FINAL_PRICE, "");
        // Likewise "MAX" reads back as an empty final price.
        filter.setFinalPrice("MAX".equals(finalPrice) ? "" : finalPrice);

        // Rooms and bathrooms default to 1 and garages to 0 when unset; loadCurrentFilterToMap
        // sends rooms and bathrooms only above 1.
        filter.setRooms(preferences.getInt(KEY_ROOMS, 1));
        filter.setBathrooms(preferences.getInt(KEY_BATHROOM, 1));
        filter.setGarages(preferences.getInt(KEY_GARAGE, 0));
        filter.setDevelopmentUnit(preferences.getBoolean(KEY_DEVELOPMENT_UNIT, false));
        // "VENTA" is the default business id; getBusinessTypeContext maps exactly that value to
        // SALE.
        filter.setBusinessId(preferences.getString(KEY_FILTER_BUSINESS_ID, "VENTA"));
        filter.setBusinessName(preferences.getString(KEY_FILTER_BUSINESS_NAME, ""));
        // Stored ids are split from the concatenated string that saveCurrentFilter wrote, then
        // converted from legacy property types to the current ones.
        filter.setUnityTypeIds(
                UnityTypeUtil.convertLegacyPropertyTypesToNew(
                        UnityTypeUtil.splitUnityTypeIds(
                                preferences.getString(KEY_TYPE_ID, ""))));
        filter.setAccountId(preferences.getString(KEY_ACCOUNT_ID, ""));
        filter.setProjectBuildingStatus(preferences.getString(KEY_PROJECT_STATUS, ""));
        filter.setProjectUsage(preferences.getString(KEY_PROJECT_USAGE, ""));

        // Auto-save search and full rent price default to true when never saved; videos or virtual
        // tour defaults to false.
        filter.setAutoSaveSearch(preferences.getBoolean(KEY_AUTO_SAVE_SEARCH, true));
        filter.setUsingFullRentPrice(preferences.getBoolean(KEY_USING_FULL_RENT_PRICE, true));
        filter.setHasVideosOrVirtualTour(preferences.getBoolean(KEY_HAS_VIDEOS_OR_VIRTUAL_TOUR, false));
        // Amenities are stored as a string set, so the list rebuilt here carries no guaranteed
        // order and no duplicates.
        List<String> amenities = new ArrayList<>(preferences.getStringSet(KEY_AMENITIES, new HashSet<>()));
        filter.setAmenities(amenities);

        String jsonString = preferences.getString(KEY_CHARACTERISTICS, "");
        // Starts from the full characteristics catalogue built from the context and marks only the
        // saved names as selected. Example: the stored JSON ["a","b"] selects the models whose
        // mName is "a" or "b"; names not in the catalogue are ignored.
        ArrayList<CharacteristicsModel> characteristicsModels = CharacteristicsList.list(context);
        if (!jsonString.isEmpty()) {
            // Uses a new plain Gson here rather than the injected one; the stored value is a JSON
            // array of strings.
            ArrayList<String> savedCharacteristicNames = new Gson().fromJson(jsonString,
                    new TypeToken<ArrayList<String>>() {
                    }.getType());
            for (CharacteristicsModel item : characteristicsModels) {
                if (savedCharacteristicNames.contains(item.mName)) {
                    item.setSelected(true);
                }
            }
        }

        filter.setCharacteristicsModels(characteristicsModels);
        return filter;
    }

    @Override
    public void saveCurrentFilter(PropertyFilter filter) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_INITIAL_AREA, filter.getInitialArea());
        editor.putInt(KEY_FINAL_AREA, filter.getFinalArea());
        editor.putInt(KEY_ROOMS, filter.getRooms());
        editor.putInt(KEY_BATHROOM, filter.getBathrooms());
        editor.putInt(KEY_GARAGE, filter.getGarages());
        // Copying into a HashSet drops duplicate amenities and their order.
        editor.putStringSet(KEY_AMENITIES, new HashSet<>(filter.getAmenities()));
        editor.putBoolean(KEY_DEVELOPMENT_UNIT, filter.isDevelopmentUnit());
        editor.putString(KEY_FILTER_BUSINESS_ID, filter.getBusinessId());
        editor.putString(KEY_FILTER_BUSINESS_NAME, filter.getBusinessName());
        // Ids are joined into one string so they fit a single preference. loadCurrentFilter splits
        // them again and converts legacy types.
        editor.putString(KEY_TYPE_ID, UnityTypeUtil.concatIds(filter.getUnityTypeIds()));
        editor.putString(KEY_FILTER_INITIAL_PRICE, filter.getInitialPrice());
        editor.putString(KEY_FILTER_FINAL_PRICE, filter.getFinalPrice());
        editor.putString(KEY_ACCOUNT_ID, filter.getAccountId());
        editor.putString(KEY_PROJECT_STATUS, filter.getProjectBuildingStatus());
        editor.putString(KEY_PROJECT_USAGE, filter.getProjectUsage());
        editor.putBoolean(KEY_AUTO_SAVE_SEARCH, filter.isAutoSaveSearch());
        editor.putBoolean(KEY_USING_FULL_RENT_PRICE, filter.isUsingFullRentPrice());
        editor.putBoolean(KEY_HAS_VIDEOS_OR_VIRTUAL_TOUR, filter.hasVideosOrVirtualTour());

        List<CharacteristicsModel> characteristicsModels = filter.getCharacteristicsModels(context);
        List<String> savedCharacteristics = new ArrayList<>();
        for (CharacteristicsModel item : characteristicsModels) {
            if (item.isSelected()) {
                savedCharacteristics.add(item.mName);
            }
        }
        // Only the names of selected characteristics are kept, as a JSON array. An empty selection
        // stores "[]", which loads as nothing selected.
        editor.putString(KEY_CHARACTERISTICS, new Gson().toJson(savedCharacteristics));
        editor.apply();
    }

    @Override
    public int getPropertySort() {
        // -1 means no sort saved; both sort-parameter builders then return their empty result.
        return preferences.getInt(KEY_PROPERTY_SORT, -1);
    }

    @Override
    public void savePropertySort(int sort) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_PROPERTY_SORT, sort);
        editor.commit();
    }

    @Override
    public void clearPropertySort() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_PROPERTY_SORT);
        editor.commit();
    }

    @Override
    public void clearInstantAppPdpLastProperty() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(KEY_INSTANT_APP_PROPERTY_ID);
        editor.remove(KEY_INSTANT_APP_IS_DEVELOPMENT);
        editor.commit();
    }

    @Override
    public Property getInstantAppPdpProperty() {
        // Both keys must exist, so a property is rebuilt only after saveInstantAppPdpLastProperty
        // has stored both values. Otherwise null is returned.
        if (preferences.contains(KEY_INSTANT_APP_PROPERTY_ID) && preferences.contains(KEY_INSTANT_APP_IS_DEVELOPMENT)) {
            Property property = new Property();
            property.setPropertyId(preferences.getString(KEY_INSTANT_APP_PROPERTY_ID, ""));
            property.setDevelopmentUnit(preferences.getBoolean(KEY_INSTANT_APP_IS_DEVELOPMENT, false));

            return property;
        } else {
            return null;
        }
    }

    @Override
    public void saveInstantAppPdpLastProperty(Property property) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_INSTANT_APP_PROPERTY_ID, property.getPropertyId());
        editor.putBoolean(KEY_INSTANT_APP_IS_DEVELOPMENT, property.isDevelopmentUnit());
        editor.commit();
    }

    @Override
    public BusinessTypeContext getBusinessTypeContext() {
        // Loads and rebuilds the whole filter only to read the business id. Any id other than
        // "VENTA" counts as RENT.
        PropertyFilter currentFilter = loadCurrentFilter();
        String businessId = currentFilter.getBusinessId();
        if (businessId.equals("VENTA")) {
            return BusinessTypeContext.SALE;
        }

        return BusinessTypeContext.RENT;
    }

    @Override
    public void saveAndroidId(Context context) {

        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Null or empty Android ids are not stored, so an earlier stored value is kept.
        if (androidId != null && !androidId.equals("")) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY_ANDROID_ID, androidId);
            editor.apply();
        }
    }

    @Override
    public void saveToken(AccountToken tokenInfo) {
        // A null token is ignored, leaving any stored token in place. Use removeToken to clear it.
        if (tokenInfo == null) {
            return;
        }

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_AUTHENTICATION_ACCESS_TOKEN, tokenInfo.getAccessToken());
        editor.putString(KEY_AUTHENTICATION_REFRESH_TOKEN, tokenInfo.getRefreshToken());
        editor.putLong(KEY_AUTHENTICATION_EXPIRES_SECONDS, tokenInfo.getExpires());

        editor.commit();
    }

    @Override
    public void expiresLocalUserConsentIfNeeded() {
        String localUserConsentJson = preferences.getString(KEY_USER_PRIVACY_TERMS_CONSENT, null);
        if (null != localUserConsentJson) {
            LocalUserConsent localUserConsent =
                    gson.getValue().fromJson(localUserConsentJson, LocalUserConsent.class);
            Date lastUserConsentDate = new Date(localUserConsent.getCreatedAtInMillis());

            // Example: consent saved 12 days ago, and the remote value
            // "user_userConsent_daysToExpire" is absent so it defaults to 10. Since 12 >= 10,
            // consent is reset to false.
            long daysDiffBetween = DateExtKt.daysDiffBetween(new Date(), lastUserConsentDate);
            long daysToExpire =
                    remoteConfig.getValue().getConfigAsLongOrDefault("user_userConsent_daysToExpire", 10L);

            if (daysDiffBetween >= daysToExpire) {
                // Saving false also stamps a new creation time, so the expired state then starts
                // its own window.
                saveLocalUserConsent(false);
            }
        }
    }

    @Override
    public boolean userHasAlreadyConsentedToPrivacyTerms() {
        // Goes through loadUser, so it calls the profile and token interactors and may rewrite the
        // local consent as a side effect.
        return loadUser().getPrivacyTermsUserConsent();
    }

    @Override
    public void setUserHasAlreadyConsentedToPrivacyTerms(boolean hasAcceptPrivacyTerms) {
        saveLocalUserConsent(hasAcceptPrivacyTerms);
    }

    public final void saveLocalUserConsent(boolean hasAcceptPrivacyTerms) {
        // Each save stamps the current time, which expiresLocalUserConsentIfNeeded measures from.
        // Written with apply, so the write is asynchronous.
        String userConsentJson =
                gson.getValue().toJson(new LocalUserConsent(hasAcceptPrivacyTerms, new Date().getTime()));
        preferences.edit().putString(KEY_USER_PRIVACY_TERMS_CONSENT, userConsentJson).apply();
    }

    @Override
    public Map<String, String> getSortParams() {
        Map<String, String> params = new HashMap<>();

        // Maps the saved sort code to orderBy and orderType, e.g. 1002 gives price asc and 1008
        // gives recent desc. -1 and any other code fall to default and yield an empty map.
        switch (getPropertySort()) {
            case 1002:
                params.put("orderBy", "price");
                params.put("orderType", "asc");
                break;
            case 1003:
                params.put("orderBy", "price");
                params.put("orderType", "desc");
                break;
            case 1004:
                params.put("orderBy", "rooms");
                params.put("orderType", "desc");
                break;
            case 1005:
                params.put("orderBy", "rooms");
                params.put("orderType", "asc");
                break;
            case 1006:
                params.put("orderBy", "bathrooms");
                params.put("orderType", "desc");
                break;
            case 1007:
                params.put("orderBy", "bathrooms");
                params.put("orderType", "asc");
                break;
            case 1008:
                params.put("orderBy", "recent");
                params.put("orderType", "desc");
                break;
            default:
                break;
        }
        return params;
    }

    @Override
    public String getSortParamsV2(BusinessType businessType, String initialPrice, String finalPrice) {
        String sortedValue = "";

        switch (getPropertySort()) {
            case 1002:
                // The business-type clause is added only when a type is given. It names the enum
                // constant inside quotes.
                String businessTypeValue = businessType != null ? " sortFilter:pricingInfos.businessType='" + businessType.name() + "'" : "";
                sortedValue = new String(String.format("pricingInfos.price ASC%s", businessTypeValue));
                if (!TextUtils.isEmpty(initialPrice)) {
                    // Ascending price applies only the initial price, as a lower bound. Example:
                    // null type and initialPrice "500000" give "pricingInfos.price ASC AND
                    // pricingInfos.price GTE 500000".
                    sortedValue += " AND pricingInfos.price GTE " + initialPrice;
                }
                break;
            case 1003:
                businessTypeValue = businessType != null ? " sortFilter:pricingInfos.businessType='" + businessType.name() + "'" : "";
                sortedValue = new String(String.format("pricingInfos.price DESC%s", businessTypeValue));
                // Descending price applies only the final price, as an upper bound; an empty value
                // adds nothing.
                if (!TextUtils.isEmpty(finalPrice)) {
                    sortedValue += " AND pricingInfos.price LTE " + finalPrice;
                }
                break;
            case 1008:
                sortedValue = "createdAt DESC";
                break;
        }
        // Codes other than 1002, 1003 and 1008, including -1, return "".
        return sortedValue;
    }

    @Override
    public void setNpsResponded() {
        setNpsResponded(true);
    }

    @Override
    public boolean isSimilarGameSendNotificationRead() {
        return preferences.getBoolean(KEY_SIMILAR_GAME_SEND_NOTIFICATION_READ, false);
    }

    @Override
    public void setSimilarGameSendNotificationRead() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_SIMILAR_GAME_SEND_NOTIFICATION_READ, true);
        editor.apply();
    }

    @Override
    public void setFirstVersionInstalled(int versionCode) {
        // The first installed version is also sent to the A/B test tool as a user attribute,
        // before it is stored locally.
        VivaApplication.getInstance().getAbTestTool().setUserAttribute(KEY_FIRST_VERSION_INSTALLED,
                versionCode);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(KEY_FIRST_VERSION_INSTALLED, versionCode);
        editor.apply();
    }

    @Override
    public void setFiltersMigrated() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_FILTERS_MIGRATED, true);
        editor.apply();
    }

    @Override
    public boolean isFiltersMigrated() {
        return preferences.getBoolean(KEY_FILTERS_MIGRATED, false);
    }

    @Override
    public boolean isSearchLocationsMigrated() {
        return preferences.getBoolean(KEY_SEARCH_LOCATION_IS_MIGRATED_FLAG, false);
    }

    @Override
    public void setSearchLocationsMigrated() {
        preferences.edit().putBoolean(KEY_SEARCH_LOCATION_IS_MIGRATED_FLAG, true).apply();
    }

    @Override
    public boolean hasActiveAndroidToPaperMigrationTried() {
        return preferences.getBoolean(ACTIVE_ANDROID_TO_PAPER, false);
    }

    @Override
    public void setActiveAndroidToPaperMigration(boolean hasMigrated) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(ACTIVE_ANDROID_TO_PAPER, hasMigrated);
        editor.apply();
    }

    @Override
    @Deprecated
    public Boolean isUserMigrated() {
        return preferences.getBoolean(KEY_USER_IS_MIGRATED, false);
    }

    @Override
    @Deprecated
    public void setUserAsMigrated() {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_USER_IS_MIGRATED, true);
        editor.apply();
    }

    @Override
    public void setWebId(String webId) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_WEB_ID, webId);
        editor.commit();
    }

    @Override
    public void setInstallSource(String source) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY_INSTALL_SOURCE, source);
        editor.apply();
    }

    @Override
    public String getInstallSource() {
        return preferences.getString(KEY_INSTALL_SOURCE, "");
    }

    @Override
    public boolean isShowPublicTransportBadge() {
        // Defaults to true, so the badge shows until setPublicTransportBadgeSeen is called.
        return preferences.getBoolean(KEY_IS_SHOW_PUBLIC_TRANSPORT_BADGE, true);
    }

    @Override
    public void setPublicTransportBadgeSeen() {
        // Writes only while the badge is still shown, so repeated calls cause no further writes.
        if (isShowPublicTransportBadge()) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean(KEY_IS_SHOW_PUBLIC_TRANSPORT_BADGE, false);
            editor.apply();
        }
    }

    @Override
    public HashMap<String, String> loadCurrentFilterToMap() {
        PropertyFilter filter = loadCurrentFilter();
        HashMap<String, String> filters = new HashMap<>();

        // Development units send only project usage and building status, each only when non-empty.
        // Listing types, garages, rooms, bathrooms and business are skipped for them.
        if (filter.isDevelopmentUnit()) {
            if (filter.getProjectUsage() != null && !filter.getProjectUsage().equals("")) {
                filters.put("projectUsage", filter.getProjectUsage());
            }

            if (filter.getProjectBuildingStatus() != null && !filter.getProjectBuildingStatus().equals("")) {
                filters.put("projectBuildingStatus", filter.getProjectBuildingStatus());
            }
        } else {
            List<String> uits = filter.getUnityTypeIds();
            if (uits.size() > 0) {
                for (int i = 0; i < uits.size(); i++) {
                    // Each unity type becomes an indexed key. Example: ids [a, b] give
                    // listingTypes[0]=a and listingTypes[1]=b.
                    filters.put("listingTypes" + "[" + i + "]", uits.get(i));
                }
            }
        }

        // An area of 0, which is the stored default, means no bound and is left out.
        if (filter.getInitialArea() > 0) {
            filters.put("areaFrom", String.valueOf(filter.getInitialArea()));
        }

        if (filter.getFinalArea() > 0) {
            filters.put("areaUpTo", String.valueOf(filter.getFinalArea()));
        }

        // Prices that loadCurrentFilter turned from "ZERO" or "MAX" into "" are left out here.
        if (filter.getInitialPrice() != null && !filter.getInitialPrice().equals("")) {
            filters.put("initialPrice", String.valueOf(filter.getInitialPrice()));
        }

        if (filter.getFinalPrice() != null && !filter.getFinalPrice().equals("")) {
            filters.put("finalPrice", String.valueOf(filter.getFinalPrice()));
        }

        if (!filter.isDevelopmentUnit()) {
            if (filter.getGarages() > 0) {
                filters.put("garagesFrom", String.valueOf(filter.getGarages()));
            }

            // Example: rooms 3 adds roomsFrom=3, while the default 1 adds nothing; garages are
            // sent from 1 upwards.
            if (filter.getRooms() > 1) {
                filters.put("roomsFrom", String.valueOf(filter.getRooms()));
            }
            if (filter.getBathrooms() > 1) {
                filters.put("bathroomsFrom", String.valueOf(filter.getBathrooms()));
            }

            // Business is always sent for non-development filters; when nothing was saved its
            // value is the default "VENTA".
            filters.put("business", filter.getBusinessId());
        }

        return filters;
    }
}
