/*
 * Shows and edits a concussion-sign assessment for the impact currently published by
 * ImpactService, with eight switches and a free-text description mapped one-to-one onto Assessment
 * fields. onResume checks the login token and, when the impact already carries a non-blank
 * assessmentId, fetches that assessment and fills the form. saveOnClick later picks update when
 * the impact has an id and add when it does not. Each server call shows a non-cancelable progress
 * dialog built in code, whose title TextView gets a fixed view id so the async callbacks can find
 * it; those callbacks do UI work through runOnUiThread and dismiss the dialog. mAssessment is set
 * only by a successful get, so the update path relies on that fetch having completed first.
 */
package com.welleto.aiteam.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.welleto.aiteam.R
import com.welleto.aiteam.common.Common
import com.welleto.aiteam.model.AlertImpact
import com.welleto.aiteam.model.Assessment
import com.welleto.aiteam.model.Org
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.service.AssessmentService
import com.welleto.aiteam.service.ImpactService
import com.welleto.aiteam.service.LoginService
import com.welleto.aiteam.service.OrgService

import java.util.UUID

class AssessmentActivity : AppCompatActivity() {
    /**
     * Log tag passed to every Log call in this activity.
     */
    private var mTag = "AITeam Assessment"
    private lateinit var descriptionTextView: TextView
    private lateinit var nauseaSwitch: Switch
    private lateinit var headacheSwitch: Switch
    private lateinit var blurredSwitch: Switch
    private lateinit var earsRingingSwitch: Switch
    private lateinit var lossMemorySwitch: Switch
    private lateinit var lossOfConsciousness: Switch
    private lateinit var disorientationSwitch: Switch
    private lateinit var balanceSwitch: Switch
    private lateinit var saveButton: Button
    private lateinit var backButton: ImageButton
    /**
     * Captured once in onCreate from OrgService's current value; it supplies orgId when a new
     * assessment is added.
     */
    private var mOrg: Org? = null
    /**
     * Re-read from ImpactService on every onResume; its assessmentId decides between fetching,
     * adding and updating.
     */
    private var mImpact: AlertImpact? = null
    /**
     * Server copy filled in by onGetSuccess; updateAssessment edits this object in place and sends
     * it back, so ids it already holds are kept.
     */
    private var mAssessment: Assessment? = null
    /**
     * Each of the three progress dialogs is paired with a view id that is set on its title
     * TextView, so the callbacks can look the title up with findViewById on the dialog.
     */
    private var mGetDialog: AlertDialog? = null
    private var mGetTitleId = 100
    private var mAddDialog: AlertDialog? = null
    private var mAddTitleId = 101
    private var mUpdateDialog: AlertDialog? = null
    private var mUpdateTitleId = 102

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assessment)

        // If OrgService has not yet emitted a value this stays null, and new assessments are then
        // sent with a null orgId.
        mOrg = OrgService.instance.org.value
        descriptionTextView = findViewById(R.id.textEdit_assessment_Details)
        // Selecting all on focus lets a tap replace the whole existing description instead of
        // appending to it.
        descriptionTextView.setSelectAllOnFocus(true)
        nauseaSwitch = findViewById(R.id.switch_assessment_nausea)
        headacheSwitch = findViewById(R.id.switch_assessment_headache)
        blurredSwitch = findViewById(R.id.switch_assessment_blurredVision)
        earsRingingSwitch = findViewById(R.id.switch_assessment_earsRinging)
        lossMemorySwitch = findViewById(R.id.switch_assessment_lossOfMemory)
        lossOfConsciousness = findViewById(R.id.switch_assessment_lossOfConsciousness)
        disorientationSwitch = findViewById(R.id.switch_assessment_confusion)
        balanceSwitch = findViewById(R.id.switch_assessment_balance)
        saveButton = findViewById(R.id.assessment_button_save)
        saveButton.setOnClickListener {
            saveOnClick()
        }
        backButton = findViewById(R.id.assessment_button_back)
        backButton.setOnClickListener {
            // Leaves without saving; no request is made.
            finish()
        }
    }

    override fun onResume() {
        super.onResume()

        // On an expired token validToken shows the login dialog and returns false, so nothing is
        // fetched and the form stays empty.
        if (validToken()) {
            mImpact = ImpactService.instance.impact.value

            // Both a null id and the blank UUID mean no assessment exists yet. For example, a
            // fresh impact whose assessmentId equals Common.BlankUUIDFromString skips the fetch,
            // and a later save goes to addAssessment.
            if (mImpact?.assessmentId != null && mImpact!!.assessmentId != Common.BlankUUIDFromString) {
                getAssessment(mImpact!!.assessmentId!!)
            }
        }
    }

    /**
     * Returns LoginService's token check unchanged. When it is false it also shows an information
     * dialog on the UI thread, whose OK button dismisses it and starts LoginActivity; this
     * activity itself is not finished.
     */
    fun validToken(): Boolean {
        if (!LoginService.instance.validToken()) {
            this@AssessmentActivity.runOnUiThread {
                val dialogLayout =
                    LayoutInflater.from(this@AssessmentActivity).inflate(R.layout.information_dialog, null)
                val messageDialog = AlertDialog.Builder(this@AssessmentActivity).create()
                messageDialog.setView(dialogLayout)

                val dialogTitle = dialogLayout.findViewById<TextView>(R.id.informationDialog_textView_title)
                dialogTitle.setText("Login Expired")
                val dialogMessage = dialogLayout.findViewById<TextView>(R.id.informationDialog_textView_message)
                dialogMessage.setText("Please check your internet \r\n connection and try again")
                val okButton = dialogLayout.findViewById<Button>(R.id.informationDialog_button_ok)
                okButton.setOnClickListener {
                    messageDialog.dismiss()
                    startActivity(Intent(this@AssessmentActivity, LoginActivity::class.java))
                }
                messageDialog.show()
            }

            return false
        }

        return true
    }

    /**
     * Checks the token, then requires a real description before asking for confirmation.
     * Understood sends the form as an update or an add. Cancel dismisses the dialog and closes the
     * screen, so unsaved edits are lost.
     */
    private fun saveOnClick() {
        try {
            if(validToken()) {
                // Rejects both the placeholder text and an empty field. For example, an empty
                // description fails isNotEmpty and only shows the toast, with no dialog and no
                // request.
                if(descriptionTextView.text.toString() != "Assessment details here" && descriptionTextView.text != null && descriptionTextView.text.isNotEmpty()) {
                    val alertDialog = AlertDialog.Builder(this@AssessmentActivity)
                    alertDialog.setTitle("Assessment")
                    alertDialog.setMessage("If any of these signs are observed after a direct or indirect blow to the head, the athlete should stop " +
                            "participation, be evaluated by a medical professional and should not be permitted to return to sport the same day if a concussion is suspected.")
                    alertDialog.setPositiveButton("Understood") { _, _ ->
                        if (mImpact?.assessmentId != Common.BlankUUIDFromString && mImpact?.assessmentId != null) {
                            updateAssessment()
                        } else {
                            addAssessment()
                        }
                    }

                    alertDialog.setNegativeButton("Cancel") { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }

                    val alert = alertDialog.create()
                    alert.show()
                } else {
                    this@AssessmentActivity.runOnUiThread {
                        Toast.makeText(
                            applicationContext,
                            "Must enter a description",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
            }
        } catch (ex: Exception) {
            Log.e(mTag, ex.message.toString())
        }
    }

    /**
     * On ACTION_DOWN it clears the placeholder so typing starts from an empty field, then toggles
     * the keyboard. It returns true for every event, which consumes all touches passed to it.
     */
    private fun onDescriptionTouch(motion: MotionEvent): Boolean {
        if (motion.action == MotionEvent.ACTION_DOWN) {
            if (descriptionTextView.text.toString() == "Assessment details here") {
                descriptionTextView.text = ""
            }

            isKeyBoardShow(this@AssessmentActivity)
        }

        return true
    }

    /**
     * Toggles the soft keyboard. When the input method manager reports active, SHOW_IMPLICIT goes
     * in as the show flag; otherwise it goes in as the hide flag and the show flag is 0.
     */
    fun isKeyBoardShow(activity: Activity) {
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm.isActive) {
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
        } else {
            imm.toggleSoftInput(0, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * Shows a blocking progress dialog, then requests the assessment by id. onGetSuccess or
     * onGetFailure fills the form or reports the error, and both dismiss the dialog.
     */
    private fun getAssessment(assessmentId: UUID) {
        try {
            val layout = LinearLayout(this@AssessmentActivity)
            layout.orientation = LinearLayout.HORIZONTAL
            layout.setPadding(30, 30, 30, 30)
            layout.gravity = Gravity.CENTER
            // The first params object is shared by the layout and the progress bar. It is
            // reassigned before the TextView so the text gets its own instance.
            var llp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            llp.gravity = Gravity.CENTER
            layout.layoutParams = llp

            var progressBar = ProgressBar(this@AssessmentActivity)
            progressBar.isIndeterminate = true
            // The right padding leaves a gap between the spinner and the title text.
            progressBar.setPadding(0, 0, 30, 0)
            progressBar.layoutParams = llp

            llp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            llp.gravity = Gravity.CENTER
            val tv = TextView(this@AssessmentActivity)
            // This id is what lets the callbacks find this TextView later through mGetDialog.
            tv.id = mGetTitleId
            tv.text = getString(R.string.getting_assessment)
            tv.setTextColor(Color.parseColor("#000000"))
            tv.textSize = 20f
            tv.layoutParams = llp

            layout.addView(progressBar)
            layout.addView(tv)

            val builder = AlertDialog.Builder(this@AssessmentActivity)
            // The dialog cannot be dismissed by back or by an outside touch, so it stays up until
            // a callback dismisses it.
            builder.setCancelable(false)
            builder.setView(layout)

            mGetDialog = builder.create()
            mGetDialog?.setCanceledOnTouchOutside(false)
            mGetDialog?.show()

            // The thread the callbacks run on is decided by AssessmentService, which is why each
            // handler routes view work through runOnUiThread.
            AssessmentService.instance.getById(assessmentId).subscribe(
                { results: Result -> onGetSuccess(results) }
            ) { posts: Throwable -> onGetFailure(posts) }
        } catch (ex: Exception) {
            Log.e(mTag, ex.toString())
            this@AssessmentActivity.runOnUiThread {
                // The failure text is set and the dialog is dismissed in the same block, so the
                // text is replaced only just before the dialog closes.
                val title = mGetDialog?.findViewById<TextView>(mGetTitleId)
                title?.text = getString(R.string.unable_to_retrieve_assessment)

                mGetDialog?.dismiss()
            }
        }
    }

    /**
     * On success the JSON in result.data is parsed with Common.gson into an Assessment, stored in
     * mAssessment, and copied into the form. When success is false the form stays empty and a
     * services-unavailable toast is shown.
     */
    private fun onGetSuccess(result: Result) {
        if (result.success) {
            // Parsing runs on the callback thread; only the view updates are posted to the UI
            // thread.
            val assessment = Common.gson.fromJson(result.data, Assessment::class.java)
            mAssessment = assessment
            Log.d(mTag, "Successfully called get assessment")
            this@AssessmentActivity.runOnUiThread {
                val title = mGetDialog?.findViewById<TextView>(mGetTitleId)
                title?.text = getString(R.string.successfully_saved_assessment)

                // The field-to-switch mapping here is the reverse of the one in addAssessment and
                // updateAssessment; change all three together.
                descriptionTextView.text = assessment.value
                nauseaSwitch.isChecked = assessment.nauseous
                headacheSwitch.isChecked = assessment.headache
                blurredSwitch.isChecked = assessment.visionImpairment
                earsRingingSwitch.isChecked = assessment.earsRinging
                lossMemorySwitch.isChecked = assessment.amnesia
                lossOfConsciousness.isChecked = assessment.lossOfConsciousness
                disorientationSwitch.isChecked = assessment.confusion
                balanceSwitch.isChecked = assessment.balance

                mGetDialog?.dismiss()
            }
        } else {
            Log.d(mTag, "Get assessment Failed")
            this@AssessmentActivity.runOnUiThread {
                mGetDialog?.dismiss()
                Toast.makeText(applicationContext, R.string.servicesUnavailable, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Handles a transport error, not a server refusal. The form stays empty and the activity stays
     * open.
     */
    private fun onGetFailure(posts: Throwable) {
        Log.d(mTag, "Get Assessment Web Service call failed with: " + posts.message)

        this@AssessmentActivity.runOnUiThread {
            mGetDialog?.dismiss()
            Toast.makeText(
                applicationContext,
                R.string.servicesUnavailable,
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Builds a new Assessment from the form plus the impact's ids and the org id, shows the saving
     * dialog, and posts it. If mImpact is null, the impact, player and team ids are sent as null.
     */
    private fun addAssessment() {
        try {
            val assessment = Assessment()
            assessment.value = descriptionTextView.text.toString()
            assessment.nauseous = nauseaSwitch.isChecked
            assessment.headache = headacheSwitch.isChecked
            assessment.visionImpairment = blurredSwitch.isChecked
            assessment.earsRinging = earsRingingSwitch.isChecked
            assessment.amnesia = lossMemorySwitch.isChecked
            assessment.lossOfConsciousness = lossOfConsciousness.isChecked
            assessment.confusion = disorientationSwitch.isChecked
            assessment.balance = balanceSwitch.isChecked
            assessment.impactId = mImpact?.impactId
            assessment.playerId = mImpact?.playerId
            assessment.teamId = mImpact?.teamId
            assessment.orgId = mOrg?.id
            // Every assessment created from this screen gets the general assessment type.
            assessment.assessmentTypeId = Common.AssessmentGeneralTypeId

            val layout = LinearLayout(this@AssessmentActivity)
            layout.orientation = LinearLayout.HORIZONTAL
            layout.setPadding(30, 30, 30, 30)
            layout.gravity = Gravity.CENTER
            var llp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            llp.gravity = Gravity.CENTER
            layout.layoutParams = llp

            var progressBar = ProgressBar(this@AssessmentActivity)
            progressBar.isIndeterminate = true
            progressBar.setPadding(0, 0, 30, 0)
            progressBar.layoutParams = llp

            llp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            llp.gravity = Gravity.CENTER
            val tv = TextView(this@AssessmentActivity)
            tv.id = mAddTitleId
            tv.text = getString(R.string.saving_assessment)
            tv.setTextColor(Color.parseColor("#000000"))
            tv.textSize = 20f
            tv.layoutParams = llp

            layout.addView(progressBar)
            layout.addView(tv)

            val builder = AlertDialog.Builder(this@AssessmentActivity)
            builder.setCancelable(false)
            builder.setView(layout)

            mAddDialog = builder.create()
            mAddDialog?.setCanceledOnTouchOutside(false)
            mAddDialog?.show()

            val result = AssessmentService.instance.add(assessment)
            result.subscribe(
                { results: Result -> onAddSuccess(results) }
            ) { onAddFailure() }
        } catch (ex: Exception) {
            Log.e(mTag, ex.toString())
            this@AssessmentActivity.runOnUiThread {
                mAddDialog?.dismiss()
                Toast.makeText(applicationContext, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Parses the saved assessment to get its id and writes that id into mImpact. It then
     * republishes the impact, sends a DESTROY broadcast and closes the screen. When success is
     * false the activity stays open, so the user can try again.
     */
    private fun onAddSuccess(result: Result) {
        if (result.success) {
            val assessment = Common.gson.fromJson(result.data, Assessment::class.java)
            mImpact?.assessmentId = assessment.id
            this@AssessmentActivity.runOnUiThread{
                val title = mAddDialog?.findViewById<TextView>(mAddTitleId)
                title?.text = "Successfully called add assessment"
                Log.d(mTag, "Successfully called add assessment")
            }

            // onNext pushes the impact, now holding the new assessmentId, to every observer of
            // ImpactService.impact. A later screen that reads it will then fetch and update this
            // assessment rather than add another.
            if (mImpact != null) {
                mImpact?.assessmentId = assessment.id
                ImpactService.instance.impact.onNext(mImpact!!)
            }

            // The broadcast carries only the action string DESTROY, with no extras; any receiver
            // registered for that action gets it.
            this@AssessmentActivity.sendBroadcast(Intent("DESTROY"))
            mAddDialog?.dismiss()
            finish()
        } else {
            this@AssessmentActivity.runOnUiThread {
                mAddDialog?.dismiss()
                Toast.makeText(applicationContext, "Add Assessment Failed", Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Handles an error from the add call; the dialog closes, but the activity stays open with the
     * form intact.
     */
    private fun onAddFailure() {
        this@AssessmentActivity.runOnUiThread {
            mAddDialog?.dismiss()
            Toast.makeText(applicationContext, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Copies the form onto the fetched mAssessment and sends it. If no fetch has succeeded,
     * mAssessment is null, the first dereference throws, and the catch block shows the
     * update-failed toast.
     */
    private fun updateAssessment() {
        try {
            mAssessment!!.value = descriptionTextView.text.toString()
            mAssessment!!.nauseous = nauseaSwitch.isChecked
            mAssessment!!.headache = headacheSwitch.isChecked
            mAssessment!!.visionImpairment = blurredSwitch.isChecked
            mAssessment!!.earsRinging = earsRingingSwitch.isChecked
            mAssessment!!.amnesia = lossMemorySwitch.isChecked
            mAssessment!!.lossOfConsciousness = lossOfConsciousness.isChecked
            mAssessment!!.confusion = disorientationSwitch.isChecked
            mAssessment!!.balance = balanceSwitch.isChecked

            val layout = LinearLayout(this@AssessmentActivity)
            layout.orientation = LinearLayout.HORIZONTAL
            layout.setPadding(30, 30, 30, 30)
            layout.gravity = Gravity.CENTER
            var llp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            llp.gravity = Gravity.CENTER
            layout.layoutParams = llp

            var progressBar = ProgressBar(this@AssessmentActivity)
            progressBar.isIndeterminate = true
            progressBar.setPadding(0, 0, 30, 0)
            progressBar.layoutParams = llp

            llp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            llp.gravity = Gravity.CENTER
            val tv = TextView(this@AssessmentActivity)
            tv.id = mUpdateTitleId
            tv.text = getString(R.string.updating_assessment)
            tv.setTextColor(Color.parseColor("#000000"))
            tv.textSize = 20f
            tv.layoutParams = llp

            layout.addView(progressBar)
            layout.addView(tv)

            val builder = AlertDialog.Builder(this@AssessmentActivity)
            builder.setCancelable(false)
            builder.setView(layout)

            mUpdateDialog = builder.create()
            mUpdateDialog?.setCanceledOnTouchOutside(false)
            mUpdateDialog?.show()

            // The same mutated object is sent, so mAssessment already holds the edits even if the
            // server rejects them.
            val result = AssessmentService.instance.update(mAssessment!!)
            result.subscribe(
                { results: Result -> onUpdateSuccess(results) }
            ) { posts: Throwable -> onUpdateFailure(posts) }
        } catch (ex: Exception) {
            Log.e(mTag, ex.toString())
            this@AssessmentActivity.runOnUiThread {
                mUpdateDialog?.dismiss()
                Toast.makeText(applicationContext, "Unable to update assessment", Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * On success it dismisses the dialog and finishes; unlike the add path, it does not republish
     * the impact or send a broadcast. When success is false the screen stays open with the edits.
     */
    private fun onUpdateSuccess(result: Result) {
        if (result.success) {
            this@AssessmentActivity.runOnUiThread{
                val title = mUpdateDialog?.findViewById<TextView>(mUpdateTitleId)
                title?.text = "Successfully updated assessment"
                Log.d(mTag, "Successfully updated assessment")
                mUpdateDialog?.dismiss()
                finish()
            }
        } else {
            this@AssessmentActivity.runOnUiThread {
                mUpdateDialog?.dismiss()
                Toast.makeText(applicationContext, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Logs the error, dismisses the dialog and also finishes the activity. Unlike a server
     * refusal, a transport error closes the screen and the edits are not kept.
     */
    private fun onUpdateFailure(posts: Throwable) {
        this@AssessmentActivity.runOnUiThread {
            Log.d(mTag, "Update Assessment Web Service call failed with: " + posts.message)
            mUpdateDialog?.dismiss()
            Toast.makeText(applicationContext, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
            finish()
        }
    }
}
