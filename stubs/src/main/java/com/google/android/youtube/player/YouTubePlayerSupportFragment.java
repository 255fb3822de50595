// Stand-in for the YouTube Android Player API's player fragment (the API jar is on no registry
// here, and its player is the YouTube app, which is not here): its view is empty and every
// initialization ends in SERVICE_MISSING, as on a device without the YouTube app.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    public YouTubePlayerSupportFragment() {
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationFailure(YouTubePlayerSupportFragment.this, YouTubeInitializationResult.SERVICE_MISSING);
            }
        });
    }
}
