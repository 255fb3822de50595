/*
 * Runs asynchronously: the coordinates and category go out as the lat, lon and category query
 * parameters, and the result reaches the callback.
 */
package com.project.vivareal.core.net.services;

import com.project.vivareal.pojos.GoogleMapsNearByResults;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Places of one category near a point.
 */
public interface PlacesService {

    @GET("/v2/places/nearby")
    void getNearbyPlaces(@Query("lat") double latitude, @Query("lon") double longitude, @Query("category") String category,
                         Callback<GoogleMapsNearByResults> callback);
}
