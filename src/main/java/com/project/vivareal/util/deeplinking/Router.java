/*
 * Turns a deep-link parameter map into the intents that open the matching screen. dispatch records
 * the open with analytics and starts from a plain main-screen intent. It replaces that intent
 * according to the destination key and its required parameters, merges contact details into the
 * saved lead, marks every intent to open without animation, and optionally launches them; route is
 * the launching form. Most builders return one main-screen intent carrying extras, while the
 * property, similar-listings and email-confirmation builders return a two-intent stack with the
 * main screen underneath.
 */
package com.project.vivareal.util.deeplinking;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.TaskStackBuilder;

import com.project.vivareal.VivaApplication;
import com.project.vivareal.activity.EmailConfirmationActivity;
import com.project.vivareal.activity.SplashActivity;
import com.project.vivareal.core.common.Navigation;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.enums.Recommender;
import com.project.vivareal.core.net.services.SaveLocationService;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.util.MainActivityIntentCreator;

import java.util.Map;

public class Router {

    /**
     * Used to create every intent and, when dispatch fires, to start the activities.
     */
    public Context context;

    public Router(Context context) {
        this.context = context;
    }

    /**
     * Main screen is told to open its list view for the given account through the listView action
     * and the accountid extra.
     */
    public final Intent[] buildAccountIntents(String accountId) {
        Intent accountIntent = MainActivityIntentCreator.create(context);
        accountIntent.putExtra("extra_deep_action", "listView");
        accountIntent.putExtra("accountid", accountId);
        accountIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return new Intent[] { accountIntent };
    }

    /**
     * The string is parsed into the confirmation intent's data URI; dispatch passes the link's url
     * value here.
     */
    public final Intent[] buildEmailConfirmationIntents(String accountId) {
        Intent accountIntent = new Intent(context, EmailConfirmationActivity.class);
        accountIntent.setData(Uri.parse(accountId));
        accountIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        accountIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        // main screen goes first so it sits below the confirmation screen
        taskStackBuilder.addNextIntent(MainActivityIntentCreator.create(context));
        taskStackBuilder.addNextIntent(accountIntent);

        // The array holds the main intent first and the confirmation intent last, so the
        // confirmation screen ends up on top.
        Intent[] intents = taskStackBuilder.getIntents();

        return intents;
    }

    /**
     * Fallback used by dispatch whenever the destination is missing, unknown or lacks its required
     * parameters.
     */
    public final Intent[] buildDefaultIntents() {
        Intent defaultIntent = MainActivityIntentCreator.create(context);
        defaultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        return new Intent[]{
                defaultIntent
        };
    }

    /**
     * Shared by the favorites, contacted and alerts destinations, which differ only in the
     * destination extra.
     */
    public final Intent[] buildDestinationIntents(String destination) {
        Intent destinationIntent = MainActivityIntentCreator.create(context);
        destinationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        destinationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        destinationIntent.putExtra("destination", destination);

        return new Intent[]{
                destinationIntent
        };
    }

    /**
     * The destination extra is always contacted, whatever string is passed in.
     */
    public final Intent[] buildMessagesIntents(String destination) {
        Intent messagesIntent = MainActivityIntentCreator.create(context);
        messagesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        messagesIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        messagesIntent.putExtra("destination", "contacted");

        return new Intent[]{
                messagesIntent
        };
    }

    /**
     * Builds a property with only its id and development flag set, and lets Navigation produce the
     * property-screen intent tagged with notification as its origin.
     */
    public Intent[] buildPdpIntents(final String id, final boolean isDevelopment) {
        Property property = new Property();
        property.setPropertyId(id);
        property.setDevelopmentUnit(isDevelopment);

        Intent pdpIntent = Navigation.Companion.navPDP(property, "notification");

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        // main screen goes first so it sits below the property screen
        taskStackBuilder.addNextIntent(MainActivityIntentCreator.create(context));

        taskStackBuilder.addNextIntent(pdpIntent);

        Intent[] intents = taskStackBuilder.getIntents();

        return intents;
    }

