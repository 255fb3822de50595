/*
 * Writes chat-related clickstream events as documents in Firebase Firestore. Each track method
 * starts from createBaseParams(), which adds app, platform, timestamp, version, anonymous id, user
 * id and target URL. It then adds its own fields and passes the map to sendEvent. sendEvent adds
 * the map as a new document in a collection named after the event, without waiting for the result.
 * Success or failure is only logged.
 */
package com.project.vivareal.legacyAnalytics.clickstream;

import android.content.Context;
import android.util.Log;

import com.google.firebase.firestore.FirebaseFirestore;
import com.project.vivareal.core.R;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.pojos.ChatAnswerProperties;
import com.project.vivareal.pojos.ChatOpenProperties;
import com.project.vivareal.pojos.ChatStartProperties;
import com.project.vivareal.pojos.User;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class ClickstreamManager {
    /**
     * Used to read the anonymous id and the clickstream URL string for every event.
     */
    public Context context;

    /**
     * Injected lazily; the stored user is reloaded from it each time base params are built.
     */
    public Lazy<SystemPreferences> systemPreferences = KoinJavaComponent.inject(SystemPreferences.class);
    public ClickstreamManager(Context context) {
        this.context = context;
    }

    public void trackChatAnswer(ChatAnswerProperties chatAnswerProperties) {
        Map<String, Object> body = createBaseParams();
        body.put("listing_id", chatAnswerProperties.getListingId());
        body.put("advertiser_id", chatAnswerProperties.getPublisherId());
        // The list position key is left out entirely when null, so events opened from outside the
        // list carry no such field.
        if (chatAnswerProperties.getPosition() != null)
            body.put("messages_list_position", chatAnswerProperties.getPosition());
        body.put("unread_messages_count", chatAnswerProperties.getUnreadMessages());
        // The enum constant's name is stored, so renaming a constant changes the recorded value.
        body.put("subject", chatAnswerProperties.getSubject().name());
        body.put("answer_message", chatAnswerProperties.getMessage());
        body.put("answer_timestamp", chatAnswerProperties.getTime());
        body.put("last_message_timestamp", chatAnswerProperties.getLastTime());
        sendEvent(body, "ChatAnswered");
    }

    /**
     * Sends only the base params, with no extra fields.
     */
    public void trackMessagesRendered() {
        Map<String, Object> body = createBaseParams();
        sendEvent(body, "MessagesRendered");
    }

    public void trackChatRendered(ChatOpenProperties chatOpenProperties) {
        Map<String, Object> body = createBaseParams();
        body.put("listing_id", chatOpenProperties.getListingId());
        body.put("advertiser_id",chatOpenProperties.getPublisherId());
        if (chatOpenProperties.getPosition() != null)
            body.put("messages_list_position", chatOpenProperties.getPosition());
        body.put("unread_messages_count", chatOpenProperties.getUnreadMessages());
        body.put("subject", chatOpenProperties.getSubject().name());
        sendEvent(body, "ChatRendered");
    }

    /**
     * Carries just the action beyond the base params.
     */
    public void trackChatFunnelClick(ChatStartProperties chatStartProperties) {
        Map<String, Object> body = createBaseParams();
        body.put("action", chatStartProperties.getAction());
        sendEvent(body, "ChatFunnelClicked");
    }

    /**
     * The event name becomes the Firestore collection name, with spaces turned into underscores.
     * For example, "Chat Answered" would go to "Chat_Answered", while the shown names are used
     * unchanged. The write is asynchronous and the method returns before it completes.
     */
    public final void sendEvent(Map<String, Object> body, String eventName) {
        FirebaseFirestore.getInstance().collection(eventName.replace(" ", "_")).add(body).addOnSuccessListener(reference -> {
            Log.d("Success", "DocumentSnapshot added with ID: " + reference.getId());
        }).addOnFailureListener(e -> {
            Log.w("Error", "Error adding document", e);
        });
    }

    /**
     * A fresh map per event, so fields added by one track method never leak into another.
     */
    public final HashMap<String, Object> createBaseParams() {
        HashMap<String, Object> params = new HashMap<>();

        final IAnalyticsManager analyticsManager = AnalyticsManager.getInstance();
        // Loaded on every call, so the user_id reflects whatever user is saved at the time of the
        // event.
        final User user = systemPreferences.getValue().loadUser();

        params.put("application", "VIVAREAL");
        params.put("platform", "ANDROID");
        // Device clock time in epoch milliseconds when the event is built, not when Firestore
        // stores it.
        params.put("device_sent_timestamp", Calendar.getInstance().getTime().getTime());
        params.put("event_version", "v1.0");
        params.put("anonymous_id", analyticsManager.getCuid(context));
        params.put("user_id", user.getId());
        params.put("clickstreamv2_url", context.getString(R.string.clickstream_v2_url));
        return params;
    }
}
