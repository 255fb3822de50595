package com.project.vivareal.core.net.services;

import com.project.vivareal.pojos.Property;

import retrofit.http.GET;
import retrofit.http.Path;

/**
 * One listing of the glue API.
 */
public interface PropertyService {

    @GET("/v2/listings/{id}")
    Property getProperty(@Path("id") String id);
}
