/*
 * Shows NpsDialogFragment in a host activity that answers it the way the main screen does, picks a
 * score and follows the answer to a local BackendServer. A score at or above the threshold is sent
 * at once and opens RateAppDialogFragment. A lower score starts NpsActivity for a result, and the
 * host sends the score with the typed reason once that result comes back. The server is started
 * before each test and stopped after it, and answers are awaited by polling because they arrive
 * asynchronously.
 */
package com.project.vivareal.nps

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import backend.BackendServer
import com.apptimize.ApptimizeVar
import com.google.gson.JsonObject
import com.project.vivareal.R
import com.project.vivareal.VivaApplication
import com.project.vivareal.fragment.RateAppDialogFragment
import com.project.vivareal.manager.NpsManager
import com.project.vivareal.nps.activity.NpsActivity
import com.project.vivareal.nps.fragment.NpsDialogFragment
import com.project.vivareal.pojos.Nps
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
import java.net.URL
import java.time.Duration

/**
 * The NPS dialog hosted as the main screen hosts it, with the main screen's handler: the score
 * goes to the NPS back end, a promoter is asked to rate the app, anyone else for a reason first.
 */
@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class NpsDialogTest {

    /** What MainActivity does with the dialog's answer. */
    class HostActivity : AppCompatActivity(), NpsDialogFragmentHandler {
        override fun onPositiveButton(nps: Nps) {
            // With the threshold at its default of 8, a score of 9 is sent here, while a score of
            // 3 goes to the reason screen.
            if (nps.score >= ApptimizeVar.createInteger("rateAppThresholdScore", 8).value()) {
                NpsManager().send(nps)
                RateAppDialogFragment().show(supportFragmentManager, "rateAppDialog")
            } else {
                // The score travels in the intent under NPSObjectKey, and onActivityResult checks
                // for the same request code.
                startActivityForResult(Intent(this, NpsActivity::class.java).putExtra("NPSObjectKey", nps), 6766)
            }
            // Both branches mark the NPS as answered, and so does the negative button.
            VivaApplication.getInstance().systemPreferences.setNpsResponded()
        }

        override fun onNegativeButton() {
            VivaApplication.getInstance().systemPreferences.setNpsResponded()
        }

        @Deprecated("as the main screen receives it")
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 6766 && resultCode == RESULT_OK) {
                // The Nps that comes back from NpsActivity carries the reason, and it is sent only
                // on a RESULT_OK result.
                NpsManager().send(data!!.getParcelableExtra("NPSObjectKey"))
            }
        }
    }

    private lateinit var host: HostActivity

    @Before
    fun setUp() {
        // The application reads the device ID, which Robolectric's settings do not have until it
        // is written here.
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        val context = RuntimeEnvironment.getApplication()
        // The port is taken from the app's back-end URL so that the app's requests reach this
        // local server.
        BackendServer.start(URL(context.getString(R.string.backend_url)).port)
        host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        NpsDialogFragment.newInstance().show(host.supportFragmentManager, "npsDialogFragment")
        // Runs the pending fragment transaction so that the dialog's view exists before a test
        // touches it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        stopKoin()
        BackendServer.stop()
    }

    private fun dialog() = host.supportFragmentManager.findFragmentByTag("npsDialogFragment") as NpsDialogFragment

    private fun answer(score: String) {
        val view = dialog().requireView()
        val spinner = view.findViewById<Spinner>(R.id.spinner_nps_score)!!
        // Before a selection, the spinner stands on its first item, which is not a score, so the
        // positive button must be disabled.
        assertFalse("the question itself is no score", dialog().positiveButton.isEnabled)
        // Selects the position whose item equals score; first() throws if no item matches.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == score })
        shadowOf(Looper.getMainLooper()).idle()
        view.findViewById<Button>(R.id.nps_btn_positive)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Polls for up to 10 seconds, running pending main-thread work between sleeps; single() then
     * fails if no answer arrived or if more than one did.
     */
    private fun awaitNpsAnswer(): JsonObject {
        val deadline = System.currentTimeMillis() + 10_000
        while (BackendServer.npsAnswers().isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        return BackendServer.npsAnswers().single()
    }

    @Test
    fun promoterScoreReachesTheServerAndOpensTheRatingPrompt() {
        answer("9")

        val sent = awaitNpsAnswer()
        assertEquals(9, sent["score"].asInt)
        assertEquals("android", sent["client"].asString)
        assertEquals("NOT ACTIVE", sent["campaign"].asString)
        assertTrue(sent["userId"].asString.startsWith("c"))

        val rate = host.supportFragmentManager.findFragmentByTag("rateAppDialog") as RateAppDialogFragment
        assertEquals(RateAppDialogFragment.rateAppTitleVar.value(), rate.titleView.text.toString())
        rate.requireView().findViewById<TextView>(R.id.btn_rate_by_store)!!.performClick()
        // The store button opens the app's page through a market: link.
        assertEquals("market://details?id=com.project.vivareal", shadowOf(host).nextStartedActivity.dataString)
    }

    @Test
    fun lowScoreAsksForTheReasonAndSendsItWithTheScore() {
        answer("3")

        // The low score started NpsActivity for a result, using the host's request code.
        val started = shadowOf(host).nextStartedActivityForResult
        assertEquals(6766, started.requestCode)
        val reason = Robolectric.buildActivity(NpsActivity::class.java, started.intent).setup()
        // Moves the main looper's clock forward two seconds before the reason is typed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        reason.get().findViewById<EditText>(R.id.nps_et_justification)!!.setText("Poucos imóveis na minha região")
        reason.get().findViewById<Button>(R.id.nps_btn_finish)!!.performClick()
        assertTrue(reason.get().isFinishing)
        val result = shadowOf(reason.get())
        // Hands NpsActivity's result to the host, whose onActivityResult then sends the score
        // together with the comment.
        shadowOf(host).receiveResult(started.intent, result.resultCode, result.resultIntent)
        assertEquals(Activity.RESULT_OK, result.resultCode)

        val sent = awaitNpsAnswer()
        assertEquals(3, sent["score"].asInt)
        assertEquals("Poucos imóveis na minha região", sent["comment"].asString)
    }
}
