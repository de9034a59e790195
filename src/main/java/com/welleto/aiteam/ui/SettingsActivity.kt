/*
 * Shows the app's settings screen: the activity only hosts a preference fragment, and the fragment
 * connects each preference from the XML to a listener that writes the change into a model object
 * and sends it to a service. onResume copies the current org, team, token, subscription and user
 * from the values the services hold and fills the display entries and threshold fields. It then
 * requests the user's team associations, and the reply sets the notification switches. Threshold
 * edits change mCurrentTeam and switch edits change mUserTeamAssociation, so both depend on
 * onResume, and on its asynchronous reply, having run first. Each save reports its outcome with a
 * toast posted to the UI thread.
 */
package com.welleto.aiteam.ui

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.welleto.aiteam.R
import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.DateUtility
import com.welleto.aiteam.model.ChangePasswordRequest
import com.welleto.aiteam.model.Org
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.Subscription
import com.welleto.aiteam.model.Team
import com.welleto.aiteam.model.Token
import com.welleto.aiteam.model.User
import com.welleto.aiteam.model.UserTeamAssociation
import com.welleto.aiteam.service.LoginService
import com.welleto.aiteam.service.OrgService
import com.welleto.aiteam.service.SubscriptionService
import com.welleto.aiteam.service.TeamService
import com.welleto.aiteam.service.UserService
import com.welleto.aiteam.service.UserTeamAssociationService

/**
 * Hosts SettingsFragment in the settings container; all behaviour lives in the fragment.
 */
class SettingsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)

        supportFragmentManager
            .beginTransaction()
            .replace(R.id.settings, SettingsFragment())
            .commit()
        // The ?. call skips this when the theme provides no action bar.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        private lateinit var sharedPref: SharedPreferences
        private lateinit var preferencesImpactSeveritySwitch: SwitchPreferenceCompat
        private lateinit var preferencesCrownImpact: SwitchPreferenceCompat
        private lateinit var preferencesImpactyQty: SwitchPreferenceCompat
        private lateinit var preferencesBtnCustomerCare: Preference
        private lateinit var preferencesBtnHelpFAQ: Preference
        private lateinit var preferencesBtnSignOut: Preference
        private lateinit var preferencesBtnAppVersion: Preference
        lateinit var preferencesChangePassword: EditTextPreference
        private lateinit var preferencesStartSession: SwitchPreferenceCompat
        private lateinit var preferencesImpactSeverity: EditTextPreference
        private lateinit var preferencesImpactQty: EditTextPreference
        private lateinit var preferencesCrownImpactQty: EditTextPreference

        /**
         * Working copies of server objects, replaced in onResume from each service's current
         * value; the defaults only last until the first resume. mCurrentTeam and
         * mUserTeamAssociation are edited in place by the listeners and sent whole to the server.
         */
        private var mOrg: Org = Org()
        private var mToken: Token = Token()
        private var mCurrentTeam: Team = Team()
        private var mSubscription: Subscription = Subscription()
        private var mUser: User = User()
        private var mUserTeamAssociation: UserTeamAssociation = UserTeamAssociation()

        /**
         * Display entries whose text onResume fills from the org, team and subscription.
         */
        private lateinit var teamNamePreference: EditTextPreference
        private lateinit var orgSettingPreference: EditTextPreference
        private lateinit var subscriptionExpirationPreference: EditTextPreference

        /**
         * The host activity, used to post to the UI thread, for application-context toasts and for
         * intents; assigned at the start of onCreatePreferences.
         */
        lateinit var mainActivity: AppCompatActivity

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey)

            // Initialize variables
            mainActivity = activity as AppCompatActivity
            // Sign-out clears stored credentials in this private preferences file; if the lookup
            // yields null, setup stops here and no preference below is bound.
            sharedPref = mainActivity.getSharedPreferences("ai.team", Context.MODE_PRIVATE) ?: return

            // Get preferences
            orgSettingPreference = findPreference("preferences_orgSetting")!!
            teamNamePreference = findPreference("preferences_teamSetting")!!
            subscriptionExpirationPreference = findPreference("preferences_subscription")!!
            preferencesChangePassword = findPreference("preferences_changePassword")!!
            // Runs each time the edit dialog binds its field: it hides typed characters and
            // selects the current text, so typing replaces the mask instead of adding to it.
            preferencesChangePassword.setOnBindEditTextListener {
                it.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                it.transformationMethod = PasswordTransformationMethod.getInstance()
                it.selectAll()
            }

            // Checks the entered text and, if it is usable, sends a change request. The listener
            // returns true in every branch, so the field accepts the entry until a callback writes
            // the mask back.
            preferencesChangePassword.onPreferenceChangeListener = Preference.OnPreferenceChangeListener{
                    _, o ->

                val value = o.toString()

                // Blank input and the unchanged mask are both refused with the blank-password
                // toast; opening the dialog and pressing OK submits "********" and sends nothing.
                if (!value.isBlank() && value != "********") {
                    val passwordData = ChangePasswordRequest()
                    // The old password is the one held in LoginService's login request, and the
                    // request carries the whole user loaded in onResume.
                    passwordData.oldpassword = LoginService.instance.request.password
                    passwordData.newpassword = value
                    passwordData.user = mUser

                    // Both outcomes reset the field to the mask and differ only in the toast; the
                    // callbacks post to the UI thread because they may arrive on another thread.
                    UserService.getInstance().changePassword(passwordData).subscribe({
                        mainActivity.runOnUiThread {
                            preferencesChangePassword.text = "********"
                            Toast.makeText(context, "Password has been updated", Toast.LENGTH_SHORT).show()
                        }
                    }, {
                        // API call failed
                        mainActivity.runOnUiThread {
                            preferencesChangePassword.text = "********"
                            Toast.makeText(context, "Error saving new password", Toast.LENGTH_SHORT).show()
                        }
                    })
                } else {
                    mainActivity.runOnUiThread {
                        Toast.makeText(context, "Password cannot be blank", Toast.LENGTH_SHORT).show()
                    }
                }
                true
            }

            // Starts the field on the mask so no real password is shown; the check in the change
            // listener relies on this value to detect an untouched submit.
            preferencesChangePassword.text = "********"

            preferencesImpactSeverity = findPreference("preferences_impactSeverity")!!
            // Asks for a digits-only keyboard; the value still arrives as text and is parsed in
            // the listener.
            preferencesImpactSeverity.setOnBindEditTextListener {
                it.inputType = InputType.TYPE_CLASS_NUMBER
            }
            // Parses the entry into mCurrentTeam.highG and saves the whole team. For example, "15"
            // sets highG to 15 and triggers a save, while "1x" makes toIntOrNull return null and
            // the listener returns false.
            preferencesImpactSeverity.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->

                if (o != null) {
                    val value = o.toString().toIntOrNull() ?: return@OnPreferenceChangeListener false
                    mCurrentTeam.highG = value
                    onUpdateThresholdChange()
                }
                // A blank or non-numeric entry is refused. Returning true lets the preference keep
                // the new value whether or not the server save later succeeds.
                true
            }

            preferencesImpactQty = findPreference("preferences_impactQty")!!
            preferencesImpactQty.setOnBindEditTextListener {
                it.inputType = InputType.TYPE_CLASS_NUMBER
            }
            // Same parse-and-save flow as the severity field, writing highGCountThreshold; a null
            // new value skips the save but still returns true.
            preferencesImpactQty.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->

                if (o != null) {
                    val value = o.toString().toIntOrNull() ?: return@OnPreferenceChangeListener false
                    mCurrentTeam.highGCountThreshold = value
                    onUpdateThresholdChange()
                }

                true
            }

            preferencesCrownImpactQty = findPreference("preferences_crownImpactQty")!!
            preferencesCrownImpactQty.setOnBindEditTextListener {
                it.inputType = InputType.TYPE_CLASS_NUMBER
            }
            // Same flow again, writing topOfHeadCountThreshold.
            preferencesCrownImpactQty.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->
                if (o != null) {
                    val value = o.toString().toIntOrNull() ?: return@OnPreferenceChangeListener false
                    mCurrentTeam.topOfHeadCountThreshold = value
                    onUpdateThresholdChange()
                }

                true
            }

            preferencesStartSession = findPreference("preferences_startSession")!!
            // A switch's new value is a Boolean, so parseBoolean of its string is true only for
            // "true" in any letter case. The flag goes into mUserTeamAssociation, which is the
            // matching association from onUserTeamAssoc or the default object if no match has
            // arrived, and the whole object is saved.
            preferencesStartSession.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->
                if (o != null) {
                    val value = java.lang.Boolean.parseBoolean(o.toString())
                    mUserTeamAssociation.sessionStartNotifications = value
                    onUpdateNotificationSettingChange()
                }

                true
            }

            preferencesCrownImpact = findPreference("preferences_crownImpact")!!
            // Same flow, writing crownImpactQuantityNotifications.
            preferencesCrownImpact.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->
                if (o != null) {
                    val value = java.lang.Boolean.parseBoolean(o.toString())
                    mUserTeamAssociation.crownImpactQuantityNotifications = value
                    onUpdateNotificationSettingChange()
                }

                true
            }

            preferencesImpactyQty = findPreference("preferences_impactyQty")!!
            // Same flow, writing impactQuantityNotifications; the key must match the XML exactly
            // as spelled.
            preferencesImpactyQty.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->
                if (o != null) {
                    val value = java.lang.Boolean.parseBoolean(o.toString())
                    mUserTeamAssociation.impactQuantityNotifications = value
                    onUpdateNotificationSettingChange()
                }

                true
            }

            preferencesImpactSeveritySwitch = findPreference("preferences_impactSeveritySwitch")!!
            // Same flow, writing impactSeverityNotifications.
            preferencesImpactSeveritySwitch.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, o ->
                if (o != null) {
                    val value = java.lang.Boolean.parseBoolean(o.toString())
                    mUserTeamAssociation.impactSeverityNotifications = value
                    onUpdateNotificationSettingChange()
                }

                true
            }

            preferencesBtnCustomerCare = findPreference("preferences_btnCustomerCare")!!
            // Click listeners return true to mark the click as handled.
            preferencesBtnCustomerCare.setOnPreferenceClickListener {
                onCustomerCareClick()
                true
            }

            preferencesBtnHelpFAQ = findPreference("preferences_btnHelpFAQ")!!
            preferencesBtnHelpFAQ.setOnPreferenceClickListener {
                onHelpClick()
                true
            }

            preferencesBtnSignOut = findPreference("preferences_btnSignOut")!!
            preferencesBtnSignOut.setOnPreferenceClickListener {
                onLogOutClick()
                true
            }

            preferencesBtnAppVersion = findPreference("preferences_btnAppVersion")!!
            preferencesBtnAppVersion.summary = "App Version v1.10.1"
            // This listener only consumes the click.
            preferencesBtnAppVersion.setOnPreferenceClickListener {
                true
            }
        }

        /**
         * Reloads state every time the screen resumes, so returning from another screen picks up a
         * newly selected team. Each service value is read with !!, so this throws if the org,
         * team, token, subscription or user is not loaded yet. The association request is
         * asynchronous; until its reply arrives, switch edits go to the association object already
         * held.
         */
        override fun onResume() {
            super.onResume()

            mOrg = OrgService.instance.org.value!!
            mCurrentTeam = TeamService.getInstance().selectedTeam.value!!
            mToken = LoginService.instance.token.value!!
            mSubscription = SubscriptionService.getInstance().subscription.value!!
            mUser = UserService.getInstance().user.value!!
            UserTeamAssociationService.instance.getUserTeamAssociation(mUser.id!!).subscribe({onUserTeamAssoc(it)}, ::onUserTeamAssocFailure)

            // Set preferences summary text
            orgSettingPreference.text = mOrg.name
            teamNamePreference.text = mCurrentTeam.name
            // The expiration is optional; with none, the entry keeps the text it already had.
            if (mSubscription.expiration != null)
            {
                subscriptionExpirationPreference.text = DateUtility.formatDateOnly2(mSubscription.expiration!!)
            }

            // Update thresholds
            if (mCurrentTeam.highG > 0) {
                preferencesImpactSeverity.text = Integer.toString(mCurrentTeam.highG)
            }

            if (mCurrentTeam.highGCountThreshold > 0) {
                preferencesImpactQty.text = Integer.toString(mCurrentTeam.highGCountThreshold)
            }

            if (mCurrentTeam.topOfHeadCountThreshold > 0) {
                preferencesCrownImpactQty.text = Integer.toString(mCurrentTeam.topOfHeadCountThreshold)
            }

            // Teams with neither hasCuePlus nor hasVector lose the three impact-notification
            // switches; the session-start switch stays visible.
            if (!mCurrentTeam.hasCuePlus && !mCurrentTeam.hasVector)
            {
                preferencesImpactSeveritySwitch.isVisible = false
                preferencesCrownImpact.isVisible = false
                preferencesImpactyQty.isVisible = false
            }

        }

        /**
         * Parses result.data as a JSON array of associations and keeps the first one whose teamId
         * equals the current team's id. If none matches, mUserTeamAssociation and the switches
         * stay as they were. Setting isChecked directly does not call the change listeners, so
         * loading these values sends no update back to the server.
         */
        private fun onUserTeamAssoc(result: Result) {
            if (result.success) {
                val userTeamAssociationList = Common.gson.fromJson(result.data, Array<UserTeamAssociation>::class.java)

                for (item in userTeamAssociationList)
                {
                    if (item.teamId == mCurrentTeam.id)
                    {
                        mUserTeamAssociation = item

                        preferencesStartSession.isChecked = item.sessionStartNotifications
                        preferencesCrownImpact.isChecked = item.crownImpactQuantityNotifications
                        preferencesImpactyQty.isChecked = item.impactQuantityNotifications
                        preferencesImpactSeveritySwitch.isChecked = item.impactSeverityNotifications
                        break
                    }
                }
            } else {
                // A reply with success false is only logged, and the switches keep their current
                // states.
                Log.e("Settings Activity", "Error getting user team association")
            }
        }

        /**
         * Errors signalled by the request land here and are only logged.
         */
        private fun onUserTeamAssocFailure(t: Throwable) {
            Log.e("Settings Activity", "Error getting user team associations " + t.message)
        }

        /**
         * ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, and the
         * recipient goes in EXTRA_EMAIL. resolveActivity avoids ActivityNotFoundException on a
         * device with no email app. A detached fragment has no package manager, so the click then
         * does nothing.
         */
        private fun onCustomerCareClick() {
            val email = Intent(Intent.ACTION_SENDTO)
            email.data = Uri.parse("mailto:")
            email.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@company.example"))
            val packageManager = activity?.packageManager
            if (packageManager != null) {
                if (email.resolveActivity(packageManager) != null) startActivity(email)
            }
        }

        /**
         * Opens the help screen on top of settings.
         */
        private fun onHelpClick() {
            val viewIntent = Intent(mainActivity, HelpActivity::class.java)
            startActivity(viewIntent)
        }

        /**
         * Expires the token in LoginService and nulls the stored userToken and userObject entries
         * before starting the login screen; apply writes the change asynchronously.
         */
        private fun onLogOutClick() {

            LoginService.instance.expireToken()
            val sharedPrefs = sharedPref.edit()
            sharedPrefs.putString("userToken", null)
            sharedPrefs.putString("userObject", null)
            sharedPrefs.apply()

            val viewIntent = Intent(mainActivity, LoginActivity::class.java)
            startActivity(viewIntent)
        }

        /**
         * Sends the whole mCurrentTeam, so every threshold edited so far goes out with each save.
         * A reply with success false and a failed call show the same error toast. The toasts use
         * the application context, so they do not depend on the fragment still being attached.
         */
        private fun onUpdateThresholdChange() {
            TeamService.getInstance().updateThreshold(mCurrentTeam).subscribe({ result ->
                if (result.success) {
                    mainActivity.runOnUiThread {
                        Toast.makeText(
                            mainActivity.applicationContext,
                            "Threshold has been saved",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    mainActivity.runOnUiThread {
                        Toast.makeText(
                            mainActivity.applicationContext,
                            "Error: Threshold was not saved",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }, {
                mainActivity.runOnUiThread {
                    Toast.makeText(mainActivity.applicationContext, "Error: Threshold was not saved", Toast.LENGTH_SHORT).show()
                }
            })

        }

        /**
         * Sends the whole mUserTeamAssociation after any switch change, with the same three
         * outcomes and toasts as the threshold save.
         */
        private fun onUpdateNotificationSettingChange() {
            UserTeamAssociationService.instance.updateUserTeamAssociation(mUserTeamAssociation).subscribe({ result ->
                if (result.success) {
                    mainActivity.runOnUiThread {
                        Toast.makeText(mainActivity.applicationContext, "Setting has been saved", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    mainActivity.runOnUiThread {
                        Toast.makeText(mainActivity.applicationContext, "Error: Setting was not saved", Toast.LENGTH_SHORT).show()
                    }
                }
            }, {
                mainActivity.runOnUiThread {
                    Toast.makeText(mainActivity.applicationContext, "Error: Setting was not saved", Toast.LENGTH_SHORT).show()
                }
            })
        }
    }
}
