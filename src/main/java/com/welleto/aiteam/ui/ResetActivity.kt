/*
 * Lets the user ask for a password reset by user name and reports the outcome. onCreate wires the
 * views. onClick checks that a name was typed, builds a ResetPasswordRequest and subscribes to
 * ResetService.post. The success and error callbacks each show a toast through runOnUiThread and
 * then close the screen, so the outcome is reported whichever thread the result arrives on.
 */
package com.welleto.aiteam.ui

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.welleto.aiteam.R
import com.welleto.aiteam.model.ResetPasswordRequest
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.service.ResetService

class ResetActivity : AppCompatActivity(), View.OnClickListener {
    private lateinit var userNameEditText: EditText
    private lateinit var resetButton: Button
    private lateinit var backButton: ImageButton

    private val mTag = "AITeam ResetActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reset)

        userNameEditText = findViewById(R.id.editText_reset_username)

        resetButton = findViewById<Button>(R.id.button_reset)
        resetButton.setOnClickListener(this)

        backButton = findViewById(R.id.reset_button_back)
        backButton.setOnClickListener { finish() }
    }

    /**
     * Always calls toggleSoftInput rather than a direct hide. It uses SHOW_IMPLICIT when the
     * manager reports isActive, and HIDE_IMPLICIT_ONLY otherwise.
     */
    fun isKeyBoardShow(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        if (imm.isActive) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
            return
        }
        imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    override fun onClick(view: View) {
        // dismiss keyboard
        isKeyBoardShow(this)

        val userName = userNameEditText.text.toString()

        // Only an empty string is rejected, so a name of spaces such as "  " is still sent to the
        // service.
        if (userName.isEmpty()) {
            this.runOnUiThread {
                Toast.makeText(this.applicationContext, "Must provide user name", Toast.LENGTH_SHORT).show()
            }
        }
        else {
            val resetPasswordRequest = ResetPasswordRequest()
            resetPasswordRequest.userName = userName

            // The Disposable returned by subscribe is not kept, so the request is not tied to the
            // activity's lifetime.
            val resetService = ResetService.getInstance()
            resetService
                    .post(resetPasswordRequest)
                    .subscribe({result -> onResetSuccess(result)},
                            {throwable -> onResetFailure()})
        }
    }

    /**
     * A result with success false also finishes the activity; only the toast text differs from the
     * success case.
     */
    private fun onResetSuccess(result: Result) {
        if(result.success)
            this.runOnUiThread {
                Toast.makeText(this.applicationContext, "Reset Success", Toast.LENGTH_SHORT).show()
                finish()
            }
        else
            this.runOnUiThread {
                Toast.makeText(this.applicationContext, "Reset Failure", Toast.LENGTH_SHORT).show()
                finish()
            }

    }

    /**
     * The throwable is dropped, so only a fixed log line and the generic unavailable message
     * remain.
     */
    private fun onResetFailure() {
        Log.e(mTag, "Reset Activity Error")
        this.runOnUiThread {
            Toast.makeText(this.applicationContext, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
