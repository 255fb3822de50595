/*
 * Hosts MortgageFragment, built with newInstance from a listing id and a price, in a bare
 * AppCompatActivity against the local back end. The tests check its down-payment validation, the
 * simulation the server returns, the reset and the error path. setUp fetches the remote settings
 * before the fragment exists and commits it synchronously, so every test starts with a laid-out
 * form in `view`. calculate clicks the button and pumps the main looper until a condition holds or
 * its deadline passes.
 */
package com.project.vivareal.propertyDetails.view

import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import backend.BackendServer
import com.project.vivareal.Launcher
import com.project.vivareal.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowToast
import java.net.URL

/**
 * The mortgage simulation of a listing, hosted with the arguments that its creator builds, against
 * the mortgage back end with the served remote settings of a 9.5 % rate and a 20 % minimum down
 * payment.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class MortgageFragmentTest {

    /**
     * The fragment's root, shared by every helper and test.
     */
    private lateinit var view: View

    @Before
    fun setUp() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val context = RuntimeEnvironment.getApplication()
        BackendServer.start(URL(context.getString(R.string.backend_url)).port)
        // Fetched before the fragment is created, since the rate and minimum down-payment share
        // come from these settings.
        Launcher.fetchRemoteSettings()
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // A price of 500 000 with a 20 % minimum gives the 100 000 down payment that the tests
        // expect.
        val fragment = MortgageFragment.newInstance("1003", 500000.0)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // requireView works here only because commitNow has already created the view.
        view = fragment.requireView()
    }

    @After
    fun tearDown() {
        stopKoin()
        BackendServer.stop()
    }

    private fun text(id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    /**
     * Never fails on timeout: the loop just ends, and each caller asserts afterwards. With a
     * condition that is never true, it pumps the looper for exactly waitMillis.
     */
    private fun calculate(waitMillis: Long = 10_000, until: () -> Boolean) {
        view.findViewById<Button>(R.id.calculateView)!!.performClick()
        val deadline = System.currentTimeMillis() + waitMillis
        while (!until() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun simulationShowsTheServersInstallmentsAndTheIncomeNeeded() {
        // the price comes from the listing and the down payment starts at its minimum share
        assertEquals(500000.0, view.findViewById<MortgageFormView>(R.id.mortgageFormView)!!.price.toDouble(), 0.0)
        // 20 % of 500 000 gives 100 000.
        assertEquals(100000.0, view.findViewById<MortgageFormView>(R.id.mortgageFormView)!!.entry.toDouble(), 0.0)
        view.findViewById<EditText>(R.id.periodView)!!.setText("30")
        // Enabled once a period is set and the down payment meets the minimum.
        assertTrue(view.findViewById<Button>(R.id.calculateView)!!.isEnabled)

        val result = view.findViewById<SimulatorResultView>(R.id.mortgageResultView)!!
        calculate { result.visibility == View.VISIBLE }

        // 400 000 over 360 months: 1 111.11 of the amount plus the interest on what is owed
        assertEquals(View.VISIBLE, result.visibility)
        // The form's footer hides while a result is shown.
        assertEquals(View.GONE, view.findViewById<View>(R.id.footerViewGroup)!!.visibility)
        // 500 000 minus the 100 000 down payment. The figures use a dot as thousands separator.
        assertTrue(text(R.id.financedAmountView), text(R.id.financedAmountView).endsWith("400.000"))
        assertTrue(text(R.id.interestRateView), text(R.id.interestRateView).endsWith("9.5% ao ano"))
        // Matches 1 111.11 plus 400 000 × (1.095^(1/12) − 1) ≈ 3 036.6, about 4 147.7.
        assertTrue(text(R.id.firstInstallmentView), text(R.id.firstInstallmentView).endsWith("4.148"))
        // The last month owes about 1 111.11 plus interest on that alone, about 1 119.6.
        assertTrue(text(R.id.lastInstallmentView), text(R.id.lastInstallmentView).endsWith("1.120"))
        // About the first installment divided by 0.3 (4 147.7 / 0.3 ≈ 13 826).
        assertTrue(text(R.id.incomeView), text(R.id.incomeView).endsWith("13.826"))

        view.findViewById<Button>(R.id.button_new_simulation)!!.performClick()
        // A new simulation hides the result and brings the form's footer back.
        assertEquals(View.GONE, result.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.footerViewGroup)!!.visibility)
    }

    @Test
    fun downPaymentUnderTheMinimumShareIsRefused() {
        view.findViewById<EditText>(R.id.periodView)!!.setText("30")
        val entry = view.findViewById<EditText>(R.id.entryView)!!
        entry.setText("50000")

        // The error names the minimum for 500 000, with comma decimals.
        assertTrue(entry.error.toString(), entry.error.toString().endsWith("100.000,00"))
        assertFalse(view.findViewById<Button>(R.id.calculateView)!!.isEnabled)
        // Clicking the disabled button for 500 ms must not produce a result.
        calculate(500) { false }
        assertEquals(View.GONE, view.findViewById<View>(R.id.mortgageResultView)!!.visibility)
    }

    @Test
    fun aLowerPriceAcceptsTheDownPaymentRefusedBefore() {
        view.findViewById<EditText>(R.id.periodView)!!.setText("30")
        val entry = view.findViewById<EditText>(R.id.entryView)!!
        entry.setText("50000")
        assertFalse(view.findViewById<Button>(R.id.calculateView)!!.isEnabled)

        // at 200 000 the minimum share is 40 000
        view.findViewById<EditText>(R.id.priceView)!!.setText("200000")
        // The minimum is recomputed from the new price, so 50 000 ≥ 40 000 clears the error.
        assertEquals(null, entry.error)
        assertTrue(view.findViewById<Button>(R.id.calculateView)!!.isEnabled)
    }

    @Test
    fun serverErrorIsToldAndKeepsTheForm() {
        view.findViewById<EditText>(R.id.periodView)!!.setText("30")
        // Stopped after setUp has fetched the settings, so only the simulation request fails.
        BackendServer.stop()

        calculate { ShadowToast.getLatestToast() != null }

        // The failure is reported as a toast with the generic server-error text.
        assertEquals(view.context.getString(R.string.label_server_error), ShadowToast.getTextOfLatestToast())
        // The form stays available for another attempt.
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.footerViewGroup)!!.visibility)
    }

    @Test
    fun simulationLeftBeforeTheServerAnswersDoesNotCrash() {
        view.findViewById<EditText>(R.id.periodView)!!.setText("30")
        // Recovers the fragment from its view, since setUp keeps only the view.
        val fragment = FragmentManager.findFragment<MortgageFragment>(view)

        view.findViewById<Button>(R.id.calculateView)!!.performClick()
        // Removed right after the click, before the looper has run the response.
        fragment.parentFragmentManager.beginTransaction().remove(fragment).commitNow()
        // Pumps for 2 s so a late response reaches the removed fragment. The test passes if
        // nothing throws.
        val end = System.currentTimeMillis() + 2_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertFalse(fragment.isAdded)
    }
}
