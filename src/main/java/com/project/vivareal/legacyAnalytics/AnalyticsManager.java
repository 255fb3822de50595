/*
 * Implements the app's legacy analytics facade. Most public event methods build a JSON payload,
 * usually through AnalyticsJSONBuilder, and pass it to sendEvent. sendEvent enriches the payload
 * with test variations, web id, user, property, instant-app and uid attributes, then sends it to
 * two Google Analytics trackers, the A/B test tool, the error-handler log, Firebase Analytics and,
 * for listed event names, the push marketing tool. Enhanced-ecommerce helpers map a Property to a
 * GA Product for batched impressions and for click and detail screen hits. Some paths skip
 * sendEvent: lead contact goes to Adjust, Criteo and GA directly, tab clicks and update dialogs
 * log only to Firebase, and search results are written to Firestore. Collaborators are resolved
 * lazily through Koin, and the impression batch and traits map are mutable per-instance state.
 */
package com.project.vivareal.legacyAnalytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.criteo.AdjustCriteo;
import com.adjust.sdk.criteo.CriteoProduct;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.jalderex.core.domain.interactor.common.GetCUIDInteractor;
import com.project.vivareal.analytics.Analytics;
import com.project.vivareal.core.analytics.enums.ScreenOption;
import com.project.vivareal.core.common.AbTestTool;
import com.project.vivareal.core.common.AnalyticsEvents;
import com.project.vivareal.core.common.Constants;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.common.JSONHelper;
import com.project.vivareal.core.common.PushMarketingTool;
import com.project.vivareal.core.common.SystemLog;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.common.UserIdentifier;
import com.project.vivareal.core.controllers.UserController;
import com.project.vivareal.core.enums.ClickStreamEventType;
import com.project.vivareal.core.enums.PlaceTypeEnum;
import com.project.vivareal.core.ext.analytics.ShowcaseExtKt;
import com.project.vivareal.legacyAnalytics.clickstream.ClickstreamManager;
import com.project.vivareal.pojos.AgentRating;
import com.project.vivareal.pojos.ChatAnswerProperties;
import com.project.vivareal.pojos.ChatOpenProperties;
import com.project.vivareal.pojos.ChatStartProperties;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Pagination;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.PropertyCount;
import com.project.vivareal.pojos.PropertyFilter;
import com.project.vivareal.pojos.User;
import com.project.vivareal.pojos.UserPOI;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

/**
 * Each instance owns its own pair of GA trackers and its own impression batch. Callers normally
 * reach the Koin-bound instance through getInstance rather than constructing one, so there is one
 * shared batch per binding.
 */
