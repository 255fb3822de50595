package com.project.vivareal

import android.content.SharedPreferences
import com.google.firebase.FirebaseApp
import com.google.firebase.remoteconfig.internal.ConfigCacheClient
import com.google.firebase.remoteconfig.internal.ConfigStorageClient
import com.project.vivareal.core.managers.UserPropertyManager
import io.paperdb.Paper

/**
 * Robolectric starts this in place of [VivaApplication] (its "Test" name) in every test. Paper keeps the
 * books it opened, on the first test's files folder, in a static map for the whole run: forgetting them
 * lets each test's stores (user, favourites, filters, suggestions) begin empty, in its own folder.
 * Static Koin lookups (VivaApplicationProxy, the jobs) keep the graph of the first test that made them,
 * with that test's account preferences: those are emptied too, so that no token of an earlier test goes
 * out with a later test's requests; the favourites' UserPropertyManager singleton is made anew.
 * Firebase keeps its default app statically too, with the first test's context and the remote
 * settings it fetched (a later fetch would wait out the fetch interval): each test starts a new
 * one with empty remote settings, as a new install does.
 */
class TestVivaApplication : VivaApplication() {

    override fun onCreate() {
        (Paper::class.java.getDeclaredField("mBookMap").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        earlierPreferences.forEach { it.edit().clear().commit() }
        UserPropertyManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        (FirebaseApp::class.java.getDeclaredField("INSTANCES").apply { isAccessible = true }.get(null) as MutableMap<*, *>)
            .remove(FirebaseApp.DEFAULT_APP_NAME)
        ConfigCacheClient.clearInstancesForTest()
        ConfigStorageClient.clearInstancesForTest()
        super.onCreate()
        earlierPreferences += getSharedPreferences("ALFRED", MODE_PRIVATE)
    }

    companion object {
        private val earlierPreferences = mutableListOf<SharedPreferences>()
    }
}
