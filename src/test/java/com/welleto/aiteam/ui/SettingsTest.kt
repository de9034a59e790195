/*
 * Robolectric tests of the settings page that MainActivity shows on its fifth tab, run against the
 * records that Backend serves. Every test starts with openSettings, which opens the main screen
 * for the varsity team and returns the resumed SettingsFragment. The tests then drive preferences
 * through callChangeListener or performClick and check the results in Backend.records, in
 * ShadowToast's latest text or in the activities started. varsity() and the association lambda
 * look their record up anew on each call, so the waitFor conditions see values the app saved after
 * the lookup. Tests that change stored values end by setting HighG to 80 and the coach's password
 * to Backend.coachPassword.
 */
package com.welleto.aiteam.ui

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.google.android.material.tabs.TabLayout
import com.welleto.aiteam.Backend
import com.welleto.aiteam.Backend.follow
import com.welleto.aiteam.Backend.waitFor
import com.welleto.aiteam.R
import com.welleto.aiteam.service.LoginService
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * Opens MainActivity for the varsity team and selects the tab at index 4, the fifth one;
     * getTabAt(4)!! throws if there are fewer tabs. It waits until a resumed SettingsFragment is
     * among the fragments, then returns the first SettingsFragment with the activity.
     */
    private fun openSettings(): Pair<MainActivity, SettingsActivity.SettingsFragment> {
        val main = Backend.openMain(Backend.varsity).get()
        main.findViewById<TabLayout>(R.id.tabs).getTabAt(4)!!.select()
        waitFor("the settings page") { main.supportFragmentManager.fragments.any { it is SettingsActivity.SettingsFragment && it.isResumed } }
        return main to main.supportFragmentManager.fragments.filterIsInstance<SettingsActivity.SettingsFragment>().first()
    }

    /**
     * The !! turns a key that is missing from the preference screen into a NullPointerException at
     * this call, instead of a null the test would trip over later.
     */
    private fun <T : Preference> SettingsActivity.SettingsFragment.pref(key: String): T = findPreference<T>(key)!!

    /**
     * Picks the Teams record whose Name equals Backend.varsity; first throws
     * NoSuchElementException if there is none.
     */
    private fun varsity() = Backend.records("Teams").first { it.get("Name").asString == Backend.varsity }

    @Test
    fun showsOrgTeamSubscriptionAndVersion() {
        val (_, settings) = openSettings()
        assertEquals("Riverside Hawks Athletics", settings.pref<EditTextPreference>("preferences_orgSetting").text)
        assertEquals(Backend.varsity, settings.pref<EditTextPreference>("preferences_teamSetting").text)
        // Only the length of the subscription text is checked, which must be 10 characters.
        assertEquals(10, settings.pref<EditTextPreference>("preferences_subscription").text!!.length)
        assertEquals("App Version v1.10.1", settings.pref<Preference>("preferences_btnAppVersion").summary)
    }

    @Test
    fun thresholdChangesAreSavedOnTheServer() {
        val (_, settings) = openSettings()
        val highG = settings.pref<EditTextPreference>("preferences_impactSeverity")
        // An empty threshold is refused: the change listener returns false, so the preference does
        // not take the value.
        assertFalse(highG.callChangeListener(""))
        highG.callChangeListener("95")
        // Each threshold key maps to one Teams field: impactSeverity to HighG, impactQty to
        // HighGCountThreshold and crownImpactQty to TopOfHeadCountThreshold.
        waitFor("the save") { varsity().get("HighG").asInt == 95 }
        settings.pref<EditTextPreference>("preferences_impactQty").callChangeListener("4")
        waitFor("the count save") { varsity().get("HighGCountThreshold").asInt == 4 }
        settings.pref<EditTextPreference>("preferences_crownImpactQty").callChangeListener("6")
        waitFor("the crown save") { varsity().get("TopOfHeadCountThreshold").asInt == 6 }
        // HighG must still be 95 after the two later saves, so saving one threshold does not write
        // an older value over another.
        assertEquals(95, varsity().get("HighG").asInt)
        waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Threshold has been saved" }
        // Puts the team's HighG back to 80, so the record no longer holds the 95 written above.
        varsity().addProperty("HighG", 80)
    }

    @Test
    fun notificationSwitchesLoadAndSave() {
        val (_, settings) = openSettings()
        val start = settings.pref<SwitchPreferenceCompat>("preferences_startSession")
        val crown = settings.pref<SwitchPreferenceCompat>("preferences_crownImpact")
        // Both switches start checked, from the values of the loaded user-team association.
        waitFor("the association") { start.isChecked && crown.isChecked }
        settings.pref<SwitchPreferenceCompat>("preferences_impactyQty").callChangeListener(true)
        // Rereads the UserTeamAssociations record whose Id ends in "0001" each time it is called.
        val association = { Backend.records("UserTeamAssociations").first { it.get("Id").asString.endsWith("0001") } }
        waitFor("the saved switch") { association().get("impactQuantityNotifications").asBoolean }
        // The whole association is sent: the other switches keep their values.
        assertEquals(true, association().get("crownImpactQuantityNotifications").asBoolean)
        assertEquals(true, association().get("sessionStartNotifications").asBoolean)
        settings.pref<SwitchPreferenceCompat>("preferences_impactyQty").callChangeListener(false)
        waitFor("the switch back") { !association().get("impactQuantityNotifications").asBoolean }
    }

    @Test
    fun failedSavesAreReported() {
        val (_, settings) = openSettings()
        // Inside this block the threshold save and the switch save each show their own error
        // toast.
        Backend.withRefusedToken {
            settings.pref<EditTextPreference>("preferences_impactSeverity").callChangeListener("90")
            waitFor("the threshold error") { ShadowToast.getTextOfLatestToast() == "Error: Threshold was not saved" }
            settings.pref<SwitchPreferenceCompat>("preferences_startSession").callChangeListener(false)
            waitFor("the switch error") { ShadowToast.getTextOfLatestToast() == "Error: Setting was not saved" }
        }
    }

    @Test
    fun settingsScreenOpensOnItsOwn() {
        openSettings()
        // After openSettings, a separate SettingsActivity is built, and it must also reach a
        // resumed SettingsFragment.
        val screen = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        waitFor("its settings list") { screen.supportFragmentManager.fragments.any { it is SettingsActivity.SettingsFragment && it.isResumed } }
    }

    @Test
    fun changePasswordSendsNewValueAndRefusesBlankOrMask() {
        val (_, settings) = openSettings()
        val password = settings.pref<EditTextPreference>("preferences_changePassword")
        // A blank value ("  ") and the mask "********" give the same refusal toast.
        // ShadowToast.reset clears that toast, so the wait for the second value cannot pass on the
        // first value's toast.
        for (refused in listOf("  ", "********")) {
            password.callChangeListener(refused)
            waitFor("the refusal") { ShadowToast.getTextOfLatestToast() == "Password cannot be blank" }
            ShadowToast.reset()
        }
        // The coach's Users record is fetched once; the wait below reads its Password as the app
        // changes it.
        val coach = Backend.records("Users").first { it.get("UserName").asString == Backend.coach }
        password.callChangeListener("newHawks1")
        try {
            waitFor("the change") { coach.get("Password").asString == "newHawks1" }
            waitFor("the toast") { ShadowToast.getTextOfLatestToast() == "Password has been updated" }
        } finally {
            coach.addProperty("Password", Backend.coachPassword)
        }
    }

    @Test
    fun customerCareHelpAndSignOut() {
        val (main, settings) = openSettings()
        // With no e-mail app the tap does nothing; with one, it opens a message to support.
        shadowOf(main.application).checkActivities(true)
        settings.pref<Preference>("preferences_btnCustomerCare").performClick()
        assertTrue(Backend.started(main).none { it.action == Intent.ACTION_SENDTO })
        // Registers a mailto SENDTO handler with the shadow package manager, so that intent now
        // resolves, and then turns the activity check off.
        val mailApp = ResolveInfo()
        mailApp.activityInfo = ActivityInfo()
        mailApp.activityInfo.packageName = "mail.app"
        mailApp.activityInfo.name = "mail.app.Compose"
        shadowOf(main.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp)
        shadowOf(main.application).checkActivities(false)
        settings.pref<Preference>("preferences_btnCustomerCare").performClick()
        // last picks the newest SENDTO intent, the one from the second tap.
        val mail = Backend.started(main).last { it.action == Intent.ACTION_SENDTO }
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertArrayEquals(arrayOf("support@company.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        settings.pref<Preference>("preferences_btnHelpFAQ").performClick()
        assertTrue(Backend.startedNames(main).contains(HelpActivity::class.java.name))

        // Signing out must clear LoginService's token and the "userToken" entry in the "ai.team"
        // preferences, and must start LoginActivity.
        settings.pref<Preference>("preferences_btnSignOut").performClick()
        assertFalse(LoginService.instance.validToken())
        val prefs = main.getSharedPreferences("ai.team", Context.MODE_PRIVATE)
        assertNull(prefs.getString("userToken", null))
        assertTrue(Backend.startedNames(main).contains(LoginActivity::class.java.name))
        // With the token gone, a newly started StartupActivity is expected to lead on to
        // LoginActivity.
        val startup = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        follow(startup, LoginActivity::class.java)
    }
}
