package com.project.vivareal

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the app as the launcher does, from the manifest's MAIN/LAUNCHER activity. */
object Launcher {

    /** Runs the main thread until the condition holds; the back end answers on other threads. */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The intent of the screen that the launcher's activity (the splash) opens. */
    fun start(): Intent {
        val context = RuntimeEnvironment.getApplication()
        // a device with the Play services app, which the splash asks for
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.google.android.gms" })
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
        return shadowOf(splash).nextStartedActivity
    }

    /** Builds the screen that the intent names, as the system would start it. */
    inline fun <reified T : Activity> open(intent: Intent): T {
        check(intent.component?.className == T::class.java.name) { "${intent.component} is not ${T::class.java.name}" }
        return Robolectric.buildActivity(T::class.java, intent).setup().get()
    }
}
