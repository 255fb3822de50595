/*
 * Declares the call that sends an NPS answer to the server.
 */
package com.project.vivareal.service;

import com.project.vivareal.pojos.VivaNps;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

/**
 * The NPS survey answers.
 */
public interface NpsService {

    /**
     * The answer is posted as the JSON body, and the Callback receives no body on success.
     */
    @POST("/v1/nps")
    void create(@Body VivaNps nps, Callback<Void> callback);
}
