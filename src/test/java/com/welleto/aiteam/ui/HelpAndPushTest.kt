/*
 * Tests HelpActivity's guide buttons and the device registration service. Each guide button must
 * start ViewerActivity, which shows the file name as its subtitle for a file present in the app's
 * assets, and back must finish both screens. Registration runs directly through reflection: first
 * with an empty LoginRequest, so that it fails, then with the signed-in request, checking that one
 * id is stored and kept on a further run.
 */
package com.welleto.aiteam.ui

import android.content.Intent
import android.preference.PreferenceManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import com.github.barteksc.pdfviewer.PDFView
import com.welleto.aiteam.Backend
import com.welleto.aiteam.R
import com.welleto.aiteam.common.RegistrationIntentService
import com.welleto.aiteam.model.LoginRequest
import com.welleto.aiteam.service.LoginService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HelpAndPushTest {

    @Test
    fun helpButtonsOpenTheirGuidesInTheViewer() {
        val help = Robolectric.buildActivity(HelpActivity::class.java).setup().get()
        // Button ids mapped to the asset file each one must open.
        val guides = mapOf(R.id.activityhelp_vector1 to "vector_mouthguard_testing_system_connectivity.pdf",
            R.id.activityhelp_vector2 to "vector_mouthguard_daily_on_field_operations.pdf",
            R.id.activityhelp_vector3 to "vector_mouthguard_mobile_best_practices.pdf",
            R.id.activityhelp_cue1 to "cue_sport_sensor_daily_operations.pdf",
            R.id.activityhelp_cue2 to "cue_sport_sensor_mobile_best_practices.pdf")
        for ((button, file) in guides) {
            help.findViewById<Button>(button).performClick()
            // follow builds the ViewerActivity from the intent the click started, and throws if
            // none was started.
            val viewer = Backend.follow(help, ViewerActivity::class.java).get()
            assertEquals(file, viewer.findViewById<TextView>(R.id.activity_viewer_subtitle).text.toString())
            // list("") lists the asset root, so the guide must ship at the top level of assets.
            assertTrue(viewer.assets.list("")!!.contains(file))
            assertTrue(viewer.findViewById<PDFView>(R.id.pdfv) != null)
            viewer.findViewById<ImageButton>(R.id.activity_viewer_button_back).performClick()
            assertTrue(viewer.isFinishing)
        }
        help.findViewById<ImageButton>(R.id.activity_help_button_back).performClick()
        assertTrue(help.isFinishing)
    }

    /**
     * onHandleIntent is protected on IntentService, so it is made accessible and called directly,
     * which runs the work on the test thread before returning.
     */
    private fun runRegistration() {
        val intent = Intent(RuntimeEnvironment.getApplication(), RegistrationIntentService::class.java)
        val service = Robolectric.buildIntentService(RegistrationIntentService::class.java, intent).create().get()
        val handle = RegistrationIntentService::class.java.getDeclaredMethod("onHandleIntent", Intent::class.java)
        handle.isAccessible = true
        handle.invoke(service, intent)
    }

    @Test
    fun registrationStoresOneIdAndRetriesAfterFailure() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
        // Removes any id left by an earlier test, so the null check below means this run stored
        // nothing.
        prefs.edit().remove("registrationID").commit()
        Backend.saveSession()
        val signedIn = LoginService.instance.request

        // An empty request makes registration fail, and the test checks that the failure leaves no
        // id.
        LoginService.instance.request = LoginRequest()
        runRegistration()
        assertNull("a failed registration leaves no id", prefs.getString("registrationID", null))

        // With the signed-in request back, the retry succeeds and stores an id.
        LoginService.instance.request = signedIn
        runRegistration()
        val id = prefs.getString("registrationID", null)
        assertTrue(id!!.isNotEmpty())
        // A further run must keep the same id rather than store a new one.
        runRegistration()
        assertEquals(id, prefs.getString("registrationID", null))
    }
}
