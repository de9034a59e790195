/*
 * Shows the logged-in user's teams and, when one is tapped, starts loading that team before
 * opening MainActivity. onCreate builds the list from TeamService, filtered by the user's team
 * associations. It then subscribes to DeviceService.allDevicesLoadedForTeam, which is the only
 * path to MainActivity. onItemClick checks the login token, clears the device list, shows a
 * loading dialog and publishes the chosen team. mCancel, mDialog and mDisposable are shared
 * between the dialog buttons and the subscription; a cancel stops a later loaded signal from
 * navigating.
 */
package com.welleto.aiteam.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.welleto.aiteam.R
import com.welleto.aiteam.model.Device
import com.welleto.aiteam.model.Player
import com.welleto.aiteam.model.Team
import com.welleto.aiteam.model.User
import com.welleto.aiteam.service.DeviceService
import com.welleto.aiteam.service.LoginService
import com.welleto.aiteam.service.PlayerService
import com.welleto.aiteam.service.TeamService
import com.welleto.aiteam.service.UserService
import io.reactivex.disposables.Disposable
import java.util.UUID

class SelectTeamActivity : AppCompatActivity() {

    private val mTag = "AITeam SelectTeam"

    /**
     * Replaced in onCreate by the filtered array. List positions index straight into it, so it
     * must stay in the same order as the adapter's names.
     */
    private lateinit var mTeams: Array<Team>

    private lateinit var listView: ListView

    private var selectedTeamId: UUID? = null

    /**
     * Subscription to the loaded signal. It is disposed after the first navigation or in
     * onDestroy.
     */
    private var mDisposable: Disposable? = null

    /**
     * Holds only the most recent loading dialog; each tap replaces the reference.
     */
    private var mDialog: AlertDialog? = null
    private var mTitleId = 100