public class AnalyticsManager implements IAnalyticsManager {
    private static final String TAG = "AnalyticsManager";
    /**
     * Koin resolves this lazily on the first getInstance call, so Koin must already be started by
     * then; the value is whatever object is bound to IAnalyticsManager.
     */
    private static Lazy<IAnalyticsManager> analyticsManagerLazy = KoinJavaComponent.inject(IAnalyticsManager.class);
    /**
     * Used only by the showcase branch of sendEEProductActionClick to emit the newer
     * showcase-clicked event.
     */
    private static Lazy<Analytics> analytics = KoinJavaComponent.inject(Analytics.class);
    /**
     * sendEvent also forwards event names found in this list to the push marketing tool. Matching
     * uses List.contains, so a name must match exactly, case and spaces included, to be forwarded.
     */
    private List<String> pushMarketingToolEvents = AnalyticsEvents.getPushMarketingToolEvents();
    /**
     * Only the chat methods near the end of the class use this, and always after their main
     * sendEvent call has succeeded.
     */
    private ClickstreamManager mClickstreamManager;
    private Context mContext;
    private AnalyticsJSONBuilder mJSONBuilder;
    private Tracker mFallbackGoogleTracker, mMainGoogleTracker;
    /**
     * Accumulates GA impressions between flushes. impressionBuilderSize counts them because the
     * builder does not expose its own count, and addPropertyEEImpression flushes when the count
     * reaches 10.
     */
    private HitBuilders.EventBuilder impressionsEventBuilder;
    private int impressionBuilderSize;
    /**
     * Trait values keyed by name. setUserId writes the "uid" key, and a second put with the same
     * key replaces the earlier value.
     */
    private Map<String, String> mMapTraits = new HashMap<>();
    /**
     * These Koin lookups run on the first getValue call rather than at construction, so building
     * the manager needs none of these dependencies to be ready.
     */
    private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);
    private Lazy<Gson> gsonLazy = KoinJavaComponent.inject(Gson.class);
    private Lazy<UserController> userControllerLazy = KoinJavaComponent.inject(UserController.class);
    private Lazy<UserIdentifier> userIdentifier = KoinJavaComponent.inject(UserIdentifier.class);
    private Lazy<PushMarketingTool> pushMarketingTool = KoinJavaComponent.inject(PushMarketingTool.class);
    private Lazy<AbTestTool> abTestTool = KoinJavaComponent.inject(AbTestTool.class);
    private Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);
    private Lazy<GetCUIDInteractor> getCUIDInteractorLazy = KoinJavaComponent.inject(GetCUIDInteractor.class);

    /**
     * Set once by the constructor. addInstantAppsAttribute copies it into every sendEvent payload
     * as "instantApp".
     */
    private boolean isInstantApps = false;

    /**
     * Starts a fresh batch with category "All" and action "Session Impressions" and zeroes the
     * counter. It runs once at construction and again after every flush, so each batch starts
     * empty.
     */
    private void initImpressionsHitBuilder() {
        impressionsEventBuilder = new HitBuilders.EventBuilder("All", "Session Impressions");
        impressionBuilderSize = 0;
    }

    /**
     * Expects getWebId to return a non-null string. An empty id leaves the "webid" key out of the
     * payload instead of sending a blank value.
     */
    private void addWebIdAttribute(JSONObject jsonObj) throws JSONException {
        String webId = systemPreferencesLazy.getValue().getWebId();

        if (!webId.isEmpty()) {
            jsonObj.put("webid", webId);
        }
    }

    /**
     * Gson serialises the whole variation list into one JSON array string stored under "test". Two
     * variations produce a single string value that holds a two-element array, not two keys. An
     * empty list adds nothing.
     */
    private void addABTestVariationAttribute(JSONObject jsonObj) throws JSONException {
        List<String> abTestChoosenALternatives = ApptimizeUtil.getTestVariations();

        if (abTestChoosenALternatives.size() > 0) {
            jsonObj.put("test", gsonLazy.getValue().toJson(abTestChoosenALternatives));
        }
    }

    /**
     * "user_id" comes from the user passed in, which may be null or differ from the logged user
     * that addUserIdAttribute reads. "daysSinceInstall" is skipped when the helper returns its -1
     * sentinel. A JSONException is only printed, so keys after the failing put may be missing.
     */
    private void addUserAttributes(JSONObject jsonObj, User user) {
        try {
            if (user != null) {
                jsonObj.put("user_id", user.getId());
            }

            long days = getDaysSinceInstallation(mContext);

            if (days != -1) {
                jsonObj.put("daysSinceInstall", days);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns whole days since first install, or -1 if the app's own package cannot be found.
     * Integer division truncates toward zero.
     */
    private static long getDaysSinceInstallation(Context context) {

        long result = -1;

        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);

            long installedTime = info.firstInstallTime;
            long currentTime = System.currentTimeMillis();

            long millis = (currentTime - installedTime);

            // The divisor is 86,400,000 ms per day. It is computed in int range and then used to
            // divide a long. For example, 216,000,000 ms (2.5 days) gives 2.
            result = millis / (24 * 60 * 60 * 1000);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Any exception is logged and recorded with the error handler instead of being thrown, so one
     * failed put does not stop the enrichment steps that follow in sendEvent.
     */
    private void addInstantAppsAttribute(JSONObject jsonObj) {
        try {
            jsonObj.put("instantApp", isInstantApps);
        } catch (Exception e) {
            errorHandler.getValue().log("E/" + getClass().getSimpleName() + ": Exception adding instantApp info to analytics event addInstantAppsAttribute()");
            errorHandler.getValue().recordException(e);
        }
    }

    /**
     * A null property adds nothing. A non-null one contributes only "propertyId", and failures are
     * recorded without being thrown.
     */
    private void addPropertyAttributes(JSONObject jsonObj, Property property) {
        try {
            if (property != null) {
                jsonObj.put("propertyId", property.getPropertyId());
            }

        } catch (Exception e) {
            errorHandler.getValue().log("E/" + getClass().getSimpleName() + ": Exception adding property info to analytics event addPropertyAttributes()");
            errorHandler.getValue().recordException(e);
        }

    }

    /**
     * "uid" is always written, so every sendEvent payload carries the key. It holds an empty
     * string when no user is logged in or the user has no id.
     */
    private void addUserIdAttribute(JSONObject jsonObj) throws JSONException {
        String userId;
        User user = userControllerLazy.getValue().getUser(); // logged user
        if (user != null && user.getId() != null) {
            userId = user.getId();
        } else {
            userId = "";
        }
        jsonObj.put("uid", userId);
    }

    /**
     * Reloads the persisted filter on every call, so product prices reflect the filter in effect
     * when each hit is built.
     */
    private PropertyFilter getCurrentFilter() {
        return systemPreferencesLazy.getValue().loadCurrentFilter();
    }

    /**
     * The impression builder is initialised before any impression can be added. Both trackers come
     * from the GoogleAnalytics singleton for this context. The null checks always pass here
     * because the fields start out null.
     */
    public AnalyticsManager(Context context, boolean isInstantApps) {
        this.isInstantApps = isInstantApps;
        mClickstreamManager = new ClickstreamManager(context);
        mJSONBuilder = new AnalyticsJSONBuilder();
        mContext = context;

        initImpressionsHitBuilder();

        if (mFallbackGoogleTracker == null) {
            mFallbackGoogleTracker = GoogleAnalytics.getInstance(mContext).newTracker("UA-XXXXXX-1");
        }

        if (mMainGoogleTracker == null) {
            mMainGoogleTracker = GoogleAnalytics.getInstance(mContext).newTracker("UA-XXXXXX-2");
        }

        // Seeds the "uid" trait with an empty string, so the key exists before any user id is
        // known.
        setUserId("");
    }

    /**
     * Does not construct anything; the first call resolves the Koin binding.
     */
    public static IAnalyticsManager getInstance() {
        return analyticsManagerLazy.getValue();
    }

    /**
     * Convenience overload for events with no property context; it forwards null as the property.
     */
    private void sendEvent(String message, JSONObject jsonObj, User user, String screenName, ClickStreamEventType eventType) throws JSONException {
        sendEvent(message, jsonObj, user, null, screenName, eventType);
    }

    /**
     * Enrichment runs before any send so that every destination sees the same payload. A
     * JSONException from the test, web-id or uid step propagates to the caller before anything is
     * sent. The caller only logs it, so the event is dropped for every destination. Of the send
     * steps, only the Firebase call is wrapped in a try here.
     */
    private void sendEvent(String message, JSONObject jsonObj, User user, Property property, String screenName, ClickStreamEventType eventType) throws JSONException {
        addABTestVariationAttribute(jsonObj);
        addWebIdAttribute(jsonObj);
        addUserAttributes(jsonObj, user);
        addPropertyAttributes(jsonObj, property);
        addInstantAppsAttribute(jsonObj);
        addUserIdAttribute(jsonObj);
        sendGoogleAnalytics(message, jsonObj);
        abTestTool.getValue().track(message);

        // Leaves a breadcrumb in the error handler shaped as "E/<event name>: <payload as JSON>",
        // so recorded exceptions carry the recent analytics history.
        errorHandler.getValue().log("E/" + message + ": " + gsonLazy.getValue().toJson(JSONHelper.toMap(jsonObj)));

        try {
            // Firebase event names cannot contain spaces, so spaces become underscores; for
            // example, "Push Received" is logged as "Push_Received". The payload is converted to a
            // Bundle.
            FirebaseAnalytics.getInstance(mContext).logEvent(message.replace(" ", "_"), JSONHelper.toBundle(jsonObj));
        } catch (Exception e) {
            errorHandler.getValue().recordException(e);
        }

        // Forwarding depends only on the event name; the push marketing tool receives the name,
        // not the payload.
        if (pushMarketingToolEvents.contains(message)) {
            pushMarketingTool.getValue().trackEvent(message);
        }
    }

    /**
     * Flattens the payload into a string map for GA. If flattening fails, the map stays empty and
     * the hit still goes out with only category "All" and action set to the event name.
     */
    private void sendGoogleAnalytics(String message, JSONObject jsonObj) {
        Map<String, String> eventValues = new HashMap<String, String>();

        try {
            //Transform the JSONObject in a map<key, value>
            eventValues = JSONHelper.toMap(jsonObj);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.setCategory("All");
        builder.setAction(message);
        builder.setAll(eventValues);

        // build() is called once per tracker, so each send gets its own hit map.
        mFallbackGoogleTracker.send(builder.build());
        mMainGoogleTracker.send(builder.build());
    }

    /**
     * A non-null screenClass is parsed as a campaign URL to set campaign parameters. Each
     * tracker's screen name is set only around its send and then reset to null, so later event
     * hits do not inherit it. Both trackers receive the same built map.
     */
    public void sendScreenName(String screenName, String screenClass) {
        HitBuilders.ScreenViewBuilder screenBuilder = new HitBuilders.ScreenViewBuilder();

        if (screenClass != null)
            screenBuilder.setCampaignParamsFromUrl(screenClass);

        Map<String, String> mapScreenBuilder = screenBuilder.build();

        //Send to mainGoogleTracker
        mMainGoogleTracker.setScreenName(screenName);
        mMainGoogleTracker.send(mapScreenBuilder);
        mMainGoogleTracker.setScreenName(null);

        //Send to FallbackTracker
        mFallbackGoogleTracker.setScreenName(screenName);
        mFallbackGoogleTracker.send(mapScreenBuilder);
        mFallbackGoogleTracker.setScreenName(null);
    }

    /**
     * Sends the current batch to both trackers and starts a new one. It can also be called from
     * outside to flush a partial batch; with zero impressions it still sends a bare "Session
     * Impressions" event.
     */
    @Override
    public void sendPropertyEEImpressions() {
        mFallbackGoogleTracker.send(impressionsEventBuilder.build());
        mMainGoogleTracker.send(impressionsEventBuilder.build());
        initImpressionsHitBuilder();
    }

    /**
     * A position of -1 means the position is unknown and leaves it unset; any other position is
     * made 1-based, so index 0 becomes 1. Quantity is always 1.
     */
    private Product getEEProduct(Property property, int position) {
        Product product = new Product();
        product.setId(property.getPropertyId());
        product.setName(property.getSeoName());
        product.setQuantity(1);
        if (position != -1) {
            product.setPosition(position + 1);
        }

        PropertyFilter currentFilter = getCurrentFilter();

        // A development unit takes precedence over the business id. Otherwise "RENTA" and "VENTA"
        // map to their categories, and any other id leaves the category unset.
        if (property.isDevelopmentUnit()) {
            product.setCategory("lancamento");
        } else if ("RENTA".equals(property.getBusinessId())) {
            product.setCategory("aluguel");
        } else if ("VENTA".equals(property.getBusinessId())) {
            product.setCategory("venda");
        }

        // String concatenation turns a null type name into the literal text "null", not an absent
        // variant.
        product.setVariant("" + property.getPropertyTypeName());
        // Development units report their starting price. Other listings pass a flag that is true
        // when the current filter's business id equals the venta constant, ignoring case. This
        // path dereferences the loaded filter, so it must not be null.
        if (property.isDevelopmentUnit()) {
            product.setPrice(property.getPriceFrom());
        } else {
            product.setPrice(property.getDoublePriceValue(PropertyFilter.getBusinessVenta().equalsIgnoreCase(currentFilter.getBusinessId())));
        }
        // Brand joins the account and account name with one space; for example, account 12 and
        // name "Imob" give "12 Imob".
        product.setBrand(property.getAccount() + " " + property.getAccountName());

        return product;
    }

    /**
     * Passes null showcase data and a null property list. Only FAVORITE_PAGE and MAP_VIEW work
     * through this overload, because the default branch iterates the list and reads pagination.
     */
    public void sendEEProductActionClick(Property property, int position, Constants.ProductActionEnum productActionEnum, Pagination pagination) {
        sendEEProductActionClick(property, position, productActionEnum, pagination, null, null, null, null);
    }

    public void sendEEProductActionClick(Property property, int position, Constants.ProductActionEnum productActionEnum,
                                         Pagination pagination, String showcaseId, String showcaseName, String showcaseType, List<? extends Property> properties) {
        String label;

        // FAVORITE_PAGE and MAP_VIEW only choose a list label. Every other value falls into the
        // showcase branch, which requires non-null properties and pagination. That branch also
        // emits a showcase-clicked event carrying the ids of all listed properties, the clicked id
        // and the four pagination fields.
        switch (productActionEnum) {
            case FAVORITE_PAGE:
                label = "Favorites Page";
                break;
            case MAP_VIEW:
                label = "Map View";
                break;
            default:
                label = "Recommendation Showcase";
                List<String> propertyIds = new ArrayList<>();
                for (Property item : properties) {
                    propertyIds.add(item.getPropertyId());
                }
                ShowcaseExtKt.sendShowcaseClickedEvent(analytics.getValue(), showcaseId, showcaseName, showcaseType, propertyIds, property.getPropertyId(), position, pagination.getPageResults(), pagination.getCurrentPage(), pagination.getListingsCount(), pagination.getPagesCount());
                break;
        }
        // The builder is created as a ScreenViewBuilder, so the cast back succeeds. It is needed
        // because the generic HitBuilder type does not expose a build method.
        ProductAction productAction = new ProductAction(ProductAction.ACTION_CLICK);
        productAction.setProductActionList(label);
        HitBuilders.HitBuilder builder = new HitBuilders.ScreenViewBuilder();
        builder.addProduct(getEEProduct(property, position));
        builder.setProductAction(productAction);
        HitBuilders.ScreenViewBuilder screenBuilder = (HitBuilders.ScreenViewBuilder) builder;


        //Send to FallbackTracker
        mFallbackGoogleTracker.setScreenName("propertyDetailScreen");
        mFallbackGoogleTracker.send(screenBuilder.build());
        mFallbackGoogleTracker.setScreenName(null);

        //Send to mainGoogleTracker
        mMainGoogleTracker.setScreenName("propertyDetailScreen");
        mMainGoogleTracker.send(screenBuilder.build());
        mMainGoogleTracker.setScreenName(null);

    }

    /**
     * A detail hit has no list name and no position, because -1 leaves the product position unset.
     */
    public void sendEEProductActionDetail(Property property) {
        ProductAction productAction = new ProductAction(ProductAction.ACTION_DETAIL);
        HitBuilders.HitBuilder builder = new HitBuilders.ScreenViewBuilder();
        builder.addProduct(getEEProduct(property, -1));
        builder.setProductAction(productAction);
        HitBuilders.ScreenViewBuilder screenBuilder = (HitBuilders.ScreenViewBuilder) builder;


        //Send to FallbackTracker
        mFallbackGoogleTracker.setScreenName("propertyDetailScreen");
        mFallbackGoogleTracker.send(screenBuilder.build());
        mFallbackGoogleTracker.setScreenName(null);

        //Send to mainGoogleTracker
        mMainGoogleTracker.setScreenName("propertyDetailScreen");
        mMainGoogleTracker.send(screenBuilder.build());
        mMainGoogleTracker.setScreenName(null);
    }

    /**
     * Unlike the overload above, the caller supplies the screen name, and the action text becomes
     * the product action list. Concatenating with "" turns a null screenLabel into the text "null"
     * before campaign parsing.
     */
    public void sendEEProductActionDetail(String screenName, String screenLabel, Property property, String action) {
        ProductAction productAction = new ProductAction(ProductAction.ACTION_DETAIL);
        productAction.setProductActionList(action);

        HitBuilders.HitBuilder builder = new HitBuilders.ScreenViewBuilder();
        builder.setCampaignParamsFromUrl(screenLabel + "");
        builder.addProduct(getEEProduct(property, -1));
        builder.setProductAction(productAction);
        HitBuilders.ScreenViewBuilder screenBuilder = (HitBuilders.ScreenViewBuilder) builder;

        //Send to FallbackTracker
        mFallbackGoogleTracker.setScreenName(screenName);
        mFallbackGoogleTracker.send(screenBuilder.build());
        mFallbackGoogleTracker.setScreenName(null);

        //Send to mainGoogleTracker
        mMainGoogleTracker.setScreenName(screenName);
        mMainGoogleTracker.send(screenBuilder.build());
        mMainGoogleTracker.setScreenName(null);
    }

    /**
     * The counter is checked after each add, so the 10th impression triggers a flush. For example,
     * 23 calls send two batches of 10 and leave 3 pending until the next flush.
     */
    @Override
    public void addPropertyEEImpression(Property property, int position, String listName) {
        impressionsEventBuilder.addImpression(getEEProduct(property, position), listName);
        impressionBuilderSize++;
        if (impressionBuilderSize >= 10) {
            sendPropertyEEImpressions();
        }
    }

    /**
     * GA custom dimension index 1 carries "true" or "false" on an event hit to both trackers. The
     * Firebase user property is set through the passed context rather than the stored one.
     */
    public void sendInstantApp(Context context, boolean isInstantApp) {
        String isInstantAppStr = Boolean.toString(isInstantApp);
        mMainGoogleTracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, isInstantAppStr).build());
        mFallbackGoogleTracker.send(new HitBuilders.EventBuilder().setCustomDimension(1, isInstantAppStr).build());
        FirebaseAnalytics.getInstance(context).setUserProperty("instantApp", isInstantAppStr);
    }

    /**
     * Sends the serialised variation list to GA only, with action "test". When there are no
     * variations, nothing is sent. Errors are printed rather than thrown.
     */
    @Override
    public void sendABTestEvent(Context context) {
        List<String> abTestChoosenALternatives = ApptimizeUtil.getTestVariations();

        if (abTestChoosenALternatives.size() > 0) {
            gsonLazy.getValue().toJson(abTestChoosenALternatives);
            String abJson = gsonLazy.getValue().toJson(abTestChoosenALternatives);
            JSONObject json = null;

            try {
                json = new JSONObject();
                json.put("test", abJson);
                sendGoogleAnalytics("test", json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only records the id as the "uid" trait. The uid written into event payloads comes from the
     * logged user instead.
     */
    @Override
    public void setUserId(String mUserId) {
        addGlobalTraits("uid", mUserId);
    }

    /**
     * Logged only to Firebase, with an empty Bundle and underscore naming. Catching Throwable
     * keeps any analytics failure from reaching the caller.
     */
    @Override
    public void openNotification() {
        try {
            FirebaseAnalytics.getInstance(mContext).logEvent("Open Notification".replace(" ", "_"), new Bundle());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload is built from the push data and carries the currently logged user. A
     * JSONException at any step drops the whole event.
     */
    @Override
    public void pushReceived(Map<String, String> punchData) {
        String message = "Push Received";
        try {
            JSONObject jsonObj = mJSONBuilder.pushReceived(punchData);
            User user = userControllerLazy.getValue().getUser();
            sendEvent(message, jsonObj, user, "notification", ClickStreamEventType.OTHER);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * This flow does not use sendEvent, so the payload gets no web id, uid, property or Firebase
     * logging. If the builder throws, jsonObj stays the empty object created above, and the later
     * steps still run with it.
     */
    @Override
    public void userSendsLeadFromProperty(@NotNull Property property, @NotNull ScreenOption priceScreen, @NotNull String phoneNumber, @NotNull String phoneType, @NotNull String phoneSeller, boolean userChecked, @NotNull String searchName, boolean emailPressed, @NotNull String eventTypeValue, @NotNull Lead lastPropertyContacted) {
        String eventName = "Property Contacted";
        JSONObject jsonObj = new JSONObject();
        try {
            User user = userControllerLazy.getValue().getUser();
            jsonObj = mJSONBuilder.userSendsLeadFromProperty(property, priceScreen.name(), phoneNumber, phoneType, phoneSeller, userChecked, searchName, systemPreferencesLazy.getValue(), emailPressed, eventTypeValue);
            addABTestVariationAttribute(jsonObj);
            addUserAttributes(jsonObj, user);
            addInstantAppsAttribute(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            int value;
            String adjustLeadToken;

            // A non-empty phone number selects the phone path for both the lead value and the
            // Adjust token. Each path then has separate tokens for development units and other
            // listings.
            if (phoneNumber != null && !phoneNumber.isEmpty()) {
                value = Lead.getLeadValue(true, property, lastPropertyContacted);
                adjustLeadToken = property.isDevelopmentUnit() ? "51kg75" : "aoyq1j";
            } else {
                value = Lead.getLeadValue(false, property, lastPropertyContacted);
                adjustLeadToken = property.isDevelopmentUnit() ? "vvzrvh" : "4dby3z";
            }

            /*
             * Adjust lead event
             */
            AdjustEvent event = new AdjustEvent(adjustLeadToken);
            // Adjust events are sent first. Any exception in this block stops all the steps after
            // it, and the failure is logged and recorded under the event name.
            Adjust.trackEvent(event);
            SystemLog.showLog("LEAD_VALUE", "" + value);

            /*
             * Adjust Criteo
             */
            AdjustEvent eventCriteo = new AdjustEvent("bnanby");
            // Reports one product with price 1.0, quantity 1 and the property id. The transaction
            // id joins the current epoch milliseconds and the property id with a dash; for
            // example, 5000 ms and id 42 give "5000-42". The last argument is an empty string.
            AdjustCriteo.injectTransactionConfirmedIntoEvent(eventCriteo, Collections.singletonList(new CriteoProduct(1.0F, 1, property.getPropertyId())), System.currentTimeMillis() + "-" + property.getPropertyId(), "");
            Adjust.trackEvent(eventCriteo);

            /*
             * Send PushMarketingTool event
             */
            pushMarketingTool.getValue().trackEvent("Property Contacted", 1, value);

            /*
             * Send Google Analytics
             */
            sendGoogleAnalytics(eventName, jsonObj);

            // Runs only if every earlier send in this block succeeded, and it runs before the A/B
            // tool call.
            userIdentifier.getValue().setLastContactedProperty(mContext, property);

            /*
             * Send A/B test event
             */
            abTestTool.getValue().track(eventName);
        } catch (Exception e) {
            errorHandler.getValue().log("E/Error analytics send event: " + eventName);
            errorHandler.getValue().recordException(e);
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * Like the other tab-click methods below, this logs only to Firebase with an empty Bundle.
     * Throwable is swallowed so the UI path never sees an analytics failure.
     */
    @Override
    public void discoverTabClicked() {
        try {
            FirebaseAnalytics.getInstance(mContext).logEvent("Discover Tab Clicked".replace(" ", "_"), new Bundle());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void favoriteTabClicked() {
        try {
            FirebaseAnalytics.getInstance(mContext).logEvent("Favorite Tab Clicked".replace(" ", "_"), new Bundle());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void accountTabClicked() {
        try {
            FirebaseAnalytics.getInstance(mContext).logEvent("Account Tab Clicked".replace(" ", "_"), new Bundle());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void rankingTabClicked() {
        try {
            FirebaseAnalytics.getInstance(mContext).logEvent("Ranking Tab Clicked".replace(" ", "_"), new Bundle());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void advertiseTabClicked() {
        try {
            FirebaseAnalytics.getInstance(mContext).logEvent("Advertise Tab Clicked".replace(" ", "_"), new Bundle());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the caller's user and a null event type through the full sendEvent pipeline. Catching
     * Throwable keeps any failure inside this method.
     */
    @Override
    public void sendAdvertiseButtonClicked(User user) {
        try {
            sendEvent("Advertise Button Clicked", new JSONObject(), user, "ADVERTISE PAGE", null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sendAdvertisePhoneClicked(User user) {
        try {
            sendEvent("Advertise Phone Clicked", new JSONObject(), user, "ADVERTISE PAGE", null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void tinderTestDialogueLike(boolean isLike, String screenName) {
        try {
            JSONObject jsonObj = mJSONBuilder.tinderTestDialogueLike(isLike);
            sendEvent("Tinder Test Dialogue Like",
                    jsonObj, null, screenName, ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }

    }

    /**
     * All the builder inputs, including the stored preferences, go into the payload. The user is
     * null, so only the logged-user uid identifies the user.
     */
    @Override
    public void tinderTestPropertyDisliked(Property property, String testType, int index, String PropertyType, String nameAbTesting, boolean showTestTinder, String screenName, String screenClass) {
        try {
            JSONObject jsonObj = mJSONBuilder.tinderTestPropertyDisliked(property, testType, index, PropertyType, nameAbTesting, showTestTinder, systemPreferencesLazy.getValue(), screenClass);
            sendEvent("Tinder Test Property Disliked",
                    jsonObj, null, screenName, ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void userClicksOnSearchBar(String screenName) {
        try {
            JSONObject jsonObj = mJSONBuilder.userClicksOnSearchBar(screenName);
            sendEvent("Search Bar Selected", jsonObj, null, screenName, ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * Besides the event, adds the property to the impression batch under "Map View" with no
     * position, which may itself trigger a flush.
     */
    @Override
    public void userClicksOnPropertyMap(Property property) {
        try {
            JSONObject jsonObj = mJSONBuilder.userClicksOnPropertyMap(property);
            sendEvent("Property Selected In Map", jsonObj, null, "mapScreen", ClickStreamEventType.CLICK);
            addPropertyEEImpression(property, -1, "Map View");

        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * Sends three things in order: the map event, a push marketing "Property Selected", and an
     * enhanced-ecommerce click. MAP_VIEW selects the label-only branch, so the showcase event is
     * skipped and the pagination built here does not affect the hit.
     */
    @Override
    public void userClicksMapPropertyPopup(Property property) {
        try {
            JSONObject jsonObj = mJSONBuilder.userClicksMapPropertyPopup(property);
            sendEvent("Property Selected From Call Out In Map", jsonObj, null, "mapScreen", ClickStreamEventType.CLICK);
            pushMarketingTool.getValue().trackEvent("Property Selected");
            Pagination pagination = new Pagination(1, 35, 35);
            sendEEProductActionClick(property, -1, Constants.ProductActionEnum.MAP_VIEW, pagination);

        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void userClicksOnShowMoreInDetails(Property property) {
        try {
            JSONObject jsonObj = mJSONBuilder.userClicksOnShowMoreInDetails(property);
            sendEvent("Property Show More Button", jsonObj, null, "propertyDetailScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * The applied filter is stored as the last applied one only after the event was sent without a
     * JSONException.
     */
    @Override
    public void userAppliesFilter(PropertyFilter filterGenerated, String filter, String sort, Map<String, String> facetName, int numberResults, String screenName) {
        try {
            JSONObject jsonObj = mJSONBuilder.userAppliesFilter(filterGenerated, filter, sort, facetName, numberResults);
            sendEvent("Filter Applied", jsonObj, null, null, screenName,
                    ClickStreamEventType.CLICK);

            userIdentifier.getValue().setLastFilterApplied(mContext, filterGenerated);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void userClicksOnAvalieApp(User user) {
        try {
            JSONObject jsonObj = mJSONBuilder.userClicksOnAvalieApp();
            sendEvent("Rate The App", jsonObj, user, "listScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void sendMortgageClicked(String screenName, int value, int value1, int value2, int suites, float termCount, int termType) {
        try {
            JSONObject jsonObj = mJSONBuilder.mortgageClicked("MORTGAGE FORM", screenName, value, value1, value2, suites, termCount, termType);
            sendEvent("MortageClicked", jsonObj, null, "MORTGAGE FORM",
                    ClickStreamEventType.OTHER);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * Uses the six-argument sendEvent with an explicit null property and attaches the logged user.
     */
    @Override
    public void clickPromotionBanner() {
        try {
            sendEvent("Click on Promotion Banner", new JSONObject(),
                    userControllerLazy.getValue().getUser(), null, "listScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * The isFavorite string fills the screen-name argument, and the property is passed so that
     * "propertyId" is added.
     */
    @Override
    public void clicksFavorite(Property property, User user, String text, String isFavorite) {
        try {
            JSONObject jsonObj = mJSONBuilder.clicksFavorite(property, user, text, isFavorite);
            sendEvent("Favorite Button Click", jsonObj, null, property, isFavorite,
                    ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void clicksPublisher(String url, Property property) {
        try {
            sendEvent("Clicks Publisher", mJSONBuilder.clicksPublisher(url), userControllerLazy.getValue().getUser(), property, "propertyDetailScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }

    }

    /**
     * The short URL fills the screen-name slot, and no user is attached.
     */
    @Override
    public void callsProperty(int contactPosition, String shortUrl) {
        try {
            sendEvent("Calls Property", mJSONBuilder.callsProperty(contactPosition, shortUrl), null, shortUrl, ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void advertiseClicked(String url) {
        try {
            sendEvent("Advertise Button Clicked", mJSONBuilder.advertiseClicked(url), null, url, ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void manageAdvertisesClicked(String url) {
        try {
            sendEvent("Manage Advertises Button Clicked", mJSONBuilder.manageAdvertisesClicked(url), null, url, ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * Unlike most handlers, this one also records the JSONException with the error handler, not
     * just the system log.
     */
    @Override
    public void sendReportOffer(String offerId, String userEmail, boolean sendCopyToEmail, String description,
                                @NotNull String propertyValues) {
        String screenName = "reportOffer";
        try {

            sendEvent("SendReportOffer", mJSONBuilder.sendReportOffer(offerId, userEmail, sendCopyToEmail, description, propertyValues), null, screenName,
                    ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
            errorHandler.getValue().recordException(e);
        }
    }

    @Override
    public void hiddenNotification(String message) {
        try {
            sendEvent("Hidden Notification", mJSONBuilder.hiddenNotification(message), null, "notification", ClickStreamEventType.OTHER);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void clickCategory(PlaceTypeEnum pointType, Property property) {
        try {
            JSONObject jsonObj = mJSONBuilder.clickCategory(pointType, property);
            sendEvent("Click on Category", jsonObj, userControllerLazy.getValue().getUser(), property, "propertyDetailScreen",
                    ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void clickPOI(UserPOI userPoi, String text, Property property) {
        try {
            JSONObject jsonObj = mJSONBuilder.clickPOI(userPoi, text, property);
            sendEvent("Click on POI", jsonObj, userControllerLazy.getValue().getUser(), property, "propertyDetailScreen",
                    ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }

    }

    @Override
    public void loginSuccess() {
        try {
            sendEvent("Login E-mail", new JSONObject(), null,
                    "loginScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void loginGoogleSuccess() {
        try {
            sendEvent("Login Google", new JSONObject(), null,
                    "loginScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void paginationApplied(int currentPage) {
        try {
            JSONObject jsonObj = mJSONBuilder.paginationApplied(currentPage);
            sendEvent("Pagination Applied", jsonObj, null, "listScreen",
                    ClickStreamEventType.SCROLL);
        } catch (JSONException e) {

            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void exitSimilarListings(String propUrlSlug, String position, String origin) {
        try {
            JSONObject jsonObj = mJSONBuilder.exitSimilarListings(propUrlSlug, position);
            sendEvent("Exit similar listings", jsonObj, null, origin, ClickStreamEventType.CLICK);

            userIdentifier.getValue().setLastSimilarListingsDate(mContext);

        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void facebookEmailChanged(boolean sendCopyWithEmail) {
        try {
            JSONObject jsonObj = mJSONBuilder.facebookEmailChanged(sendCopyWithEmail);
            sendEvent("Facebook E-mail Changed", jsonObj, null, "facebookChangeEmailScreen",
                    ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void failedSendingLead(String errorMessage, String screenName) {
        try {
            sendEvent("Failed Sending Lead", mJSONBuilder.failedSendingLead(errorMessage), null, screenName, ClickStreamEventType.OTHER);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * Derives the one-click state from the lead count and the saved lead, and the first matching
     * check wins. Count 0 with an invalid lead gives "first clean", and count 0 with a valid lead
     * gives "first filled". Count 1 with the alert not yet seen gives "alert clean". Everything
     * else, such as count 1 with the alert seen or count 2, gives "oneclick".
     */
    @Override
    public void userClicksOnRequestMoreInfo(String screenName) {
        try {
            SystemPreferences systemPreferences = systemPreferencesLazy.getValue();
            Lead lead = systemPreferences.loadLead();
            String oneClickStatus;
            if (systemPreferences.getLeadCount() == 0 && !lead.isValid()) {
                oneClickStatus = "first clean";
            } else if ((systemPreferences.getLeadCount() == 0 && lead.isValid())) {
                oneClickStatus = "first filled";
            } else if ((systemPreferences.getLeadCount() == 1 && !systemPreferences.hasOneClickLeadScreenAlertSeen())) {
                oneClickStatus = "alert clean";
            } else {
                oneClickStatus = "oneclick";
            }

            sendEvent("Request More Info Button Clicked", mJSONBuilder.userClicksOnRequestMoreInfo(screenName, oneClickStatus), null, screenName, ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }

    }

    @Override
    public void userCreatesAccount(User user, String type) {
        try {
            JSONObject jsonObj = mJSONBuilder.userCreatesAccount(user, type);
            sendEvent("Creates Account", jsonObj, user, type, ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }

    }

    @Override
    public void filterButtonClicked(String screenName, String label) {
        try {
            JSONObject jsonObj = mJSONBuilder.filterButtonClicked(screenName, label);
            sendEvent("Filter Button Clicked", jsonObj, null, screenName, ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * Attaches the logged user; the builder turns the point of interest into the payload.
     */
    @Override
    public void saveLocal(UserPOI userPoi) {
        try {
            JSONObject jsonObj = mJSONBuilder.saveLocal(userPoi);
            sendEvent("SaveLocal", jsonObj, userControllerLazy.getValue().getUser(),
                    "propertyDetailScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void deleteLocal(UserPOI userPoi) {
        try {
            JSONObject jsonObj = mJSONBuilder.deleteLocal(userPoi);
            sendEvent("DeleteLocal", jsonObj, userControllerLazy.getValue().getUser(),
                    "propertyDetailScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * This overload reports how the removal happened instead of which place was removed, and it
     * attaches no user.
     */
    @Override
    public void deleteLocal(int method) {
        try {
            sendEvent("DeleteLocal", mJSONBuilder.deleteLocalMethod(method), null,
                    "propertyDetailScreen", ClickStreamEventType.CLICK);

        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * Writes into the traits map and silently replaces any earlier value for the same key.
     */
    public void addGlobalTraits(String key, String value) {
        mMapTraits.put(key, value);
    }

    @Override
    public void removeGlobalTraits(String key) {
        mMapTraits.remove(key);
    }

    /**
     * The open counter is incremented before getTimesOpened is read, so the payload carries the
     * post-increment value. The screen argument is "organic" and no property is attached.
     */
    @Override
    public void userOpensApp(String utmSource, String utmCampaign, String utmKeyword,
                             String coupon, String deeplink, Map<String, String> attrs) {

        try {
            SystemPreferences systemPreferences = systemPreferencesLazy.getValue();
            systemPreferences.incrementTimesOpened();

            sendEvent("Opens App",
                    mJSONBuilder.userOpensApp(utmSource, utmCampaign, utmKeyword, coupon, deeplink, systemPreferences.getTimesOpened(), attrs), null, null,
                    "organic", ClickStreamEventType.PAGELOAD);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }

    }

    /**
     * Sends the trigger map straight to Firebase with underscore naming and no enrichment. Every
     * exception is printed and swallowed.
     */
    @Override
    public void sendInAppMessaging(@NotNull String message, @NotNull Map<String, String> trigger) {

        try {
            JSONObject jsonObj = new JSONObject(trigger);
            FirebaseAnalytics.getInstance(mContext).logEvent(message.replace(" ", "_"), JSONHelper.toBundle(jsonObj));

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void userOpenSavedPropertyList(User user) {
        try {
            sendEvent("Saved Property List Opened", mJSONBuilder.userOpenSavedPropertyList(), user, "savedPropList",
                    ClickStreamEventType.PAGEVIEW);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void userOpenDiscoverList(User user) {
        try {
            sendEvent("Discover Property List Opened", mJSONBuilder.discoverListOpened(), user, "discoverPropList",
                    ClickStreamEventType.PAGEVIEW);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void userOpenDiscoverSimilar(User user) {
        try {
            sendEvent("Discover Property Similar Opened", mJSONBuilder.discoverListOpened(), user, "discoverPropSimilar",
                    ClickStreamEventType.PAGEVIEW);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void userSubmitsForgotPassword() {
        try {
            sendEvent("Forgot Password", mJSONBuilder.userSubmitsForgotPassword(), null,
                    "loginScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void userClicksClearInFilter(String filterField, String prevFilterValue) {
        try {
            JSONObject jsonObj = mJSONBuilder.userClicksClearInFilter(filterField, prevFilterValue);
            sendEvent("Filter Cleared", jsonObj, null, "filterScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }

    }

    @Override
    public void userSendsShare(String shareType, String origin, Property property) {
        try {
            sendEvent("Property Shared", mJSONBuilder.userSendsShare(shareType, origin, property, null), null,
                    property, origin, ClickStreamEventType.CLICK);

            userIdentifier.getValue().setLastSharedProperty(mContext, property);

        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * Writes one Firestore document to the "Search Result" collection, with the filter map under
     * "Filters" and six counts under "Result". The returned task is not observed, so the method
     * returns before the write completes, and its outcome is not reported here.
     */
    @Override
    public void sendResult(Map<String, String> filterValues, PropertyCount propertyCount) {
        Map<String, Object> searchResultObject = new HashMap<>();
        Map<String, Object> count = new HashMap<>();
        count.put("Total count", propertyCount.getTotalCount());
        count.put("Nearby count", propertyCount.getNearbyCount());
        count.put("Mix count", propertyCount.getMixCount());
        count.put("Listings count", propertyCount.getListingsCount());
        count.put("Expansion count", propertyCount.getExpansionCount());
        count.put("Development count", propertyCount.getDevelopmentCount());
        searchResultObject.put("Filters", filterValues);
        searchResultObject.put("Result", count);
        FirebaseFirestore.getInstance().collection("Search Result").add(searchResultObject);
    }

    @Override
    public void oneClickLeadAlertAccepted(boolean eje) {
        try {
            sendEvent("One-click lead alert Accepted", mJSONBuilder.oneClickLeadAlertAccepted(eje), null, "oneClick", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userClicksLeadRetry() {
        try {
            sendEvent("Retry Property Contacted", mJSONBuilder.userClicksLeadRetry(), null, "propertyDetailScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void accountScreenOpened(String source) {
        try {
            sendEvent("Account Screen", mJSONBuilder.accountScreenOpened(source), null, "accountScreen", ClickStreamEventType.PAGEVIEW);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void userOpenFullScreenDevelopmentUnits(Property property, int index) {
        try {
            sendEvent("Full Screen Development Units", mJSONBuilder.userOpenFullScreenDevelopmentUnits(property, index), null, "propertyDetailScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void userOpenFullScreenGallery(Property property) {
        try {
            sendEvent("Property Full Screen Gallery", mJSONBuilder.userOpenFullScreenGallery(property), null, "propertyDetailScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void userOpenContactedPropertyList() {
        try {
            sendEvent("Contacted Property List Opened", new JSONObject(), null, "contactedList", ClickStreamEventType.PAGELOAD);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void similarListingDialog(boolean answer, String channel, String screenName) {
        try {
            sendEvent("Similar Listing Dialogue", mJSONBuilder.similarListingDialog(answer, channel), null, screenName, ClickStreamEventType.PAGEVIEW);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * Like the two update-dialog methods that follow, this uses only Firebase and records any
     * Throwable with the error handler.
     */
    @Override
    public void userUpdateDialogDisplayed(User user) {
        try {
            JSONObject jsonObj = mJSONBuilder.userUpdateDialogDisplayed(user);
            FirebaseAnalytics.getInstance(mContext).logEvent("Force Update Dialog Displayed".replace(" ", "_"), JSONHelper.toBundle(jsonObj));
        } catch (Throwable e) {
            errorHandler.getValue().recordException(e);
        }
    }

    @Override
    public void userUpdateAcceptedClicked(User user) {
        try {
            JSONObject jsonObj = mJSONBuilder.userUpdateAccepted(user);
            FirebaseAnalytics.getInstance(mContext).logEvent("Force Update Accepted".replace(" ", "_"), JSONHelper.toBundle(jsonObj));
        } catch (Throwable e) {
            errorHandler.getValue().recordException(e);
        }
    }

    @Override
    public void userUpdateDeclinedClicked(User user) {
        try {
            JSONObject jsonObj = mJSONBuilder.userUpdateDeclined(user);
            FirebaseAnalytics.getInstance(mContext).logEvent("Force Update Reject".replace(" ", "_"), JSONHelper.toBundle(jsonObj));
        } catch (Throwable e) {
            errorHandler.getValue().recordException(e);
        }
    }

    @Override
    public void showInstallBanner(String screenName) {
        try {
            sendEvent("Show Install Banner", new JSONObject(), userControllerLazy.getValue().getUser(), screenName, ClickStreamEventType.OTHER);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void onboardingUserInfo() {
        try {
            sendEvent("Onboarding User Info", new JSONObject(), userControllerLazy.getValue().getUser(), "onboarding", ClickStreamEventType.PAGELOAD);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void onboardingBusinessType(String type, int total) {
        try {
            sendEvent("Onboarding Business Type", mJSONBuilder.onboardingBusinessType(type, total), null, "onboarding", ClickStreamEventType.PAGELOAD);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void onboardingPropertyType(String type) {
        try {
            sendEvent("Onboarding Property Type", mJSONBuilder.onboardingPropertyType(type), null, "onboarding", ClickStreamEventType.PAGELOAD);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * Sends one "Onboarding Property Type" event per entry, in list order. Each send has its own
     * try, so one failing entry does not stop the rest. An empty list sends nothing.
     */
    @Override
    public void onboardingPropertyTypeMultiple(List<String> types) {
        for (int i = 0; i < types.size(); i++) {
            String type = types.get(i);
            try {
                sendEvent("Onboarding Property Type", mJSONBuilder.onboardingPropertyType(type), null, "onboarding", ClickStreamEventType.PAGELOAD);
            } catch (JSONException e) {
                SystemLog.showLog(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onboardingMaxPrice(String price) {
        try {
            sendEvent("Onboarding Max Price", mJSONBuilder.onboardingMaxPrice(price), null, "onboarding", ClickStreamEventType.PAGELOAD);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void onboardingResults(int results) {
        try {
            sendEvent("Onboarding Results Count", mJSONBuilder.onboardingResults(results), null, "onboarding", ClickStreamEventType.PAGELOAD);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void onboardingZeroResults() {
        try {
            sendEvent("Onboarding Zero Results", new JSONObject(), null, "onboarding", ClickStreamEventType.PAGELOAD);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void onboardingMinimumFilters(int businessType, int propertytype, int maxprice) {
        try {
            sendEvent("Onboarding Minimum Filters", mJSONBuilder.onboardingMinimumFilters(businessType, propertytype, maxprice), null, "onboarding", ClickStreamEventType.PAGELOAD);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void saveUserInfo(String screenName) {
        try {
            sendEvent("Save User info", mJSONBuilder.saveUserInfo(screenName), null, "onboarding", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void onboardingSkipSuggestions() {
        try {
            sendEvent("Skip suggested properties", new JSONObject(), null, "onboarding", ClickStreamEventType.CLICK);

        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void onboardingStart() {
        try {
            sendEvent("Onboarding Start", new JSONObject(), null, "onboarding", ClickStreamEventType.PAGELOAD);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void skipOnboardingUserInfo() {
        try {
            sendEvent("Skip Onboarding User Info", new JSONObject(), userControllerLazy.getValue().getUser(), "onboarding", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * The caller's key becomes the event name itself, so whether push marketing forwards it
     * depends on that key.
     */
    @Override
    public void onboardingSendLead(String multipleKey) {
        try {
            sendEvent(multipleKey, new JSONObject(), null, "onboarding", ClickStreamEventType.PAGELOAD);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void onboardingDone(String maxPrice, String propertyType, String businessType) {
        try {
            sendEvent("Completed Onboarding", mJSONBuilder.onboardingDone(maxPrice, propertyType, businessType), null, "onboarding", ClickStreamEventType.OTHER);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * The result comes only from the injected CUID interactor; the context argument does not
     * affect it.
     */
    @Override
    public String getCuid(Context context) {
        return getCUIDInteractorLazy.getValue().execute();
    }

    @Override
    public void schedulingButtonClicked(String originName, String category) {
        try {
            sendEvent("Clicked Schedule Visit", mJSONBuilder.schedulingButtonClicked(originName, category), null, originName, ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void schedulingAvailableAllDay(String originName, String category) {
        try {
            sendEvent("Schedule Clicked All Day", mJSONBuilder.schedulingAvailableAllDay(originName, category), null, originName, ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void schedulingButtonNextClicked(String originName, String category) {
        try {
            sendEvent("Schedule Clicked Next", mJSONBuilder.schedulingButtonNextClicked(originName, category), null, originName, ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * The date is formatted as day/month/four-digit year with zero padding; for example, day 5 of
     * month 3 becomes "05/03/" followed by the year. A new formatter is created on each call, so
     * no formatter state is shared between calls.
     */
    @Override
    public void schedulingDaySelected(Calendar calendar, String originName, String category) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            sendEvent("Schedule Selected Day", mJSONBuilder.schedulingDaySelected(simpleDateFormat.format(calendar.getTime()), originName, category), null, originName, ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * Uses the same date format as day selection. The lead, phone type and phone position go to
     * the builder, and the origin doubles as the screen argument.
     */
    @Override
    public void schedulingButtonSendClicked(Calendar calendar, String phoneType, Lead lead, String phonePosition, String originName, String category) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            sendEvent("Schedule Clicked Send", mJSONBuilder.schedulingButtonSendClicked(simpleDateFormat.format(calendar.getTime()), phoneType, lead, phonePosition, originName, category), null, originName, ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void dontRateTheApp() {
        try {
            sendEvent("Don't Rate the App", new JSONObject(), null, "listScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * The caller's screen name goes into the payload, while the screen argument is fixed to
     * "listScreen".
     */
    @Override
    public void npsRating(int score, boolean allowContact, String screenName) {
        try {
            sendEvent("NPS Rating", mJSONBuilder.npsRating(score, allowContact, screenName), null, "listScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }

    }

    @Override
    public void npsDismiss() {
        try {
            sendEvent("NPS Dismiss", new JSONObject(), null, "listScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void settingsOpened() {
        try {
            sendEvent("Settings Opened", new JSONObject(), null, "profile", ClickStreamEventType.PAGELOAD);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }

    }

    @Override
    public void settingsUpdated(User user) {
        try {
            sendEvent("Settings Updated", mJSONBuilder.settingsUpdated(user), null, "profile", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void swipesNextProperty(Property property) {
        try {
            sendEvent("Swipes next property", mJSONBuilder.swipesNextProperty(property), null, "mapScreen", ClickStreamEventType.SCROLL);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void openPropertyLocationMap(boolean isMapLocationExact) {
        try {
            sendEvent("Open Property Location Map", mJSONBuilder.openPropertyLocationMap(isMapLocationExact), null, "propertyDetailScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * Clickstream tracking runs only if sendEvent returned normally. A JSONException skips it
     * along with the rest of the event.
     */
    @Override
    public void chatAnswered(ChatAnswerProperties chatAnswerProperties, User user) {
        try {
            sendEvent("ChatAnswered", mJSONBuilder.chatAnswered(chatAnswerProperties), user, "CHAT PAGE", ClickStreamEventType.CLICK);
            mClickstreamManager.trackChatAnswer(chatAnswerProperties);

        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }

    }

    /**
     * Sends an empty payload under the name "MessagesRendered", then records the render in the
     * clickstream.
     */
    @Override
    public void chatListViewed(User user) {
        try {
            sendEvent("MessagesRendered", new JSONObject(), user, "propertyDetailScreen", ClickStreamEventType.CLICK);
            mClickstreamManager.trackMessagesRendered();

        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }


    }

    @Override
    public void chatOpened(ChatOpenProperties chatOpenProperties, User user) {
        try {
            sendEvent("ChatRendered", mJSONBuilder.chatOpened(chatOpenProperties), user, "MESSAGES PAGE", ClickStreamEventType.PAGEVIEW);
            mClickstreamManager.trackChatRendered(chatOpenProperties);

        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }


    }

    @Override
    public void chatStarted(ChatStartProperties chatStartProperties, User user) {
        try {
            sendEvent("ChatFunnelClicked", mJSONBuilder.chatStarted(chatStartProperties), user, "propertyDetailScreen", ClickStreamEventType.CLICK);
            mClickstreamManager.trackChatFunnelClick(chatStartProperties);

        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }


    }

    /**
     * sendEvent calls put on the given JSONObject, so the caller's properties object gains the
     * enrichment keys after this call.
     */
    @Override
    public void schedulerEvent(@NotNull String eventName, @NotNull JSONObject properties, @Nullable User user) {
        try {
            sendEvent(eventName, properties, user, "CHAT PAGE", ClickStreamEventType.CLICK);

        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void agentRating(AgentRating rating, String origin) {
        try {
            sendEvent("Rate Publisher", mJSONBuilder.agentRating(rating, origin), null, "listScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    @Override
    public void agentRatingGivenUp() {
        try {
            sendEvent("Rate Publisher Given Up", new JSONObject(), null, "listScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * Starts the push marketing tool's lifecycle; the tool is resolved on first use.
     */
    @Override
    public void start() {
        pushMarketingTool.getValue().start();
    }

    /**
     * Stops the push marketing tool's lifecycle.
     */
    @Override
    public void stop() {
        pushMarketingTool.getValue().stop();
    }

    @Override
    public void rateTheApp(String screenName) {
        try {
            sendEvent("Rate The App", new JSONObject(), null, screenName, ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }

    /**
     * Only two states are possible here. Count 0 with a valid saved lead gives "first filled", and
     * every other combination gives "second clean".
     */
    @Override
    public void undoLeadSending() {
        try {
            SystemPreferences systemPreferences = systemPreferencesLazy.getValue();
            Lead lead = systemPreferences.loadLead();
            String oneClickStatus;
            if (systemPreferences.getLeadCount() == 0 && lead.isValid()) {
                oneClickStatus = "first filled";
            } else {
                oneClickStatus = "second clean";
            }

            sendEvent("Undo lead sending", mJSONBuilder.undoLeadSending(oneClickStatus), null, "oneClick", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The origin goes into the payload, while the screen argument stays "listScreen" whatever the
     * origin.
     */
    @Override
    public void switchResultsVisualizationMode(String origin) {
        try {
            sendEvent("Switch Results Visualization Mode", mJSONBuilder.switchResultsVisualizationMode(origin), null, "listScreen", ClickStreamEventType.CLICK);
        } catch (JSONException e) {
            SystemLog.showLog(TAG, e.getMessage());
        }
    }
}
