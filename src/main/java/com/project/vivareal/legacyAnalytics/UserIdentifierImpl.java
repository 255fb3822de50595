/*
 * Records what the user last did, as user attributes in Firebase Analytics and as EvdeNor
 * preferences. Each EvdeNor method gets the manager, declares every key it will write (all typed
 * STRING), and only then sets values. Booleans and numbers are turned into text by concatenating
 * with "". Timestamps are formatted with one shared date format at the moment of the call. A
 * ValidationException from any declare or set call is recorded through the ErrorHandler and skips
 * the rest of that method's writes. Values already stored stay as they were.
 */
package com.project.vivareal.legacyAnalytics;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.UserIdentifier;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.PropertyFilter;
import com.project.vivareal.pojos.PropertyType;
import com.project.vivareal.pojos.SearchLocation;
import com.project.vivareal.pojos.User;
import com.evdenor.manager.EvdeNorManager;
import com.evdenor.manager.exception.ValidationException;
import com.evdenor.manager.preferences.EvdeNorPreference;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Pushes user attributes to Firebase Analytics and to EvdeNor preferences. Each EvdeNor method
 * declares its keys before setting them.
 */
public class UserIdentifierImpl implements UserIdentifier {

    /**
     * Pattern with the full timezone offset; used for every *_DATE preference so all stored dates
     * share one format.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZZ");
    /**
     * Looked up through Koin only when a ValidationException is first recorded.
     */
    public Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);
    @Override
    public void setFirstName(Context context, String firstName) {
        // Goes only to Firebase, under the "name" user property; no EvdeNor preference is written.
        FirebaseAnalytics.getInstance(context).setUserProperty("name", firstName);
    }

    @Override
    public void setLastContactedProperty(Context context, Property property) {
        try {
            EvdeNorManager evdeNorManager = EvdeNorManager.getInstance(context);

            // All keys are declared before any set, so a declare that throws prevents every write
            // in this method.
            evdeNorManager.declarePreference(
                    "CONTACTED_PROPERTY_ID",
                    "Last Contacted Property Id",
                    EvdeNorPreference.Type.STRING
            );

            evdeNorManager.declarePreference(
                    "CONTACTED_PROPERTY_DATE",
                    "Last Contacted Property Date",
                    EvdeNorPreference.Type.STRING
            );

            evdeNorManager.declarePreference(
                    "CONTACTED_PROPERTY_IS_DEV",
                    "Last Contacted Property Is Development",
                    EvdeNorPreference.Type.STRING
            );

            evdeNorManager.setPreference("CONTACTED_PROPERTY_ID", property.getPropertyId());
            // Concatenating with "" stores the flag as the text "true" or "false", matching its
            // STRING declaration.
            evdeNorManager.setPreference("CONTACTED_PROPERTY_IS_DEV", property.isDevelopmentUnit() + "");
            // The date is the moment of this call, not any date carried by the property.
            evdeNorManager.setPreference("CONTACTED_PROPERTY_DATE", dateFormat.format(new Date()));

        } catch (ValidationException e) {
            errorHandler.getValue().recordException(e);
        }
    }

    @Override
    public void setLastFilterApplied(Context context, PropertyFilter propertyFilter) {
        try {
            EvdeNorManager evdeNorManager = EvdeNorManager.getInstance(context);

            evdeNorManager.declarePreference(
                    "FILTER_BUSINESS_TYPE",
                    "Last Filter Applied Business Type",
                    EvdeNorPreference.Type.STRING
            );

            evdeNorManager.declarePreference(
                    "LAST_FILTER_PROPERTY_TYPE",
                    "Last Filter Applied Property Type",
                    EvdeNorPreference.Type.STRING
            );

            evdeNorManager.declarePreference(
                    "FILTER_LOCATION",
                    "Last Filter Applied Location",
                    EvdeNorPreference.Type.STRING
            );

            evdeNorManager.declarePreference(
                    "FILTER_IS_DEV",
                    "Last Filter Applied Is Development",
                    EvdeNorPreference.Type.STRING
            );

            evdeNorManager.declarePreference(
                    "FILTER_ROOMS",
                    "Last Filter Applied Rooms",
                    EvdeNorPreference.Type.STRING
            );

            // The keys here are set in a different order than they were declared; this is fine
            // because all declarations run first.
            evdeNorManager.setPreference("FILTER_ROOMS", propertyFilter.getRooms() + "");
            // Any business id other than "VENTA" maps to "alugar", so "VENTA" gives "comprar" and
            // every other id gives "alugar".
            evdeNorManager.setPreference("FILTER_BUSINESS_TYPE", propertyFilter.getBusinessId().equals("VENTA") ?  "comprar" : "alugar");

            // The first type in PropertyType.getAll() order whose id is in the filter wins. If the
            // filter lists ids 2 and 5 and getAll() yields 5 before 2, type 5 is stored. If no
            // type matches, the previous LAST_FILTER_PROPERTY_TYPE value stays.
            for (PropertyType pt : PropertyType.getAll()) {
                if (propertyFilter.getUnityTypeIds().contains(pt.getPropertyTypeId()) == true) {
                    evdeNorManager.setPreference("LAST_FILTER_PROPERTY_TYPE", pt.getPropertyType());
                    break;
                }
            }

            // The location comes from the last saved search locations, not from the filter. Only
            // the first entry is used, and a null or empty list leaves FILTER_LOCATION unchanged.
            List<SearchLocation> searchLocationList = VivaApplication.getInstance().getSystemPreferences().getLastSearchLocations();
            if(searchLocationList != null && searchLocationList.size() > 0 && searchLocationList.get(0) != null) {
                SearchLocation blueSearchLocation = searchLocationList.get(0);
                // A location whose name equals the map_location string is skipped, so the previous
                // FILTER_LOCATION value stays.
                if (!context.getString(R.string.map_location).equals(blueSearchLocation.getName()))
                    evdeNorManager.setPreference("FILTER_LOCATION", blueSearchLocation.getName() + "");
            }

            // Set last, so a ValidationException on any earlier set leaves this flag unwritten.
            evdeNorManager.setPreference("FILTER_IS_DEV", propertyFilter.isDevelopmentUnit() + "");

        } catch (ValidationException e) {
            errorHandler.getValue().recordException(e);
        }
    }

    @Override
    public void setLastPdpOpened(Context context, Property property) {
        try {
            EvdeNorManager evdeNorManager = EvdeNorManager.getInstance(context);

            evdeNorManager.declarePreference(
                    "VIEWED_PROPERTY_ID",
                    "Last PDP Id",
                    EvdeNorPreference.Type.STRING
            );

            evdeNorManager.declarePreference(
                    "VIEWED_PROPERTY_IS_DEV",
                    "Last PDP Is Development",
                    EvdeNorPreference.Type.STRING
            );

            evdeNorManager.declarePreference(
                    "VIEWED_PROPERTY_DATE",
                    "Last PDP Date",
                    EvdeNorPreference.Type.STRING
            );

            // Same three-key pattern as the contacted property: id, development flag as text, and
            // the current time.
            evdeNorManager.setPreference("VIEWED_PROPERTY_ID", property.getPropertyId());
            evdeNorManager.setPreference("VIEWED_PROPERTY_IS_DEV", property.isDevelopmentUnit() + "");
            evdeNorManager.setPreference("VIEWED_PROPERTY_DATE", dateFormat.format(new Date()));

        } catch (ValidationException e) {
            errorHandler.getValue().recordException(e);

        }
    }

    @Override
    public void setLastSavedProperty(Context context, Property property) {
        try {
            EvdeNorManager evdeNorManager = EvdeNorManager.getInstance(context);

            // Same pattern again, for the property the user saved.
            evdeNorManager.declarePreference(
                    "SAVED_PROPERTY_ID",
                    "Last Saved Property Id",
                    EvdeNorPreference.Type.STRING
            );

            evdeNorManager.declarePreference(
                    "SAVED_PROPERTY_IS_DEV",
                    "Last Saved Property Is Development",
                    EvdeNorPreference.Type.STRING
            );

            evdeNorManager.declarePreference(
                    "SAVED_PROPERTY_DATE",
                    "Last Saved Property Date",
                    EvdeNorPreference.Type.STRING
            );

            evdeNorManager.setPreference("SAVED_PROPERTY_ID", property.getPropertyId());
            evdeNorManager.setPreference("SAVED_PROPERTY_IS_DEV", property.isDevelopmentUnit() + "");
            evdeNorManager.setPreference("SAVED_PROPERTY_DATE", dateFormat.format(new Date()));

        } catch (ValidationException e) {
            errorHandler.getValue().recordException(e);

        }
    }

    @Override
    public void setLastSharedProperty(Context context, Property property) {
        try {
            EvdeNorManager evdeNorManager = EvdeNorManager.getInstance(context);

            // Only the id and the development flag are stored here; unlike the other property
            // methods there is no date key.
            evdeNorManager.declarePreference(
                    "SHARED_PROPERTY_ID",
                    "Last Shared Id",
                    EvdeNorPreference.Type.STRING
            );

            evdeNorManager.declarePreference(
                    "SHARED_PROPERTY_IS_DEV",
                    "Last Shared Is Development",
                    EvdeNorPreference.Type.STRING
            );

            evdeNorManager.setPreference("SHARED_PROPERTY_ID", property.getPropertyId());
            evdeNorManager.setPreference("SHARED_PROPERTY_IS_DEV", property.isDevelopmentUnit() + "");

        } catch (ValidationException e) {
            errorHandler.getValue().recordException(e);

        }
    }

    @Override
    public void setLastSimilarListingsDate(Context context) {
        try {
            EvdeNorManager evdeNorManager = EvdeNorManager.getInstance(context);

            // A single key holding the time of this call.
            evdeNorManager.declarePreference(
                    "SIMILAR_LISTINGS_DATE",
                    "Similar Listings Date",
                    EvdeNorPreference.Type.STRING
            );

            evdeNorManager.setPreference("SIMILAR_LISTINGS_DATE", dateFormat.format(new Date()));

        } catch (ValidationException e) {
            errorHandler.getValue().recordException(e);

        }
    }


    @Override
    public void setUser(Context context, User user) {
        // The analytics manager gets the id unconditionally, even when it is null or empty; only
        // Firebase's user id below is guarded.
        AnalyticsManager.getInstance().setUserId(user.getId());
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);

        // Each Firebase property is set only when the value is present, so a missing age or gender
        // leaves the earlier Firebase value in place.
        if(user.getAge() != null)
            firebaseAnalytics.setUserProperty("age",
                    user.getAge()+"");
        if(user.isFemale() != null)
            firebaseAnalytics.setUserProperty("gender",
                    user.isFemale()? "female" : "male"
            );
        if(!TextUtils.isEmpty(user.getId()))
            firebaseAnalytics.setUserId(user.getId());


    }
}
