// Stand-in for the push-marketing SDK's manager (the SDK is not served and its service cannot be
// reached). It keeps on the device what the app registers (user id, device token, declared
// preferences and their values, the engagement id of the last opened push), registers the device
// token under the user id with the replacement back end (PUT /v1/tokens/{id}), and hands each push
// of its own, one whose data carries an engagement id, to the app's push receiver as the ordered
// "<package>.PUSHIOPUSH" broadcast with the push's data as extras. A push that no receiver marks
// as handled (PUSH_STATUS = PUSH_HANDLED_NOTIFICATION in the result extras) is shown as a plain
// notification that opens the app.
package com.evdenor.manager;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evdenor.manager.exception.ValidationException;
import com.evdenor.manager.preferences.EvdeNorPreference;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class EvdeNorManager {
    public static final String EVDENOR_ENGAGEMENTID_KEY = "ei";
    public static final String PUSH_STATUS = "push_status";
    public static final int PUSH_HANDLED_NOTIFICATION = 1;

    private static final String TAG = "pushio";
    private static EvdeNorManager instance;

    private final Context context;
    private final SharedPreferences store;

    private EvdeNorManager(Context context) {
        this.context = context.getApplicationContext();
        this.store = this.context.getSharedPreferences("evdenor_manager", Context.MODE_PRIVATE);
    }

    public static synchronized EvdeNorManager getInstance(Context context) {
        if (instance == null) {
            instance = new EvdeNorManager(context);
        }
        return instance;
    }

    public void registerApp(boolean useLocation) {
        store.edit().putBoolean("registered", true).putBoolean("useLocation", useLocation).apply();
    }

    public void registerUserId(String userId) {
        store.edit().putString("userId", userId).apply();
    }

    /**
     * Keeps the token and registers it with the service under the registered user id, on a thread
     * of its own. The service is at the app's one back-end setting (the string backend_url).
     */
    public void setDeviceToken(String token) {
        store.edit().putString("deviceToken", token).apply();
        final String userId = store.getString("userId", null);
        final int setting = context.getResources().getIdentifier("backend_url", "string", context.getPackageName());
        if (userId == null || setting == 0) {
            return;
        }
        final String body = "{\"token\":" + JSONObject.quote(token) + "}";
        final String url = context.getString(setting) + "v1/tokens/" + Uri.encode(userId);
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("PUT");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                Log.v(TAG, "token registered: " + connection.getResponseCode());
                connection.disconnect();
            } catch (IOException e) {
                Log.w(TAG, "token not registered", e);
            }
        }).start();
    }

    /** Forgets the engagement id of the last opened push. */
    public void resetEID() {
        store.edit().remove("eid").apply();
    }

    public void declarePreference(String key, String label, EvdeNorPreference.Type type) throws ValidationException {
        if (key == null || !key.matches("[A-Za-z0-9_]+")) {
            throw new ValidationException("Invalid preference key: " + key);
        }
        if (type == null) {
            throw new ValidationException("No type for preference " + key);
        }
        store.edit().putString("type." + key, type.name()).putString("label." + key, label).apply();
    }

    public void setPreference(String key, String value) throws ValidationException {
        if (store.getString("type." + key, null) == null) {
            throw new ValidationException("Preference " + key + " is not declared");
        }
        store.edit().putString("value." + key, value).apply();
    }


    public boolean isResponsysPush(RemoteMessage message) {
        return message != null && message.getData().containsKey(EVDENOR_ENGAGEMENTID_KEY);
    }

    public void handleMessage(RemoteMessage message) {
        Intent intent = new Intent(context.getPackageName() + ".PUSHIOPUSH").setPackage(context.getPackageName());
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        final String alert = message.getData().get("alert");
        context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent result) {
                Bundle extras = getResultExtras(false);
                if ((extras == null || extras.getInt(PUSH_STATUS) != PUSH_HANDLED_NOTIFICATION) && alert != null) {
                    showNotification(alert);
                }
            }
        }, null, Activity.RESULT_OK, null, null);
    }

    private void showNotification(String alert) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(TAG, TAG, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, TAG)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentText(alert)
                .setAutoCancel(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(TAG, 0, builder.build());
    }

    /** The push with this engagement id was opened; it stays the current one until resetEID. */
    public void trackEngagement(int metric, String engagementId) {
        store.edit().putString("eid", engagementId).apply();
        Log.v(TAG, "engagement " + metric + " " + engagementId);
    }

    public void trackEvent(String eventName) {
        Log.v(TAG, "event " + eventName);
    }
}
