/*
 * Shows the details of one head impact. On each resume it reads the current impact from
 * ImpactService and fills in the player name, jersey, g-force and time. Then, only when the login
 * token is valid, it fetches the player's impact counts asynchronously, sets the assess button
 * label and loads a portal page into a web view. Views are bound once in onCreate. The counts
 * subscription is kept in a field and disposed in onPause, so each resume starts a fresh one. An
 * expired token shows a dialog that leads to LoginActivity instead.
 */
package com.welleto.aiteam.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.welleto.aiteam.R
import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.DateUtility
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.model.AlertImpact
import com.welleto.aiteam.model.Org
import com.welleto.aiteam.model.ReportEntry
import com.welleto.aiteam.model.ResultWithIssues
import com.welleto.aiteam.service.ImpactService
import com.welleto.aiteam.service.LoginService
import com.welleto.aiteam.service.OrgService

import io.reactivex.disposables.Disposable
import java.util.Date

class ImpactDetailActivity : AppCompatActivity() {
    private var mImpact: AlertImpact? = null
    private lateinit var playerNameTextView: TextView
    private lateinit var playerJerseyTextView: TextView
    private lateinit var gForceTextView: TextView
    private lateinit var timeTextView: TextView
    private lateinit var backButton: ImageButton
    private lateinit var assessButton: Button
    private lateinit var crownCount: TextView
    private lateinit var impactCount: TextView
    private lateinit var aboveThresholdCount: TextView
    private lateinit var headformWebview: WebView
    private lateinit var mTag: String
    /**
     * Holds the running player-counts request so onPause can cancel it before its callbacks touch
     * the views.
     */
    private var mCountsDisposable: Disposable? = null

    init {
        mTag = "AITeam ImpactDetail"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_impact_detail)
        playerNameTextView =
            findViewById(R.id.impactDetail_textView_playerName)
        playerJerseyTextView =
            findViewById(R.id.impactDetail_textView_jerseyNumber)
        gForceTextView =
            findViewById(R.id.impactDetail_textView_gforce)
        timeTextView =
            findViewById(R.id.impactDetail_textView_time)

        backButton =
            findViewById(R.id.impactDetail_button_back)
        backButton.setOnClickListener {
            finish()
        }
        assessButton = findViewById(R.id.button_impact_detail_assess)
        assessButton.setOnClickListener {
            onClick()
        }
        impactCount = findViewById(R.id.impactDetail_textView_impactCount)
        crownCount = findViewById(R.id.impactDetail_textView_crownImpacts)
        aboveThresholdCount = findViewById(R.id.impactDetail_textView_aboveThreshold)