    /**
     * Set true when the user cancels loading or confirms the expired-login dialog. While it is
     * true, a later loaded signal no longer opens MainActivity; picking a team clears it.
     */
    private var mCancel: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_select_team)

        listView = findViewById(R.id.list_view_teams)

        // A click is acted on only when both the parent and the item view are non-null.
        listView.setOnItemClickListener(
            fun(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (parent != null && view != null)
                    onItemClick(position)
            }
        )

        // The cast throws if the subject has no value yet, so onCreate fails when the teams are
        // not loaded.
        mTeams = TeamService.getInstance().teams.value as Array<Team>

        val players = PlayerService.getInstance().players.value as Array<Player>

        // reset the firmware warning flag
        DeviceService.instance.firmwareWarningShown = false

        // filter teams based on association with logged in user
        val user = UserService.getInstance().user.value as User

        // Example: teams A, B and C with associations only for B leave just B in the list. Null
        // associations keep all three teams, and an empty association list shows none.
        if (user.teamAssociations != null) {
            val associatedTeamIds = user.teamAssociations!!.map { a -> a.teamId }
            val associatedTeams = mTeams.filter { t -> t.id in associatedTeamIds }.toTypedArray()
            mTeams = associatedTeams
        }

        // get team names for binding to the list view
        val teamNames = Array<String?>(mTeams.size) { i -> mTeams[i].name }

        // The names array is built by index from mTeams, so a tapped position maps back to the
        // same team.
        val adapter = ArrayAdapter<String>(this, R.layout.list_item_team, R.id.textView_team_teamName, teamNames)

        listView.adapter = adapter

        // wait until all devices are loaded for the target team, then navigate
        // to the main activity
        mDisposable = DeviceService
                        .instance.allDevicesLoadedForTeam
                        .subscribe {v ->
                            if(v == true) {

                                // reset the loaded flag
                                DeviceService.instance.allDevicesLoadedForTeam.onNext(false)

                                // The flag has already been set back to false above, so the same
                                // true value is handled once. When mCancel is set, the signal is
                                // consumed without navigating and the subscription stays live for
                                // the next selection. Otherwise the subscription disposes itself,
                                // so MainActivity is started at most once.
                                if(!mCancel) {
                                    mCancel = false
                                    if(mDisposable != null && !mDisposable!!.isDisposed)
                                        mDisposable!!.dispose()

                                    mDialog?.dismiss()

                                    // navigate to the MainActivity
                                    val intent = Intent(this, MainActivity::class.java)
                                    startActivity(intent)
                                }
                            }
                        }
    }

    /**
     * Disposing the subscription here stops a late loaded signal from starting MainActivity from a
     * destroyed activity. Dismissing the dialog stops it from outliving its window.
     */
    override fun onDestroy() {
        mDisposable?.dispose()
        mDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Returns false at once while the expired-login dialog is shown. Its OK button sets mCancel
     * and opens LoginActivity.
     */
    fun validToken(): Boolean {
        var result = true
        val srv = LoginService.instance

        if(!srv.validToken()) {
            this.runOnUiThread {
                val mInflater = LayoutInflater.from(this)
                val mView = mInflater.inflate(R.layout.information_dialog, null)
                var dlg: AlertDialog? = AlertDialog.Builder(this).create()
                dlg?.setView(mView)

                val titleTextView: TextView =
                    mView.findViewById<TextView>(R.id.informationDialog_textView_title)

                titleTextView.text = "Login Expired"

                val messageTextView : TextView =
                    mView.findViewById<TextView>(R.id.informationDialog_textView_message)

                messageTextView.text = "Please check your internet \r\n connection and try again"

                val okButton: Button =
                    mView.findViewById<Button>(R.id.informationDialog_button_ok)

                okButton.setOnClickListener {
                    mCancel = true

                    dlg?.dismiss()

                    val intent = Intent(this, LoginActivity::class.java)
                    this.startActivity(intent)
                }
                dlg?.show()
            }

            result = false
        }

        return result
    }

    fun onItemClick(position: Int) {

        try {
            if (validToken()) {
                // Clearing mCancel lets a new selection navigate after an earlier cancel.
                mCancel = false

                // clear out device list
                DeviceService.instance
                    .teamDevices
                    .onNext(emptyArray<Device>())

                // Click listeners run on the UI thread, so this block runs inline. mDialog is
                // therefore set before the team is published below.
                this.runOnUiThread {
                    val mInflater = LayoutInflater.from(this)
                    val mView = mInflater.inflate(R.layout.loading_dialog, null)
                    val dlg: AlertDialog? = AlertDialog.Builder(this).create()
                    mDialog = dlg
                    dlg?.setView(mView)

                    val messageTextView: TextView =
                        mView.findViewById<TextView>(R.id.loadingDialog_textView_message)

                    messageTextView.setText("Loading Players")

                    val cancelButton: Button =
                        mView.findViewById<Button>(R.id.loadingDialog_button_cancel)

                    // Cancelling sets mCancel, so a loaded signal that arrives later is ignored.
                    cancelButton.setOnClickListener {
                        mCancel = true

                        mDialog?.dismiss()

                        val intent = Intent(this, LoginActivity::class.java)
                        this.startActivity(intent)
                    }

                    mDialog?.show()
                }

                // update selected team
                val selectedTeam = this.mTeams[position]

                val teamService = TeamService.getInstance()

                // The team is published only after the device list has been emptied and the dialog
                // exists.
                teamService.selectedTeam.onNext(selectedTeam)

                selectedTeamId = selectedTeam.id
            }
        }
        catch (e: Exception) {
            // Any exception in the steps above, such as a position outside mTeams, closes the
            // dialog and shows the unavailable message.
            Log.e(mTag, "Error Select Team Activity onItemclick")
            this.runOnUiThread {
                mDialog?.dismiss()

                Toast.makeText(
                    this.applicationContext,
                    R.string.servicesUnavailable,
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }
}
