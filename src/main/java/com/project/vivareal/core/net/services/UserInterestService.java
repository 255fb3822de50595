package com.project.vivareal.core.net.services;

import com.project.vivareal.core.net.responses.UserLeadResponse;

import retrofit.http.GET;

/**
 * The leads the user sent, with the contacted listings.
 */
public interface UserInterestService {

    @GET("/v1/leads")
    UserLeadResponse list();
}
