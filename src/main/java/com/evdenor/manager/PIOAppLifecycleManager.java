/*
 * Keeps one status per activity component by listening to Application activity callbacks, and
 * reports the app as OPEN or CLOSED from those statuses. Each lifecycle callback overwrites the
 * entry for the activity's ComponentName, skipping three excluded activity classes. On every
 * resume of a counted activity, the launching intent is inspected, and at most one app-open event
 * is sent through EvdeNorManager based on its action and launch source extra. Callbacks only
 * arrive after registerActivityLifecycleCallbacks has been called with the Application.
 */
package com.evdenor.manager;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tracks the lifecycle status of the app's activities and records how the app was opened.
 */
public enum PIOAppLifecycleManager implements Application.ActivityLifecycleCallbacks {

    /**
     * Single enum constant, so the status map and the registration flag are shared by every caller
     * in the process.
     */
    INSTANCE;
    /**
     * Keyed by ComponentName, so two live instances of the same activity class share one entry and
     * the latest callback wins. Entries are overwritten, never removed, so a destroyed activity
     * stays in the map as DESTROYED.
     */
    private ConcurrentHashMap<ComponentName, ActivityStatus> mActivityStatusMap;
    /**
     * Compared by exact class in each callback, so a subclass of a listed activity is still
     * counted.
     */
    private List<Class> mExcludedActivities;
    /**
     * Set by registerActivityLifecycleCallbacks so that this instance is added to the Application
     * at most once.
     */
    private boolean mIsRegisteredForCallbacks;

    // Private constructor so that this class cannot be instantiated externally.
    private PIOAppLifecycleManager() {
        PIOLogger.v("PIOALM init ");
        if (mActivityStatusMap == null) {
            mActivityStatusMap = new ConcurrentHashMap<>();
        }
        mIsRegisteredForCallbacks = false;

        // These activity classes are ignored by every status-changing callback, so they never make
        // the app appear open and never trigger open tracking.
        mExcludedActivities = new ArrayList<>();
        mExcludedActivities.add(EvdeNorActivityLauncher.class);
        mExcludedActivities.add(PIOPermissionsActivity.class);
        mExcludedActivities.add(PIORsysLinkReceiverActivity.class);
    }

    /**
     * Tracks an app-open event (push notification, deep link or explicit) when the activity
     * was launched by a view, notification or launcher intent.
     */
    private void checkIAMDisplayability(Activity pActivity) {
        PIOLogger.v("PIOALM cIAMD activity: " + pActivity.getComponentName());

        Intent openIntent = pActivity.getIntent();
        String actionDeeplinkFiredIntent = null;
        Set<String> categories = null;

        if (openIntent != null) {
            actionDeeplinkFiredIntent = openIntent.getAction();
            categories = openIntent.getCategories();
            PIOLogger.v("PIOALM cIAMD action: " + actionDeeplinkFiredIntent);

            // Counts as an app open only when the action is non-empty and is ACTION_VIEW (in any
            // case), contains ".NOTIFICATIONPRESSED", or is ACTION_MAIN with CATEGORY_LAUNCHER.
            // For example, MAIN without the launcher category tracks nothing.
            if (!TextUtils.isEmpty(actionDeeplinkFiredIntent) && (actionDeeplinkFiredIntent.equalsIgnoreCase(Intent.ACTION_VIEW) ||
                    actionDeeplinkFiredIntent.contains(".NOTIFICATIONPRESSED") || (actionDeeplinkFiredIntent.equalsIgnoreCase(Intent.ACTION_MAIN) &&
                    categories != null && !categories.isEmpty() && categories.contains(Intent.CATEGORY_LAUNCHER)))) {
                Bundle bundle = openIntent.getExtras();
                if (bundle != null) {
                    PIOLogger.v("PIOALM cIAMD extras not null");
                    // A non-empty evdeNorLaunchSource decides the event: pushNotification and
                    // deeplink track their own events, and any other value returns without
                    // tracking anything.
                    if (bundle.containsKey("evdeNorLaunchSource")) {
                        String sourceConst = bundle.getString("evdeNorLaunchSource");
                        PIOLogger.v("PIOALM cIAMD source: " + sourceConst);
                        if (!TextUtils.isEmpty(sourceConst)) {
                            PIOLogger.v("PIOALM cIAMD source: " + sourceConst + ", const: pushNotification");
                            if (sourceConst.equals("pushNotification")) {
                                EvdeNorManager.getInstance(pActivity.getApplicationContext()).trackEvent("$PushAppOpen");
                            } else if (sourceConst.equals("deeplink")) {
                                EvdeNorManager.getInstance(pActivity.getApplicationContext()).trackEvent("$DeepLinkAppOpen");
                            }
                            return;
                        }
                    }
                }
                // Reached when there are no extras, no launch source key, or an empty source, so a
                // plain launcher open tracks $ExplicitAppOpen.
                EvdeNorManager.getInstance(pActivity.getApplicationContext()).trackEvent("$ExplicitAppOpen");

            } // else no-op
        } // else no-op
    }

