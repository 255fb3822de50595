/*
 * Turns the inputs of each legacy analytics event into a flat JSONObject keyed by space-separated
 * attribute names. Every public method starts from a new, empty object, writes its own keys and
 * returns it. The class has no fields, so nothing carries over between calls. Listing and user
 * attributes go through putProperty and putUser, which keep those key names identical across
 * events and add nothing for a null argument. pushReceived, userAppliesFilter and userOpensApp
 * also copy a caller's string map in. JSONObject.put replaces any earlier value under the same
 * key, so the order of puts decides which value survives.
 */
package com.project.vivareal.legacyAnalytics;

import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.enums.PlaceTypeEnum;
import com.project.vivareal.pojos.AgentRating;
import com.project.vivareal.pojos.ChatAnswerProperties;
import com.project.vivareal.pojos.ChatOpenProperties;
import com.project.vivareal.pojos.ChatStartProperties;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.PropertyFilter;
import com.project.vivareal.pojos.User;
import com.project.vivareal.pojos.UserPOI;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the attributes of each legacy analytics event. JSONObject leaves out keys whose value is
 * null.
 */
public class AnalyticsJSONBuilder {

    /**
     * Writes the seven listing attributes so the same key names appear wherever a Property is
     * reported. A null property adds nothing and leaves the caller's own keys as the whole
     * payload. None of the callers here write any of these seven keys themselves, so their order
     * relative to putProperty does not change the result.
     */
    private static void putProperty(JSONObject json, Property property) throws JSONException {
        if (property == null) {
            return;
        }
        json.put("listing id", property.getPropertyId());
        json.put("business", property.getBusinessId());
        json.put("listing type", property.getListingType());
        json.put("unit type", property.getPropertyTypeName());
        json.put("city", property.getCityName());
        json.put("neighborhood", property.getNeighborhoodName());
        json.put("account", property.getAccount());
    }

    /**
     * Adds the user id and provider. A null user adds neither, which leaves user-only events such
     * as settingsUpdated with an empty object.
     */
    private static void putUser(JSONObject json, User user) throws JSONException {
        if (user == null) {
            return;
        }
        json.put("user id", user.getId());
        json.put("provider", user.getProvider());
    }