    public final Intent[] buildResultPageIntents(final Map<String, String> deepLink) {
        Intent resultPageIntent = MainActivityIntentCreator.create(context);
        // CLEAR_TASK makes the launch discard the app's current task before the main screen
        // starts.
        resultPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        resultPageIntent.putExtra("extra_deep_url", deepLink.get("url"));
        resultPageIntent.putExtra("extra_deep_action", "resultPage");
        resultPageIntent.putExtra("location_path", deepLink.get("id"));

        // Only the exact value VENTA maps to sale; any other value, such as ALQUILER, maps to
        // rent. dispatch has already checked that business is present and non-empty.
        String businessType = deepLink.get("business").equals("VENTA") == true ? "sale" : "rent";
        resultPageIntent.putExtra("bussiness_type", businessType);

        // Boolean.valueOf accepts true in any letter case, so TRUE gives developments while 1 or
        // yes give property.
        String operationType = Boolean.valueOf(deepLink.get("isDevelopment")) == true ? "developments" : "property";
        resultPageIntent.putExtra("operation_type", operationType);

        String propertyTypeId = deepLink.get("propertyTypeId");
        // An absent or empty propertyTypeId falls back to listingType, which may itself be null.
        if (propertyTypeId == null || propertyTypeId.isEmpty())
            propertyTypeId = deepLink.get("listingType");

        resultPageIntent.putExtra("property_type_id", propertyTypeId);
        resultPageIntent.putExtra("initial_price", deepLink.get("initialPrice"));
        resultPageIntent.putExtra("final_price", deepLink.get("finalPrice"));

        // Integer.valueOf throws NumberFormatException for null as well as for non-numeric text. A
        // missing key and a value like 2.5 both become 0, while 3 stays 3, and the four filters
        // below follow the same rule.
        Integer bathroomsFrom;
        try {
            bathroomsFrom = Integer.valueOf(deepLink.get("bathroomsFrom"));
        } catch (NumberFormatException e) {
            bathroomsFrom = 0;
        }

        Integer garagesFrom;
        try {
            garagesFrom = Integer.valueOf(deepLink.get("garagesFrom"));
        } catch (NumberFormatException e) {
            garagesFrom = 0;
        }

        Integer roomsFrom;
        try {
            roomsFrom = Integer.valueOf(deepLink.get("roomsFrom"));
        } catch (NumberFormatException e) {
            roomsFrom = 0;
        }

        Integer areaFrom;
        try {
            areaFrom = Integer.valueOf(deepLink.get("areaFrom"));
        } catch (NumberFormatException e) {
            areaFrom = 0;
        }

        Integer areaUpTo;
        try {
            areaUpTo = Integer.valueOf(deepLink.get("areaUpTo"));
        } catch (NumberFormatException e) {
            areaUpTo = 0;
        }

        resultPageIntent.putExtra("bathrooms_rom", bathroomsFrom);
        resultPageIntent.putExtra("garages_rom", garagesFrom);
        resultPageIntent.putExtra("rooms_rom", roomsFrom);
        resultPageIntent.putExtra("area_from", areaFrom);
        resultPageIntent.putExtra("area_up_to", areaUpTo);

        return new Intent[]{
                resultPageIntent
        };
    }

    public final Intent[] buildSavedSearchIntents(final String id) {
        Intent savedSearchesIntent = MainActivityIntentCreator.create(context);
        savedSearchesIntent.putExtra("savedSearch", id);
        savedSearchesIntent.putExtra("remotePush", true);
        savedSearchesIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        savedSearchesIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return new Intent[]{
                savedSearchesIntent
        };
    }

    /**
     * The Bundle goes to Navigation unchanged; dispatch fills it with the recommender and, for
     * some recommenders, the property id.
     */
    public final Intent[] buildSimilarIntents(final Bundle args) {
        Intent similarIntent = Navigation.Companion.navSimilarGame(args);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
        // main screen goes first so it sits below the similar listings screen
        taskStackBuilder.addNextIntent(MainActivityIntentCreator.create(context));

        taskStackBuilder.addNextIntent(similarIntent);

        Intent[] intents = taskStackBuilder.getIntents();
        return intents;
    }

    /**
     * The only builder that targets the splash activity rather than the main activity.
     */
    public final Intent[] buildHomeIntents() {
        Intent homeIntent = new Intent(context, SplashActivity.class);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        return new Intent[]{
                homeIntent
        };
    }

    /**
     * Launching form of dispatch; call dispatch with fire false to get the intents without
     * starting them.
     */
    public Intent[] route(final Map<String, String> deepLink) {
        return dispatch(deepLink, true);
    }