    /**
     * returns the current app status based on ALC event tracking
     *
     * @return the current app  status based on ALC event tracking
     * @see AppStatus
     */
    public AppStatus getCurrentAppStatus() {
        // Defaults to CLOSED, which also covers an empty map.
        AppStatus appStatus = AppStatus.CLOSED;

        // PAUSED, STOPPED and DESTROYED do not count as open. For example, one activity PAUSED and
        // another STOPPED gives CLOSED, while any CREATED, STARTED or RESUMED entry gives OPEN.
        if (mActivityStatusMap != null && (mActivityStatusMap.containsValue(ActivityStatus.CREATED) ||
                mActivityStatusMap.containsValue(ActivityStatus.STARTED) ||
                mActivityStatusMap.containsValue(ActivityStatus.RESUMED))) {
            appStatus = AppStatus.OPEN;
        }

        return appStatus;
    }

    @Override
    public void onActivityCreated(Activity pActivity, Bundle savedInstanceState) {
        PIOLogger.v("PIOALM oAC " + pActivity.getComponentName());
        if (mExcludedActivities != null && mExcludedActivities.contains(pActivity.getClass())) {
            PIOLogger.v("PIOALM oAC Not counting PIO Activity " + pActivity.getComponentName());
            return;
        }

        mActivityStatusMap.put(pActivity.getComponentName(), ActivityStatus.CREATED);
    }

    @Override
    public void onActivityDestroyed(Activity pActivity) {
        PIOLogger.v("PIOALM oAD " + pActivity.getComponentName());
        if (mExcludedActivities != null && mExcludedActivities.contains(pActivity.getClass())) {
            PIOLogger.v("PIOALM oAD Not counting PIO Activity " + pActivity.getComponentName());
            return;
        }

        mActivityStatusMap.put(pActivity.getComponentName(), ActivityStatus.DESTROYED);
    }

    @Override
    public void onActivityPaused(Activity pActivity) {
        PIOLogger.v("PIOALM oAP " + pActivity.getComponentName());

        if (mExcludedActivities != null && mExcludedActivities.contains(pActivity.getClass())) {
            PIOLogger.v("PIOALM oAP Not counting PIO Activity " + pActivity.getComponentName());
            return;
        }

        mActivityStatusMap.put(pActivity.getComponentName(), ActivityStatus.PAUSED);
    }

    @Override
    public void onActivityResumed(Activity pActivity) {
        PIOLogger.v("PIOALM oAR " + pActivity.getComponentName());

        if (mExcludedActivities != null && mExcludedActivities.contains(pActivity.getClass())) {
            PIOLogger.v("PIOALM oAR Not counting PIO Activity " + pActivity.getComponentName());
            return;
        }
        mActivityStatusMap.put(pActivity.getComponentName(), ActivityStatus.RESUMED);

        // Runs on every resume, not only the first, and reads the activity's current intent, so a
        // later resume of the same activity can track another app-open event.
        checkIAMDisplayability(pActivity);
    }

    /**
     * Only logs; saving instance state leaves the stored status unchanged.
     */
    @Override
    public void onActivitySaveInstanceState(Activity pActivity, Bundle outState) {
        PIOLogger.v("PIOALM oASIS " + pActivity.getComponentName());
    }

    @Override
    public void onActivityStarted(Activity pActivity) {
        PIOLogger.v("PIOALM oAStr " + pActivity.getComponentName());
        if (mExcludedActivities != null && mExcludedActivities.contains(pActivity.getClass())) {
            PIOLogger.v("PIOALM oAStr Not counting PIO Activity " + pActivity.getComponentName());
            return;
        }
        mActivityStatusMap.put(pActivity.getComponentName(), ActivityStatus.STARTED);
    }

    @Override
    public void onActivityStopped(Activity pActivity) {
        PIOLogger.v("PIOALM oAStp " + pActivity.getComponentName());
        if (mExcludedActivities != null && mExcludedActivities.contains(pActivity.getClass())) {
            PIOLogger.v("PIOALM oAStp Not counting PIO Activity " + pActivity.getComponentName());
            return;
        }
        mActivityStatusMap.put(pActivity.getComponentName(), ActivityStatus.STOPPED);
    }

    /**
     * registers the class to listen to all activity callbacks of the app.
     */
    public synchronized void registerActivityLifecycleCallbacks(Application pApplication) {
        // The check and the set happen inside this synchronized method, so concurrent calls still
        // register the callbacks only once.
        if (!mIsRegisteredForCallbacks) {
            mIsRegisteredForCallbacks = true;
            pApplication.registerActivityLifecycleCallbacks(this);
        }
    }

    public static enum AppStatus {
        OPEN, CLOSED
    }

    public static enum ActivityStatus {
        CREATED, STARTED, RESUMED, STOPPED, PAUSED, DESTROYED
    }
}
