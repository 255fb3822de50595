// Stand-in for Play services location's LocationServices (the fused provider needs the Play
// services app). Locations come from the platform's LocationManager: updates from every enabled
// provider go to the listener until the request's number of updates is reached or it is removed.
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.LocalApi;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {
    public static final Api<Api.ApiOptions.NoOptions> API = LocalApi.named("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        private final Map<LocationListener, android.location.LocationListener> active = new HashMap<>();

        @SuppressLint("MissingPermission")
        @Override
        public PendingResult<Status> requestLocationUpdates(GoogleApiClient client, final LocationRequest request,
                final LocationListener listener) {
            final LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            removeLocationUpdates(client, listener);
            android.location.LocationListener bridge = new android.location.LocationListener() {
                private int delivered;

                @Override
                public void onLocationChanged(Location location) {
                    if (active.get(listener) != this) {
                        return;
                    }
                    if (++delivered >= request.getNumUpdates()) {
                        manager.removeUpdates(this);
                        active.remove(listener);
                    }
                    listener.onLocationChanged(location);
                }
            };
            try {
                for (String provider : manager.getProviders(true)) {
                    // Each enabled platform provider is asked for every fix, with no interval or
                    // distance limit, and fixes arrive on the main looper whatever thread made the
                    // request; the Play services fused provider follows the request's interval and
                    // priority and calls back on the requesting thread's looper.
                    manager.requestLocationUpdates(provider, 0L, 0f, bridge, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.DEVELOPER_ERROR, e.getMessage()));
            }
            active.put(listener, bridge);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Override
        public PendingResult<Status> removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener bridge = active.remove(listener);
            if (bridge != null) {
                ((LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE)).removeUpdates(bridge);
            }
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    };

    public static FusedLocationProviderClient getFusedLocationProviderClient(Activity activity) {
        return new FusedLocationProviderClient(activity);
    }
}
