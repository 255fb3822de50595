/*
 * Resolves e-mail links into in-app navigation. For a VIEW intent, the data URL is fetched on a
 * background thread with redirects disabled, so the target can be read from the Location header.
 * That target is then routed on the main thread, through Router when it carries a destination
 * extra or as a plain VIEW intent otherwise. The activity finishes right after starting the fetch,
 * and failures record the exception and fall back to MainActivity.
 */
package com.project.vivareal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.project.vivareal.R;
import com.project.vivareal.core.common.DeepLinkingUtils;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.util.deeplinking.Router;
import com.project.vivareal.util.events.DeeplinkLaunched;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class EmailLinkRedirectActivity extends AppCompatActivity {

    private Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash);

        // The first launch goes through the same handling as a later intent.
        onNewIntent(getIntent());
    }

    @Override
    public void onNewIntent(final Intent intent) {
        final String action = intent.getAction();
        final String dataString = intent.getDataString();
        URL dataUrl;
        try {
            // Parsing happens before the action check, so a malformed data string goes to
            // MainActivity whatever the action.
            dataUrl = new URL(dataString);

            if (Intent.ACTION_VIEW.equals(action) && dataString != null) {
                // Network I/O cannot run on the main thread, so the request is made on a new
                // thread.
                new Thread(() -> followRedirect(dataUrl)).start();
            }
        } catch (final MalformedURLException e) {
            errorHandler.getValue().recordException(e);
            startActivity(new Intent(EmailLinkRedirectActivity.this, MainActivity.class));
        } finally {
            // Runs in every case, including right after starting the thread; the thread keeps
            // using this activity as its context.
            finish();
        }
    }

    private void followRedirect(final URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // With redirects off, the 3xx response itself is returned, so its Location header
            // names the next destination rather than the final page.
            connection.setInstanceFollowRedirects(false);
            // Reading the response code makes the request go out; the value itself is not used
            // afterwards.
            int responseCode = connection.getResponseCode();
            final String location = connection.getHeaderField("Location");

            if(!TextUtils.isEmpty(location)) {
                // Routing is posted to the main looper because it starts activities and posts
                // events from the UI thread.
                new Handler(getMainLooper()).post(() -> routeDeepLink(location));
            } else {
                startActivity(new Intent(EmailLinkRedirectActivity.this, MainActivity.class));
            }
        } catch (final IOException e) {
            errorHandler.getValue().recordException(e);
            startActivity(new Intent(EmailLinkRedirectActivity.this, MainActivity.class));
        } finally {
            // Being in finally, the disconnect runs on both the success and the failure path.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void routeDeepLink(final String location) {
        final Map<String, String> extras = DeepLinkingUtils.extrasFromUri(location);
        // Locations whose parsed extras include "destination" go through Router, and a
        // DeeplinkLaunched event is posted. Others open as a normal URI in whatever app handles
        // them.
        if(extras.containsKey("destination")) {
            new Router(EmailLinkRedirectActivity.this)
                    .route(extras);
            EventBus.getDefault().post(new DeeplinkLaunched());
        } else {
            final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(location));
            startActivity(intent);
        }
    }
}
