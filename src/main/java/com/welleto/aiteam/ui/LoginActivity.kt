/*
 * Collects a username and password, rejects empty ones and sends them through LoginService. On an
 * authorized response it publishes the token and user to LoginService and UserService, stores both
 * as JSON in the "ai.team" preferences and opens LoadingActivity. The username goes into the
 * default shared preferences and is filled back in on the next start. The other buttons open the
 * reset screen, a mail composer and a privacy web page. onTouch and isKeyBoardShow clear a field
 * and toggle the soft keyboard.
 */
package com.welleto.aiteam.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.welleto.aiteam.R
import com.welleto.aiteam.common.Common
import com.welleto.aiteam.model.LoginRequest
import com.welleto.aiteam.model.LoginResponse
import com.welleto.aiteam.model.Token
import com.welleto.aiteam.model.User
import com.welleto.aiteam.service.LoginService
import com.welleto.aiteam.service.UserService

class LoginActivity : AppCompatActivity(), View.OnClickListener {

    private val mTag = "AITeam LoginActivity"

    private lateinit var loginLogoImageView: ImageView
    private lateinit var usernameEditText: EditText
    private lateinit var passwordEditText: EditText
    private lateinit var loginButton: Button
    private lateinit var forgotPasswordButton: Button
    private lateinit var contactUsButton: Button
    private lateinit var privacyButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        loginLogoImageView = findViewById<View>(R.id.imageView_login_logo) as ImageView
        usernameEditText = findViewById<View>(R.id.editText_login_username) as EditText
        passwordEditText = findViewById<View>(R.id.editText_login_password) as EditText
        loginButton = findViewById<View>(R.id.button_login) as Button

        // The lambda forwards to onClick, the View.OnClickListener method this class implements,
        // while the other buttons call their own handlers.
        loginButton.setOnClickListener{this.onClick(it)}

        forgotPasswordButton = findViewById<View>(R.id.button_forgot_password) as Button
        forgotPasswordButton.setOnClickListener{this.onForgotPasswordClick(it)}

        contactUsButton = findViewById<View>(R.id.button_contact_us) as Button
        contactUsButton.setOnClickListener{this.onContactUsClick(it)}

        privacyButton = findViewById<View>(R.id.button_privacy_policy) as Button
        privacyButton.setOnClickListener{this.onPrivacyClick(it)}

        val preferenceManager = PreferenceManager.getDefaultSharedPreferences(this)
        // Missing keys return the empty default, so both fields start blank on the first run.
        val savedUsername = preferenceManager?.getString("username", "")
        // onClick removes this key on every login attempt, so after an attempt this reads the
        // empty default unless the key is written again.
        val savedPassword = preferenceManager.getString("password", "")

        usernameEditText.setText(savedUsername)
        passwordEditText.setText(savedPassword)
    }

    /**
     * Returns true for every event, so each touch is consumed. On a press, a field with text is
     * cleared first and an empty field is left alone, and in both cases the keyboard is then
     * toggled.
     */
    private fun onTouch(editText: EditText, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN && editText.text.isNullOrEmpty()) {
            isKeyBoardShow(this)
            return true
        }
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            editText.setText("")
            isKeyBoardShow(this)
        }
        return true
    }

    /**
     * Returns nothing. When the input method manager reports itself active it toggles with
     * SHOW_IMPLICIT, and otherwise it toggles with HIDE_IMPLICIT_ONLY.
     */
    fun isKeyBoardShow(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager;
        if (inputMethodManager.isActive)
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        else
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    override fun onClick(view: View) {
        val username = usernameEditText.text.toString()
        val password = passwordEditText.text.toString()
        // The comparison is exact, so whitespace-only input passes this check and is sent to the
        // server.
        if (username == "") {
            Toast.makeText(applicationContext, R.string.username_empty, Toast.LENGTH_SHORT).show()
            return
        }
        if (password == "") {
            Toast.makeText(applicationContext, R.string.password_empty, Toast.LENGTH_SHORT).show()
            return
        }
        Log.d(mTag, "loginButton click listener running")
        val loginRequest = LoginRequest()
        loginRequest.userName = username
        loginRequest.password = password

        // The username is saved and the password key removed before the request is sent, so both
        // take effect even if the login then fails.
        val editor = PreferenceManager.getDefaultSharedPreferences(this).edit()
        editor.putString("username", username)
        editor.remove("password")
        editor.apply()

        // Every error, HTTP or network, produces the same services-unavailable toast, because the
        // lambda ignores the throwable.
        LoginService.instance.login(loginRequest).subscribe(this::onLoginSuccess, { onLoginFailure() })
    }

    fun onForgotPasswordClick(view: View) {
        val intent = Intent(this, ResetActivity::class.java)
        startActivity(intent)
    }

    fun onContactUsClick(view: View) {
        val intent = Intent(Intent.ACTION_SENDTO)
        intent.data = Uri.parse("mailto:")
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@company.example"))
        // resolveActivity guards startActivity, so on a device with no mail app the tap does
        // nothing instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(packageManager) != null) startActivity(intent)
    }

    fun onPrivacyClick(view: View) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://www.company.example/privacy/")
        startActivity(intent)
    }

    private fun onLoginSuccess(loginResponse: LoginResponse) {
        if (loginResponse.authorized) {
            // A null token or user in an authorized response is replaced by an empty Token() or
            // User(), so each subject always receives an object.
            LoginService.instance.token.onNext(loginResponse.userToken ?: Token())
            UserService.getInstance().user.onNext(loginResponse.user ?: User())
            // Mode 0 is Context.MODE_PRIVATE. This file is separate from the default preferences
            // that hold the username.
            val prefs = this.getSharedPreferences("ai.team", 0) ?: return
            val editor = prefs.edit()
            // The raw response fields are serialized here rather than the empty defaults used
            // above, so a null one is stored as the JSON text "null".
            editor.putString("userToken", Common.gson.toJson(loginResponse.userToken))
            editor.putString("userObject", Common.gson.toJson(loginResponse.user))
            editor.apply()
            runOnUiThread {
                Toast.makeText(applicationContext, "Login Success", Toast.LENGTH_SHORT).show()
            }
            // LoginActivity is not finished, so going back from the loading screen returns here.
            val intent = Intent(this, LoadingActivity::class.java)
            startActivity(intent)
        } else {
            // A false authorized flag means the call completed but the credentials were rejected,
            // which is reported differently from the services-unavailable toast in onLoginFailure.
            runOnUiThread {
                Toast.makeText(applicationContext, "Login Failure", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onLoginFailure() {
        runOnUiThread {
            Toast.makeText(applicationContext, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
        }
    }
}
