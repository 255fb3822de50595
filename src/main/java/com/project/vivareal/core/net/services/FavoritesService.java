/*
 * Lists, adds and removes the user's saved listings; every call blocks the calling thread until
 * the answer arrives.
 */
package com.project.vivareal.core.net.services;

import com.project.vivareal.core.jobs.LoadSavedPropertiesJob;

import java.util.HashMap;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * The user's saved listings.
 */
public interface FavoritesService {

    @GET("/v1/favorites")
    LoadSavedPropertiesJob.FavoriteListResponse list();

    /**
     * The body is {"listing": {"id": ..., "category": "PROPERTY" or "DEVELOPMENT"}}.
     */
    @POST("/v1/favorites")
    Response favorite(@Body HashMap<String, HashMap<String, String>> params);

    /**
     * The id goes in the path and the category in the query, for example DELETE
     * /v1/favorites/42?category=PROPERTY.
     */
    @DELETE("/v1/favorites/{id}")
    Response remove(@Path("id") String id, @Query("category") String category);
}