    public Intent[] dispatch(final Map<String, String> deepLink, final boolean fire) {
        String destination;
        Intent[] intents;

        // Tracking runs before any validation, so even links that fall back to the default screen
        // are counted.
        trackDeepLinkOpen(deepLink); // Track anyway

        // Default result, kept when no branch below matches.
        intents = buildDefaultIntents();

        // Each branch requires its own parameters to be present and non-empty. For example,
        // destination pdp with an empty id, or resultPage without isDevelopment, keeps the default
        // intent.
        if ((destination = deepLink.get("destination")) != null) {
            if ("savedSearch".equals(destination) && deepLink.containsKey("id") && !TextUtils.isEmpty(deepLink.get("id"))) {
                intents = buildSavedSearchIntents(deepLink.get("id"));
            } else if ("pdp".equals(destination) && deepLink.containsKey("id") && !TextUtils.isEmpty(deepLink.get("id"))) {
                // The development flag is true only when the key exists and its value parses as
                // true.
                intents = buildPdpIntents(deepLink.get("id"), deepLink.containsKey("isDevelopment") && Boolean.valueOf(deepLink.get("isDevelopment")));
            } else if ("resultPage".equals(destination) && deepLink.containsKey("id") && !TextUtils.isEmpty(deepLink.get("id")) && deepLink.containsKey("business") && !TextUtils.isEmpty(deepLink.get("business")) && deepLink.containsKey("isDevelopment") && !TextUtils.isEmpty(deepLink.get("isDevelopment"))) {
                intents = buildResultPageIntents(deepLink);
            } else if ("accountPage".equals(destination) && deepLink.containsKey("id") && !TextUtils.isEmpty(deepLink.get("id"))) {
                intents = buildAccountIntents(deepLink.get("id"));
            } else if ("favorites".equals(destination)) {
                intents = buildDestinationIntents(destination);
            } else if ("contacted".equals(destination)) {
                intents = buildDestinationIntents(destination);
            } else if ("alerts".equals(destination)) {
                intents = buildDestinationIntents(destination);
            } else if ("home".equals(destination)) {
                intents = buildHomeIntents();
            } else if ("similarListings".equals(destination) && deepLink.containsKey("id") && !TextUtils.isEmpty(deepLink.get("id"))) {
                // Only the SIMILARITY and COOCCURRENCE recommenders attach the property id, update
                // the lead and start the location-saving service for that property. The
                // recommender is stored in the bundle in every case.
                Recommender recommender = Recommender.fromRouterString(deepLink.get("recommender"));
                Bundle args = new Bundle();

                if (deepLink.containsKey("id")) {
                    if (Recommender.SIMILARITY.equals(recommender) || Recommender.COOCCURRENCE.equals(recommender)) {
                        args.putString("PropertyId", deepLink.get("id"));
                        Property property = new Property();
                        property.setPropertyId(deepLink.get("id"));
                        // For these recommenders the lead is updated here and again after the
                        // branch, with the same values.
                        updateLead(deepLink);
                        SaveLocationService.startActionSaveFromProperty(context, property);
                    }
                }
                args.putSerializable("recommender", recommender);
                intents = buildSimilarIntents(args);
            } else if ("messages".equals(destination)) {
                intents = buildMessagesIntents(deepLink.get("id"));
            } else if ("email".equals(destination) && !TextUtils.isEmpty(deepLink.get("url"))) {
                intents = buildEmailConfirmationIntents(deepLink.get("url"));
            }
        }

        // Runs for every link, matched or not, so contact details in the map are stored even when
        // the default screen opens.
        updateLead(deepLink);

        // Applied after building, so the intents in two-screen stacks also open without animation.
        for (Intent intent : intents) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }

        if (fire) {
            context.startActivities(intents);
        }

        return intents;
    }

    /**
     * Loads the stored lead, overwrites only the fields whose keys are present, and saves it back
     * even when nothing changed. A key present with a null value still sets that field to null.
     */
    public final void updateLead(Map<String, String> deepLink) {
        SystemPreferences systemPreferences = VivaApplication.getInstance().getSystemPreferences();
        Lead lead = systemPreferences.loadLead();

        if (deepLink.containsKey("name")) {
            lead.setName(deepLink.get("name"));
        }

        if (deepLink.containsKey("email")) {
            lead.setEmail(deepLink.get("email"));
        }

        if (deepLink.containsKey("phonenumber")) {
            lead.setPhoneNumber(deepLink.get("phonenumber"));
        }

        systemPreferences.saveLead(lead);

        // webid is saved separately from the lead and left untouched when absent.
        if (deepLink.containsKey("webid")) {
            systemPreferences.setWebId(deepLink.get("webid"));
        }
    }

    /**
     * Missing keys reach the analytics call as null. The call takes source before the destination
     * value and channel after it.
     */
    public final void trackDeepLinkOpen(Map<String, String> deepLink) {
        String tagCampaign = deepLink.get("campaign");
        String channel = deepLink.get("channel");
        String tag = deepLink.get("tags");
        String source = deepLink.get("source");
        String value = deepLink.get("destination");

        AnalyticsManager.getInstance().userOpensApp(tagCampaign, source, value, channel, tag, deepLink);
    }
}
