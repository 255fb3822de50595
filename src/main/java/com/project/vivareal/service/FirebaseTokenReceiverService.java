package com.project.vivareal.service;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Path;

/**
 * The push token service, which keeps the device's push token under its tracking id.
 */
public interface FirebaseTokenReceiverService {

    @DELETE("/v1/tokens/{trackingId}")
    void deleteDeviceTokenFromTrackingId(@Path("trackingId") String trackingId, Callback<Void> callback);
}
