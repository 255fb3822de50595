/*
 * Adapts the EvdeNor push manager to the app's PushMarketingTool contract. Incoming messages reach
 * the manager only when it recognises them as its own pushes. setup registers the app and the
 * user's CUID, then stores two profile preferences, CID and LAST_OPENED_DATE. The error handler
 * and CUID interactor are resolved lazily through Koin, while the manager comes in through the
 * constructor.
 */
package com.project.vivareal.util;

import com.google.firebase.messaging.RemoteMessage;
import com.jalderex.core.domain.interactor.common.GetCUIDInteractor;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.PushMarketingTool;
import com.evdenor.manager.EvdeNorManager;
import com.evdenor.manager.exception.ValidationException;
import com.evdenor.manager.preferences.EvdeNorPreference;

import java.text.SimpleDateFormat;
import java.util.Date;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;
import org.koin.java.KoinJavaComponent;

public class ResponsysMarketingTool implements PushMarketingTool {

    /**
     * Resolved by Koin on the first getValue call, not when the object is constructed.
     */
    public Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

    public Lazy<GetCUIDInteractor> cuidInteractor = KoinJavaComponent.inject(GetCUIDInteractor.class);

    public EvdeNorManager evdeNorManager;

    /**
     * Produces local date and time followed by a numeric zone offset, used for LAST_OPENED_DATE.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ZZZZ");

    public ResponsysMarketingTool(EvdeNorManager evdeNorManager) {
        this.evdeNorManager = evdeNorManager;
    }

    @Override
    public void handleMessage(RemoteMessage remoteMessage) {
        // Messages the manager does not claim are ignored by this method.
        if (evdeNorManager.isResponsysPush(remoteMessage)) {
            evdeNorManager.handleMessage(remoteMessage);
        }
    }

    @Override
    public boolean pushIsFromMarketingTool(RemoteMessage remoteMessage) {
        return evdeNorManager.isResponsysPush(remoteMessage);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        // Resets through the instance looked up from the application, not through the injected
        // manager field.
        EvdeNorManager.getInstance(VivaApplication.getInstance()).resetEID();
    }

    @Override
    public void trackEvent(String eventName) {

    }

    @Override
    public void trackEvent(String eventName, int eventMatchType, int eventValueType) {

    }

    @Override
    public void setup() {
        evdeNorManager.registerApp(false);
        // The CUID is fetched again below for the CID preference, so execute runs twice per setup.
        evdeNorManager.registerUserId(cuidInteractor.getValue().execute());

        // A ValidationException from any of these calls skips the ones after it, so a failure on
        // the CID declaration leaves LAST_OPENED_DATE unset; the exception goes only to the error
        // handler.
        try {
            evdeNorManager.declarePreference("CID",
                    "CID", EvdeNorPreference.Type.STRING);
            evdeNorManager.setPreference("CID", cuidInteractor.getValue().execute());
            evdeNorManager.declarePreference("LAST_OPENED_DATE",
                    "Last Opened Date", EvdeNorPreference.Type.STRING);
            evdeNorManager.setPreference("LAST_OPENED_DATE", dateFormat.format(new Date()));
        } catch (ValidationException e) {
            errorHandler.getValue().recordException(e);
        }
    }

    @Override
    public void logout() {

    }

    @Override
    public void registerToken(@NotNull String token) {
        evdeNorManager.setDeviceToken(token);
    }
}
