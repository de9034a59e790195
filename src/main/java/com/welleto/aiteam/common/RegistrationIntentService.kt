/*
 * Registers the device with an Azure Notification Hub. On each intent it waits one second and
 * reads the FCM token from the default shared preferences. Only when no registrationID is stored
 * yet, it registers the token tagged with the logged-in user name, stores the returned id and
 * clears the saved token. Any exception is logged and swallowed, so a later intent tries again
 * while registrationID is still absent.
 */
package com.welleto.aiteam.common

import android.app.IntentService
import android.content.Intent
import android.preference.PreferenceManager
import android.util.Log
import com.welleto.aiteam.service.LoginService
import com.microsoft.windowsazure.messaging.NotificationHub
import java.util.concurrent.TimeUnit

/**
 * RegistrationIntentService is service to register notification hub settings for an authenticated user
 */
class RegistrationIntentService:IntentService("RegIntentService") {

    private var hub: NotificationHub? = null

    override fun onHandleIntent(intent: Intent?) {

        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        try {
            val timeUnit = TimeUnit.SECONDS
            timeUnit.sleep(1)
            val userId = LoginService.instance.request.userName
            val token = sharedPreferences.getString("FCMtoken", "")

            // A stored registrationID makes every later intent a no-op; only removing that key
            // lets this service register again.
            if (sharedPreferences.getString("registrationID", null) == null) {

                val hub =
                    NotificationHub(Setting.getInstance().hubName, Setting.getInstance().defaultFullSharedAccessSignature, this)
                Log.d(TAG, "Attempting a new registration with NH using FCM token : $token")
                hub.register(token).registrationId

                // updating user id against notification hub registration
                val regId = hub.register(token, userId).registrationId
                Log.d(TAG, "New NH Registration Successfully - RegId : $regId")

                sharedPreferences.edit().putString("registrationID", regId).apply()
                sharedPreferences.edit().putString("FCMtoken", null).apply()

            }

        } catch (e: Exception) {
            Log.e(TAG, "Failed to complete token refresh, notification registration")
        }

    }

    companion object {
        private const val TAG = "RegIntentService"
    }
}
