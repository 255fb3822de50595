package com.project.vivareal

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import com.project.vivareal.core.common.RemoteConfigContract
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Starts the app as the launcher does, from the manifest's MAIN/LAUNCHER activity. */
object Launcher {

    /** The screens started so far, closed again by [close]. */
    val started = mutableListOf<ActivityController<out Activity>>()

    /** Runs the main thread until the condition holds; the back end answers on other threads. */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** What an earlier start leaves: the remote settings, fetched and activated as the splash does. */
    fun fetchRemoteSettings() {
        var fetched = false
        KoinJavaComponent.get(RemoteConfigContract::class.java).fetch().subscribe { fetched = true }
        waitUntil { fetched }
    }

    /** The intent of the screen that the launcher's activity (the splash) opens. */
    fun start(): Intent {
        val context = RuntimeEnvironment.getApplication()
        // a device with the Play services app, which the splash asks for
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).also { started += it }.setup().get()
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        return shadowOf(splash).nextStartedActivity
    }

    /** Builds the screen that the intent names, as the system would start it. */
    inline fun <reified T : Activity> open(intent: Intent): T {
        check(intent.component?.className == T::class.java.name) { "${intent.component} is not ${T::class.java.name}" }
        return Robolectric.buildActivity(T::class.java, intent).also { started += it }.setup().get()
    }

    /** Pauses, stops and destroys the started screens, so that none stays subscribed to events. */
    fun close() {
        started.reversed().forEach { it.pause().stop().destroy() }
        started.clear()
    }
}
