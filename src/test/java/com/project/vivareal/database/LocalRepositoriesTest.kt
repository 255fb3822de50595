/*
 * Stores contacted listings and favourites through their Paper-backed repositories and checks
 * lookup by property id, ordering and clearing. Before each test, Paper is set up on the test
 * application and its default book is destroyed, so every test starts with nothing stored.
 */
package com.project.vivareal.database

import org.robolectric.RuntimeEnvironment
import com.project.vivareal.pojos.Favorite
import com.project.vivareal.pojos.Property
import io.paperdb.Paper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The favourites and contacted listings kept on the device for the lists and the listing page.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalRepositoriesTest {

    @Before
    fun setUp() {
        Paper.init(RuntimeEnvironment.getApplication())
        Paper.book().destroy()
    }

    private fun property(id: String, contactDate: Long = 0) = Property().apply {
        propertyId = id
        this.contactDate = contactDate
    }

    @Test
    fun contactingAgainReplacesTheStoredListingAndPutsItFirst() {
        val repository = ContactedRepositoryImpl()
        repository.add(property("1", 10))
        repository.add(property("2", 20))
        // Adding listing 1 again, now contacted at 30, replaces the earlier entry contacted at 10
        // and moves it ahead of listing 2.
        repository.add(property("1", 30))

        val stored = repository.getContactedProperties()
        assertEquals(listOf("1", "2"), stored.map { it.propertyId })
        assertEquals(30L, repository.findContactedByProperty(property("1"))?.contactDate)

        repository.clear()
        assertTrue(repository.getContactedProperties().isEmpty())
    }

    @Test
    fun favouriteIsFoundByThePropertyIdOfItsListing() {
        val repository = FavoriteRepositoryImpl()
        // Favourites are matched on the propertyId of the listing they wrap; 9 was never stored,
        // and after clear() 7 is not found either.
        repository.set(listOf(Favorite(property("7")), Favorite(property("8"))))

        assertEquals("8", repository.findFavoriteByProperty(property("8"))?.listing?.propertyId)
        assertNull(repository.findFavoriteByProperty(property("9")))
        assertNull(FavoriteRepositoryImpl().apply { clear() }.findFavoriteByProperty(property("7")))
    }
}