    /**
     * Copies every entry of the push payload as is, so the attribute names are whatever keys the
     * push carried. Unlike the maps in userAppliesFilter and userOpensApp, punchData is not
     * null-checked and must be non-null.
     */
    public JSONObject pushReceived(Map<String, String> punchData) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> entry : punchData.entrySet()) {
            json.put(entry.getKey(), entry.getValue());
        }
        return json;
    }

    /**
     * preferences is read when the object is built, so leads sent reports the stored lead count at
     * that moment. preferences must be non-null even when property is null; a null property only
     * drops the seven listing keys.
     */
    public JSONObject userSendsLeadFromProperty(Property property, String screen, String phoneNumber, String phoneType, String phoneSeller, boolean userChecked, String searchName, SystemPreferences preferences, boolean emailPressed, String eventTypeValue) throws JSONException {
        JSONObject json = new JSONObject();
        putProperty(json, property);
        json.put("screen", screen);
        json.put("phone number", phoneNumber);
        json.put("phone type", phoneType);
        json.put("phone seller", phoneSeller);
        json.put("more info opt in", userChecked);
        json.put("search name", searchName);
        json.put("leads sent", preferences.getLeadCount());
        json.put("email pressed", emailPressed);
        json.put("event type", eventTypeValue);
        return json;
    }

    public JSONObject tinderTestDialogueLike(boolean isLike) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("like", isLike);
        return json;
    }

    /**
     * times opened is read from preferences at call time. The caller's propertyType goes under
     * property type, a different key from the unit type that putProperty takes from the listing,
     * so both can appear in one payload.
     */
    public JSONObject tinderTestPropertyDisliked(Property property, String testType, int index, String propertyType, String nameAbTesting, boolean showTestTinder, SystemPreferences preferences, String screenClass) throws JSONException {
        JSONObject json = new JSONObject();
        putProperty(json, property);
        json.put("test type", testType);
        json.put("index", index);
        json.put("property type", propertyType);
        json.put("ab test", nameAbTesting);
        json.put("show test", showTestTinder);
        json.put("times opened", preferences.getTimesOpened());
        json.put("screen class", screenClass);
        return json;
    }

    public JSONObject userClicksOnSearchBar(String screenName) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("screen", screenName);
        return json;
    }

    /**
     * This method and the next two, like userOpenFullScreenGallery and swipesNextProperty, yield
     * identical listing-only payloads; nothing in the object tells them apart.
     */
    public JSONObject userClicksOnPropertyMap(Property property) throws JSONException {
        JSONObject json = new JSONObject();
        putProperty(json, property);
        return json;
    }

    public JSONObject userClicksMapPropertyPopup(Property property) throws JSONException {
        JSONObject json = new JSONObject();
        putProperty(json, property);
        return json;
    }

    public JSONObject userClicksOnShowMoreInDetails(Property property) throws JSONException {
        JSONObject json = new JSONObject();
        putProperty(json, property);
        return json;
    }

    /**
     * filterGenerated is dereferenced without a check and must be non-null, as must its unit type
     * ids. Those ids are stored as the text of their toString(), not as a nested JSON value.
     */
    public JSONObject userAppliesFilter(PropertyFilter filterGenerated, String filter, String sort, Map<String, String> facetName, int numberResults) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("business", filterGenerated.getBusinessId());
        json.put("unit types", filterGenerated.getUnityTypeIds().toString());
        json.put("initial price", filterGenerated.getInitialPrice());
        json.put("final price", filterGenerated.getFinalPrice());
        json.put("rooms", filterGenerated.getRooms());
        json.put("bathrooms", filterGenerated.getBathrooms());
        json.put("garages", filterGenerated.getGarages());
        json.put("filter", filter);
        json.put("sort", sort);
        // Facet entries are copied after sort and before results, so a facet key replaces a fixed
        // attribute written earlier but not a later one. With facetName {"sort": "price"} and sort
        // "date", the payload reports sort as price. A facet named results is instead replaced by
        // numberResults.
        if (facetName != null) {
            for (Map.Entry<String, String> entry : facetName.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
        json.put("results", numberResults);
        return json;
    }

    /**
     * Returns a fresh empty object, as do the other argument-less events below, so keys a caller
     * adds to one result never reach a later event.
     */
    public JSONObject userClicksOnAvalieApp() throws JSONException {
        JSONObject json = new JSONObject();
        return json;
    }

    /**
     * value, value1 and value2 are reported as property value, down payment and income, in that
     * order, so swapping arguments at a call site swaps the reported amounts. termCount is widened
     * to double, and JSONObject rejects NaN or infinite numbers with JSONException.
     */
    public JSONObject mortgageClicked(String category, String screenName, int value, int value1, int value2, int suites, float termCount, int termType) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("category", category);
        json.put("screen", screenName);
        json.put("property value", value);
        json.put("down payment", value1);
        json.put("income", value2);
        json.put("suites", suites);
        json.put("term", termCount);
        json.put("term type", termType);
        return json;
    }

    /**
     * isFavorite arrives as a string and is stored as one, not as a JSON boolean. The listing and
     * user attributes are each skipped on their own when their argument is null.
     */
    public JSONObject clicksFavorite(Property property, User user, String text, String isFavorite) throws JSONException {
        JSONObject json = new JSONObject();
        putProperty(json, property);
        putUser(json, user);
        json.put("label", text);
        json.put("favorite", isFavorite);
        return json;
    }

    /**
     * clicksPublisher, advertiseClicked and manageAdvertisesClicked each produce a single url key,
     * so their payloads have the same shape.
     */
    public JSONObject clicksPublisher(String url) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("url", url);
        return json;
    }

    public JSONObject callsProperty(int contactPosition, String shortUrl) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("contact position", contactPosition);
        json.put("url", shortUrl);
        return json;
    }

    public JSONObject advertiseClicked(String url) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("url", url);
        return json;
    }

    public JSONObject manageAdvertisesClicked(String url) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("url", url);
        return json;
    }

    /**
     * send copy is stored as a boolean under the same key that facebookEmailChanged uses.
     */
    public JSONObject sendReportOffer(String offerId, String userEmail, boolean sendCopyToEmail, String description, String propertyValues) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("offer id", offerId);
        json.put("email", userEmail);
        json.put("send copy", sendCopyToEmail);
        json.put("description", description);
        json.put("property values", propertyValues);
        return json;
    }

    public JSONObject hiddenNotification(String message) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("message", message);
        return json;
    }

    /**
     * The category is the enum constant's name(), so renaming a PlaceTypeEnum constant changes the
     * reported value. pointType must be non-null, while a null property only drops the listing
     * keys.
     */
    public JSONObject clickCategory(PlaceTypeEnum pointType, Property property) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("category", pointType.name());
        putProperty(json, property);
        return json;
    }

    /**
     * userPoi is dereferenced directly and must be non-null. The poi and poi type keys match those
     * written by saveLocal and deleteLocal.
     */
    public JSONObject clickPOI(UserPOI userPoi, String text, Property property) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("poi", userPoi.getName());
        json.put("poi type", userPoi.getType());
        json.put("label", text);
        putProperty(json, property);
        return json;
    }

    public JSONObject paginationApplied(int currentPage) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("page", currentPage);
        return json;
    }

    public JSONObject exitSimilarListings(String propUrlSlug, String position) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("listing", propUrlSlug);
        json.put("position", position);
        return json;
    }

    public JSONObject facebookEmailChanged(boolean sendCopyWithEmail) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("send copy", sendCopyWithEmail);
        return json;
    }

    public JSONObject failedSendingLead(String errorMessage) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("error", errorMessage);
        return json;
    }

    public JSONObject userClicksOnRequestMoreInfo(String screenName, String oneClickStatus) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("screen", screenName);
        json.put("one click status", oneClickStatus);
        return json;
    }

    /**
     * With a null user, only type is written.
     */
    public JSONObject userCreatesAccount(User user, String type) throws JSONException {
        JSONObject json = new JSONObject();
        putUser(json, user);
        json.put("type", type);
        return json;
    }

    public JSONObject filterButtonClicked(String screenName, String label) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("screen", screenName);
        json.put("label", label);
        return json;
    }

    public JSONObject saveLocal(UserPOI userPoi) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("poi", userPoi.getName());
        json.put("poi type", userPoi.getType());
        return json;
    }

    public JSONObject deleteLocal(UserPOI userPoi) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("poi", userPoi.getName());
        json.put("poi type", userPoi.getType());
        return json;
    }

    public JSONObject deleteLocalMethod(int method) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("method", method);
        return json;
    }

    /**
     * attrs is applied after every fixed key, so an attrs entry wins over the named arguments. For
     * example, attrs {"coupon": "X"} with coupon "Y" reports coupon as X. A null attrs adds
     * nothing.
     */
    public JSONObject userOpensApp(String utmSource, String utmCampaign, String utmKeyword, String coupon, String deeplink, int timesOpened, Map<String, String> attrs) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("utm source", utmSource);
        json.put("utm campaign", utmCampaign);
        json.put("utm keyword", utmKeyword);
        json.put("coupon", coupon);
        json.put("deeplink", deeplink);
        json.put("times opened", timesOpened);
        if (attrs != null) {
            for (Map.Entry<String, String> entry : attrs.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
        return json;
    }

    public JSONObject userOpenSavedPropertyList() throws JSONException {
        JSONObject json = new JSONObject();
        return json;
    }

    public JSONObject discoverListOpened() throws JSONException {
        JSONObject json = new JSONObject();
        return json;
    }

    public JSONObject userSubmitsForgotPassword() throws JSONException {
        JSONObject json = new JSONObject();
        return json;
    }

    public JSONObject userClicksClearInFilter(String filterField, String prevFilterValue) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("field", filterField);
        json.put("previous value", prevFilterValue);
        return json;
    }

    public JSONObject userSendsShare(String shareType, String origin, Property property, String channel) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("share type", shareType);
        json.put("origin", origin);
        putProperty(json, property);
        json.put("channel", channel);
        return json;
    }

    public JSONObject oneClickLeadAlertAccepted(boolean eje) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("accepted", eje);
        return json;
    }

    public JSONObject userClicksLeadRetry() throws JSONException {
        JSONObject json = new JSONObject();
        return json;
    }

    public JSONObject accountScreenOpened(String source) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("source", source);
        return json;
    }

    public JSONObject userOpenFullScreenDevelopmentUnits(Property property, int index) throws JSONException {
        JSONObject json = new JSONObject();
        putProperty(json, property);
        json.put("index", index);
        return json;
    }

    public JSONObject userOpenFullScreenGallery(Property property) throws JSONException {
        JSONObject json = new JSONObject();
        putProperty(json, property);
        return json;
    }

    public JSONObject similarListingDialog(boolean answer, String channel) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("answer", answer);
        json.put("channel", channel);
        return json;
    }

    /**
     * This method, the next two and settingsUpdated all produce the same payload shape, just
     * putUser's keys.
     */
    public JSONObject userUpdateDialogDisplayed(User user) throws JSONException {
        JSONObject json = new JSONObject();
        putUser(json, user);
        return json;
    }

    public JSONObject userUpdateAccepted(User user) throws JSONException {
        JSONObject json = new JSONObject();
        putUser(json, user);
        return json;
    }

    public JSONObject userUpdateDeclined(User user) throws JSONException {
        JSONObject json = new JSONObject();
        putUser(json, user);
        return json;
    }

    public JSONObject onboardingBusinessType(String type, int total) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("business type", type);
        json.put("total", total);
        return json;
    }

    public JSONObject onboardingPropertyType(String type) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("property type", type);
        return json;
    }

    public JSONObject onboardingMaxPrice(String price) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("max price", price);
        return json;
    }

    public JSONObject onboardingResults(int results) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("results", results);
        return json;
    }

    /**
     * business type, property type and max price hold ints here but strings in onboardingDone and
     * the single-field onboarding events, so the same key carries different JSON types across
     * events.
     */
    public JSONObject onboardingMinimumFilters(int businessType, int propertytype, int maxprice) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("business type", businessType);
        json.put("property type", propertytype);
        json.put("max price", maxprice);
        return json;
    }

    public JSONObject saveUserInfo(String screenName) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("screen", screenName);
        return json;
    }

    public JSONObject onboardingDone(String maxPrice, String propertyType, String businessType) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("max price", maxPrice);
        json.put("property type", propertyType);
        json.put("business type", businessType);
        return json;
    }

    /**
     * This method and the next two produce identical origin and category payloads; nothing in the
     * object tells them apart.
     */
    public JSONObject schedulingButtonClicked(String originName, String category) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("origin", originName);
        json.put("category", category);
        return json;
    }

    public JSONObject schedulingAvailableAllDay(String originName, String category) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("origin", originName);
        json.put("category", category);
        return json;
    }

    public JSONObject schedulingButtonNextClicked(String originName, String category) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("origin", originName);
        json.put("category", category);
        return json;
    }

    /**
     * score is written exactly as given; no range is enforced here.
     */
    public JSONObject npsRating(int score, boolean allowContact, String screenName) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("score", score);
        json.put("allow contact", allowContact);
        json.put("screen", screenName);
        return json;
    }

    public JSONObject settingsUpdated(User user) throws JSONException {
        JSONObject json = new JSONObject();
        putUser(json, user);
        return json;
    }

    public JSONObject swipesNextProperty(Property property) throws JSONException {
        JSONObject json = new JSONObject();
        putProperty(json, property);
        return json;
    }

    public JSONObject openPropertyLocationMap(boolean isMapLocationExact) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("exact location", isMapLocationExact);
        return json;
    }

    /**
     * properties and its subject must be non-null. getSubject().getDisplay() runs before the
     * object is returned, so a missing subject throws instead of omitting the key.
     */
    public JSONObject chatAnswered(ChatAnswerProperties properties) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("listing id", properties.getListingId());
        json.put("publisher id", properties.getPublisherId());
        json.put("position", properties.getPosition());
        json.put("unread messages", properties.getUnreadMessages());
        json.put("subject", properties.getSubject().getDisplay());
        json.put("message", properties.getMessage());
        json.put("time", properties.getTime());
        json.put("last message", properties.getLastMessage());
        json.put("last time", properties.getLastTime());
        return json;
    }

    /**
     * Writes the first five keys of chatAnswered under the same names, so the two payloads line up
     * field for field.
     */
    public JSONObject chatOpened(ChatOpenProperties properties) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("listing id", properties.getListingId());
        json.put("publisher id", properties.getPublisherId());
        json.put("position", properties.getPosition());
        json.put("unread messages", properties.getUnreadMessages());
        json.put("subject", properties.getSubject().getDisplay());
        return json;
    }

    /**
     * The action is reported by its enum constant name(), and getAction() must not return null.
     */
    public JSONObject chatStarted(ChatStartProperties properties) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("action", properties.getAction().name());
        json.put("message", properties.getMessage());
        return json;
    }

    /**
     * rating is dereferenced directly and must be non-null.
     */
    public JSONObject agentRating(AgentRating rating, String origin) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("account id", rating.getAccountId());
        json.put("score", rating.getScore());
        json.put("origin", origin);
        return json;
    }

    public JSONObject undoLeadSending(String oneClickStatus) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("one click status", oneClickStatus);
        return json;
    }

    public JSONObject switchResultsVisualizationMode(String origin) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("origin", origin);
        return json;
    }

    /**
     * Uses the same origin and category keys as the other scheduling events, plus the selected day
     * string.
     */
    public JSONObject schedulingDaySelected(String day, String originName, String category) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("day", day);
        json.put("origin", originName);
        json.put("category", category);
        return json;
    }

    /**
     * lead is dereferenced three times and must be non-null. Its name, email and phone number go
     * under name, email and phone, next to the phone type and phone position strings passed in
     * separately.
     */
    public JSONObject schedulingButtonSendClicked(String day, String phoneType, Lead lead, String phonePosition, String originName, String category) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("day", day);
        json.put("phone type", phoneType);
        json.put("name", lead.getName());
        json.put("email", lead.getEmail());
        json.put("phone", lead.getPhoneNumber());
        json.put("phone position", phonePosition);
        json.put("origin", originName);
        json.put("category", category);
        return json;
    }
}
