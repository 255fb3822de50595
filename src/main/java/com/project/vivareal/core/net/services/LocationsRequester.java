/*
 * Turns deep-link filter arguments from a Bundle into a DeepLinkedFilter and posts it as a sticky
 * EventBus event, so a subscriber that registers after the post still receives it. A missing or
 * empty location path, or a failed lookup, posts a sticky DeepLinkedFilterErrorEvent instead.
 * Paths containing '>' are packed straight into a filter. Other paths are resolved through the
 * asynchronous LocationService call, and the filter from the response is completed with the same
 * bundle values.
 */
package com.project.vivareal.core.net.services;

import android.os.Bundle;
import android.text.TextUtils;

import com.project.vivareal.core.common.events.DeepLinkedFilterErrorEvent;
import com.project.vivareal.pojos.DeepLinkedFilter;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import org.koin.core.qualifier.StringQualifier;
import org.koin.java.KoinJavaComponent;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LocationsRequester {

    /**
     * Resolved by Koin on the first getValue(), using the adapter registered under the
     * DEFAULT_REST_ADAPTER qualifier.
     */
    private Lazy<RestAdapter> restAdapterLazy = KoinJavaComponent.inject(RestAdapter.class, new StringQualifier("DEFAULT_REST_ADAPTER"));


    public void request(Bundle arguments) {

        String locationPath = arguments.getString("location_path");
        // Operation and business type default to an empty string because both are later compared
        // with contentEquals; absent int keys read as 0.
        String operationType = arguments.getString("operation_type", "");
        String propertyTypes = arguments.getString("property_type_id");
        String bussinessType = arguments.getString("bussiness_type", "");
        int bathroms = arguments.getInt("bathrooms_rom");
        int garages = arguments.getInt("garages_rom");
        int roomsFrom = arguments.getInt("rooms_rom");
        String initialPrice = arguments.getString("initial_price");
        String finalPrice = arguments.getString("final_price");
        int areaFrom = arguments.getInt("area_from");
        int areaUpTo = arguments.getInt("area_up_to");

        // Covers both a null and an empty path, and no request is made.
        if (TextUtils.isEmpty(locationPath)) {
            EventBus.getDefault().postSticky(new DeepLinkedFilterErrorEvent());
            return;
        }

        Map<String, String> options = new HashMap<>();
        // Besides serving as query options, the map carries the business type into the callback,
        // where it is read back.
        options.put("business", bussinessType);
        options.put("requireQueryLatLong", "true");
        final LocationService locationService = restAdapterLazy.getValue().create(LocationService.class);

        // A path containing '>' is posted directly, without a location lookup
        if (locationPath.contains(">")) {

            DeepLinkedFilter deepLinkedFilter = new DeepLinkedFilter(locationPath, null, null);

            deepLinkedFilter.setPropertyTypeId(propertyTypes);
            // Only "sale" maps to "VENTA"; any other value, including the empty default, maps to
            // "RENTA".
            deepLinkedFilter.setBussiness(bussinessType.contentEquals("sale") ? "VENTA" : "RENTA");
            deepLinkedFilter.setBathroomsFrom(bathroms);
            deepLinkedFilter.setGaragesFrom(garages);
            deepLinkedFilter.setInitialPrice(initialPrice);
            deepLinkedFilter.setFinalPrice(finalPrice);
            deepLinkedFilter.setAreaFrom(areaFrom);
            deepLinkedFilter.setAreaUpTo(areaUpTo);
            deepLinkedFilter.setRoomsFrom(roomsFrom);

            EventBus.getDefault().postSticky(deepLinkedFilter);

        } else {

            locationService.getDeepLinkedList(locationPath, operationType, options, new Callback<DeepLinkedFilter>() {
                @Override
                public void failure(RetrofitError error) {
                    // Any network or conversion error ends in the same error event as an empty
                    // path.
                    EventBus.getDefault().postSticky(new DeepLinkedFilterErrorEvent());
                }

                @Override
                public void success(DeepLinkedFilter deepLinkedFilter, Response response) {
                    deepLinkedFilter.setBussiness(options.get("business").contentEquals("sale") ? "VENTA" : "RENTA");
                    // The development flag is set only on this lookup path and is true when the
                    // operation type is "developments".
                    deepLinkedFilter.setDevelopment(operationType.contentEquals("developments"));
                    deepLinkedFilter.setPropertyTypeId(propertyTypes);

                    deepLinkedFilter.setBathroomsFrom(bathroms);
                    deepLinkedFilter.setGaragesFrom(garages);
                    deepLinkedFilter.setInitialPrice(initialPrice);
                    deepLinkedFilter.setFinalPrice(finalPrice);
                    deepLinkedFilter.setAreaFrom(areaFrom);
                    deepLinkedFilter.setAreaUpTo(areaUpTo);
                    deepLinkedFilter.setRoomsFrom(roomsFrom);

                    EventBus.getDefault().postSticky(deepLinkedFilter);
                }
            });
        }


    }

}
