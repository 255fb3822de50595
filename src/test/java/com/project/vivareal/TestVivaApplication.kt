package com.project.vivareal

import io.paperdb.Paper

/**
 * Robolectric starts this in place of [VivaApplication] (its "Test" name) in every test. Paper keeps the
 * books it opened, on the first test's files folder, in a static map for the whole run: forgetting them
 * lets each test's stores (user, favourites, filters, suggestions) begin empty, in its own folder.
 */
class TestVivaApplication : VivaApplication() {

    override fun onCreate() {
        (Paper::class.java.getDeclaredField("mBookMap").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        super.onCreate()
    }
}