        headformWebview = findViewById(R.id.impactDetail_webView_headform)
        headformWebview.webViewClient = object : WebViewClient() {
            // Keep every navigation inside this web view
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url.toString())
                return true;
            }
        }
        // These settings are applied in onCreate, before onResume first calls loadUrl.
        headformWebview.settings.javaScriptEnabled = true
        headformWebview.settings.domStorageEnabled = true
    }

    override fun onResume() {
        super.onResume()
        // The impact is re-read on every resume, so returning to this screen shows whatever
        // ImpactService currently holds.
        mImpact = ImpactService.instance.impact.value as AlertImpact?
        playerNameTextView.text = mImpact?.playerName
        playerJerseyTextView.text = mImpact?.jerseyNumber.toString()
        gForceTextView.text = "${mImpact?.linearAcceleration} G"
        // When there is no impact or no time on it, the current date is formatted and shown.
        val time = (mImpact?.time ?: Date())
        val formatedTime =
            DateUtility.formatDate(time, DateUtility.offset)
        timeTextView.text = formatedTime

        // Counts, the button label and the web page are all skipped when the token is invalid;
        // only the header fields above are filled.
        if (validToken()) {
            getCounts()
            configureButtons()
            val impactId = mImpact?.impactId.toString()
            val orgId = (OrgService.instance.org.value as Org).id.toString()
            val token: CharSequence = LoginService.instance.tokenId().toString()

            // The portal URL is joined by plain concatenation, so the configured portalUrl must
            // already end with a path separator for the mobile-impact path to resolve.
            headformWebview.loadUrl(Setting.getInstance().portalUrl + "mobile-impact?id=" + impactId + "&orgId=" + orgId + "&token=" + token)
        }
    }

    private fun configureButtons() {
        runOnUiThread {
            // A null assessment id and the blank-UUID constant both count as not yet assessed and
            // give the begin label; any other id gives the review label.
            if(mImpact?.assessmentId==Common.BlankUUIDFromString || mImpact?.assessmentId == null){
                assessButton.text = getString(R.string.begin_assessment)
            } else {
                assessButton.text = getString(R.string.review_assessment)
            }
        }
    }

    /**
     * Returns at once; the dialog is posted to the UI thread and does not block the caller.
     */
    fun validToken(): Boolean {

        val isValid = LoginService.instance.validToken();

        if (!isValid) {
            // build dialog
            runOnUiThread {
                val view =
                    LayoutInflater.from(this).inflate(R.layout.information_dialog, null)
                val builder = AlertDialog.Builder(this)
                val dialog = builder.create()
                dialog.setView(view)

                var textView =
                    view.findViewById<TextView>(R.id.informationDialog_textView_title)
                textView.text = "Login Expired"

                textView =
                    view.findViewById<TextView>(R.id.informationDialog_textView_message)
                textView.text = "Please check your internet \r\n connection and try again"

                val okButton =
                    view.findViewById<Button>(R.id.informationDialog_button_ok)
                // Dismissing the dialog and opening LoginActivity happen only on OK; this activity
                // stays on the back stack.
                okButton.setOnClickListener {
                    dialog.dismiss()
                    val i = Intent(
                        this,
                        LoginActivity::class.java
                    )
                    startActivity(i)
                }

                dialog.show()
            }
            return false
        }
        return true
    }

    override fun onPause() {
        // Disposal comes before super.onPause so no count callback lands while the activity is
        // pausing.
        mCountsDisposable?.dispose()
        super.onPause()
    }

    private fun getCounts() {
        // If there is no impact or it has no player id, the !! throws, the catch logs it and the
        // count views keep their previous text.
        try {
            var observable = ImpactService.instance.getPlayerCounts(mImpact?.playerId!!)
            // Both callbacks wrap view changes in runOnUiThread, so they work whatever thread the
            // observable emits on.
            mCountsDisposable = observable.subscribe(this::onImpactsSuccess, this::onImpactsFailure)
        } catch (e: Exception) {
            Log.e(mTag, e.toString())
        }
    }

    private fun onImpactsSuccess(results: ResultWithIssues) {
        if (results.success) {
            // The response data is a JSON array of ReportEntry read by position: index 0 is the
            // total impact count, 1 the crown impacts and 2 the above-threshold count.
            val mData = Common.gson.fromJson(results.data,Array<ReportEntry>::class.java)
            runOnUiThread {
                impactCount.text = mData[0].value.toString()
                crownCount.text = mData[1].value.toString()
                aboveThresholdCount.text = mData[2].value.toString()
            }
        } else {
            Log.e(mTag, "Get Player Counts Failed")
            runOnUiThread { Toast.makeText(
                applicationContext,
                R.string.servicesUnavailable,
                Toast.LENGTH_SHORT
            ).show() }
        }
    }

    /**
     * Called when the request itself errors, for example when the network call fails, rather than
     * when the service returns success false.
     */
    private fun onImpactsFailure(posts: Throwable) {
        Log.e(mTag, "Get Player Counts Web Service call failed " + posts.message)
        runOnUiThread { Toast.makeText(
            applicationContext,
            R.string.servicesUnavailable,
            Toast.LENGTH_SHORT
        ).show() }
    }

    private fun onClick() {
        try {
            val i = Intent(this, AssessmentActivity::class.java)
            // The "DESTROY" action broadcast is sent before AssessmentActivity starts; any
            // receiver registered for that action gets it.
            var sendBroadcastFragment = Intent("DESTROY")
            sendBroadcast(sendBroadcastFragment)
            startActivity(i)
        } catch (ex: Exception) {
            Log.e(mTag, ex.message.toString())
        }
    }
}
