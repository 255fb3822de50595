/*
 * Background job that records a recent search location taken from a viewed property.
 * startActionSaveFromProperty enqueues an intent carrying the Property. onHandleWork, run by
 * JobIntentService on a worker thread, checks the action and passes the property to
 * handleActionSaveFromProperty. That method acts only when no last search location is stored or
 * the first stored one is invalid: it fetches the full property synchronously from the glue API,
 * builds a recent, current SearchLocation from its location names and saves it through
 * SystemPreferences. A failed fetch is logged and recorded via ErrorHandler, and nothing is saved.
 */
package com.project.vivareal.core.net.services;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.SearchLocation;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.core.qualifier.StringQualifier;
import org.koin.java.KoinJavaComponent;

import retrofit.RestAdapter;
import retrofit.RetrofitError;

/**
 * An {@link JobIntentService} subclass for handling asynchronous task requests in
 * a service on a separate handler thread.
 */
public class SaveLocationService  extends JobIntentService {
    // Jobs should be given unique IDs within their associated package.
    public static final int JOB_ID = 1000;

    /**
     * The action and extra keys are private, so callers go through startActionSaveFromProperty,
     * which sets both.
     */
    private static final String ACTION_SAVE_FROM_PROPERTY = "com.project.vivareal.service.action.SAVE_FROM_PROPERTY";

    private static final String EXTRA_PROPERTY = "com.project.vivareal.service.extra.PROPERTY";

    private Lazy<RestAdapter> glueRestApiLazy = KoinJavaComponent.inject(RestAdapter.class, new StringQualifier("GLUE_API_REST_ADAPTER"));
    private Lazy<SystemPreferences>  systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);
    private Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

    /**
     * Starts this service to perform action Save from Property. If
     * the service is already performing a task this action will be queued.
     *
     * @see JobIntentService
     */
    public static void startActionSaveFromProperty(Context context, Property property) {
        Intent intent = new Intent(context, SaveLocationService.class);

        intent.setAction(ACTION_SAVE_FROM_PROPERTY);
        intent.putExtra(EXTRA_PROPERTY, property);

        // Queued under JOB_ID; if a job is already running, this intent waits behind it.
        JobIntentService.enqueueWork(context, SaveLocationService.class, JOB_ID, intent);
    }

    /**
     * Handle action SAve from Property in the provided background thread with the provided
     * parameters.
     */
    private void handleActionSaveFromProperty(Property property) {

        SystemPreferences systemPreferences = systemPreferencesLazy.getValue();
        List<SearchLocation> lastSearchLocations = systemPreferences.getLastSearchLocations();

        // A valid first location is left alone, so a property sets the location only when nothing
        // usable is saved.
        if (lastSearchLocations.size() == 0 || isInvalidLocalization(lastSearchLocations.get(0))) {
            PropertyService propertyService = glueRestApiLazy.getValue().create(PropertyService.class);

            try {
                // A blocking Retrofit call, which works here because the service runs it on its
                // worker thread; it replaces the passed property with the one returned by the API.
                property = propertyService.getProperty(property.getPropertyId());
            } catch (RetrofitError error) {
                errorHandler.getValue().log("E/Error fetching property: " + error.getMessage() + " " + this.getClass().getSimpleName() + " handleActionSaveFromProperty");
                // In this catch the variable still holds the passed property, since the assignment
                // above did not complete.
                errorHandler.getValue().setCustomKey("propertyId", property.getPropertyId());
                errorHandler.getValue().setCustomKey("isDevelopment", property.isDevelopmentUnit() + "");
                errorHandler.getValue().log("E/SaveLocationService Retrofit: " + error.getMessage());
                errorHandler.getValue().recordException(error);
                return;
            }

            SearchLocation searchLocation = new SearchLocation();

            searchLocation.setIsRecent(true);
            searchLocation.setIsCurrentSearch(true);
            searchLocation.setLocationId(property.getLocationId());

            String locName = "";
            String subTile = "";
            List<String> subTileList = new ArrayList<String>();

            searchLocation.setCountry(property.getCountryName());
            searchLocation.setCity(property.getCityName());
            searchLocation.setState(property.getStateName());
            searchLocation.setNeighborhood(property.getNeighborhoodName());
            searchLocation.setZone(property.getZoneName());

            // Parts are checked from state through city and zone to neighborhood; each non-empty
            // one overwrites the name and is appended to the list, so the name ends as the last
            // part present.
            if (property.getStateName() != null && !property.getStateName().isEmpty()) {
                locName = property.getStateName();
                subTileList.add(property.getStateName());
            }

            if (property.getCityName() != null && !property.getCityName().isEmpty()) {
                locName = property.getCityName();
                subTileList.add(property.getCityName());
            }

            if (property.getZoneName() != null && !property.getZoneName().isEmpty()) {
                locName = property.getZoneName();
                subTileList.add(property.getZoneName());
            }

            if (property.getNeighborhoodName() != null && !property.getNeighborhoodName().isEmpty()) {
                locName = property.getNeighborhoodName();
                subTileList.add(property.getNeighborhoodName());
            }

            searchLocation.setName(locName);

            // The subtitle joins every part except the last one, which is the name
            for (int i = 0; i < subTileList.size() - 1; i++) {
                // For state "SP", city "Campinas" and neighborhood "Centro", the list has three
                // entries, the name is "Centro" and the subtitle becomes "SP, Campinas"; with one
                // part or none the subtitle stays empty.
                if (i == 0) {
                    subTile = subTileList.get(0);
                    continue;
                }

                subTile += ", " + subTileList.get(i);
            }

            searchLocation.setSubTitle(subTile);

            systemPreferences.saveLastLocation(searchLocation);
        }

    }

    public boolean isInvalidLocalization(SearchLocation localization) {
        if (localization == null) {
            return true;
        }
        // A location is invalid only when coordinates, radius and location id are all unset; any
        // single one of them being set makes it usable.
        return localization.getLatitude() == 0.0 && localization.getLongitude() == 0.0 && localization.getRadius() == 0 && TextUtils.isEmpty(localization.getLocationId());
    }

    @Override
    public void onHandleWork(Intent intent) {
        // A null intent, or one with any other action, is ignored.
        if (intent != null) {
            final String action = intent.getAction();
            if (ACTION_SAVE_FROM_PROPERTY.equals(action)) {
                final Property param1 = intent.getParcelableExtra(EXTRA_PROPERTY);
                handleActionSaveFromProperty(param1);
            }
        }
    }
}
