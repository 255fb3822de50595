package com.project.vivareal

import android.provider.Settings
import com.jalderex.core.domain.interactor.common.GetCUIDInteractor
import com.path.android.jobqueue.JobManager
import com.project.vivareal.analytics.Analytics
import com.project.vivareal.di.ApplicationModuleImpl
import com.project.vivareal.legacyAnalytics.AnalyticsManager
import com.project.vivareal.user.UserControllerImpl
import com.project.vivareal.util.ResponsysMarketingTool
import com.project.vivareal.util.SystemPreferencesImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.isViewModel
import org.koin.core.context.stopKoin
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import retrofit.RestAdapter
import kotlin.reflect.KClass

/**
 * Starts the manifest's application. It is made lazily, so that the device has an Android id, as a
 * real one always does, before onCreate asks for the device's CUID.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class VivaApplicationTest {

    private lateinit var app: VivaApplication

    @Before
    fun startApplication() {
        // Robolectric's settings ignore the resolver, and asking the application for one would
        // start it too early.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "9774d56d682e549c")
        app = RuntimeEnvironment.getApplication() as VivaApplication
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun gettersHandOnTheObjectsOfTheKoinGraph() {
        val koin = KoinJavaComponent.getKoin()
        assertSame(app, VivaApplication.getInstance())

        assertTrue(app.userController is UserControllerImpl)
        assertTrue(app.systemPreferences is SystemPreferencesImpl)
        assertTrue(app.analyticsManager is AnalyticsManager)
        assertTrue(app.pushMarketingTool is ResponsysMarketingTool)
        assertSame(app.jobManager, koin.get<JobManager>())
        assertSame(app.glueApiRestAdapter, koin.get<RestAdapter>(named("GLUE_API_REST_ADAPTER")))
        listOf(app.userIdentifier, app.abTestTool, app.leadFeedbackManager, app.favoriteRepository,
            app.contactedRepository, app.poiRepository, app.accountApiRestAdapter, app.npsApiRestAdapter,
            app.firebaseTokenReceiverApiRestAdapter, app.cthulhuApiRestAdapter).forEach { assertTrue(it != null) }

        // Core's base URLs are the one setting, and its interactors run on the client the
        // application gave it.
        assertEquals(app.getString(R.string.backend_url), koin.get<String>(named("glue_url")))
        assertEquals(app.getString(R.string.backend_url), koin.get<String>(named("firebase_public_storage")))
        assertTrue(koin.get<GetCUIDInteractor>().execute().startsWith("c"))
        koin.get<Analytics>()
    }

    @Test
    fun everyDefinitionOfTheAppModuleResolves() {
        val koin = KoinJavaComponent.getKoin()
        // The module's definition set is published to Java only.
        @Suppress("UNCHECKED_CAST")
        val definitions = Module::class.java.getMethod("getDefinitions")
            .invoke(ApplicationModuleImpl().module()) as Set<BeanDefinition<*>>
        assertEquals(15, definitions.count { it.isViewModel() })
        definitions.forEach { koin.get(it.primaryType as KClass<Any>, it.qualifier, null) }
    }
}
