/*
 * Both calls run asynchronously, and their parsed result reaches the given Callback.
 */
package com.project.vivareal.core.net.services;

import com.project.vivareal.core.net.responses.SearchLocationResult;
import com.project.vivareal.pojos.DeepLinkedFilter;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

/**
 * Locations of the glue API: the autocomplete suggestions and the filter behind a deep-linked
 * location path.
 */
public interface LocationService {

    /**
     * Because encode is false, the path goes into the URL as given, so a path such as a/b keeps
     * its slash; the options map adds further query parameters.
     */
    @GET("/v2/locations/deeplink/{path}")
    void getDeepLinkedList(@Path(value = "path", encode = false) String path, @Query("operationType") String operationType,
                           @QueryMap Map<String, String> options, Callback<DeepLinkedFilter> callback);

    /**
     * The query text and the number of suggestions asked for go out as the q and size query
     * parameters.
     */
    @GET("/v2/locations")
    void getAutocompleteSuggestions(@Query("q") String query, @Query("size") int size, Callback<SearchLocationResult> callback);
}
