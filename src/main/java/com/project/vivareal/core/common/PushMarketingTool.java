package com.project.vivareal.core.common;

import com.google.firebase.messaging.RemoteMessage;

import org.jetbrains.annotations.NotNull;

/**
 * The push-marketing service: its pushes, the device token and the tracked events.
 */
public interface PushMarketingTool {
    void handleMessage(RemoteMessage remoteMessage);

    boolean pushIsFromMarketingTool(RemoteMessage remoteMessage);

    void start();

    void stop();

    void trackEvent(String eventName);

    void trackEvent(String eventName, int eventMatchType, int eventValueType);

    void setup();

    void logout();

    void registerToken(@NotNull String token);
}
