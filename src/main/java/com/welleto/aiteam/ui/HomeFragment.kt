/*
 * Runs the home screen: it greets the user, shows the selected team, sends each button to a tab of
 * the host MainActivity or to another activity, and starts and ends sessions (occasions) through
 * OccasionService. Each resume refreshes shared service data, fetches occasions and subscribes to
 * players. Start and End presses do not act at once: they set mStartSession or mEndSession and
 * fetch the occasion list, and onOccasionsSuccess uses the flags with the fetched active occasion
 * to show the timer, end it, ask for a session type or reset the button. A running session is
 * shown by a Handler chain built from incrementDuration that rewrites the start label about every
 * 800 ms until the occasion's end time passes. The player list also drives a firmware prompt,
 * shown at most once per DeviceService instance.
 */
package com.welleto.aiteam.ui

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.welleto.aiteam.R
import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.DateUtility
import com.welleto.aiteam.common.GatherMode
import com.welleto.aiteam.common.TabItems
import com.welleto.aiteam.model.Device
import com.welleto.aiteam.model.Occasion
import com.welleto.aiteam.model.Player
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.Team
import com.welleto.aiteam.model.User
import com.welleto.aiteam.service.DeviceService
import com.welleto.aiteam.service.ImpactMessageService
import com.welleto.aiteam.service.ImpactService
import com.welleto.aiteam.service.LoginService
import com.welleto.aiteam.service.OccasionService
import com.welleto.aiteam.service.PlayerService
import com.welleto.aiteam.service.TeamService
import com.welleto.aiteam.service.UserService
import com.google.android.material.tabs.TabLayout


import org.joda.time.DateTime
import org.joda.time.Seconds
import io.reactivex.disposables.Disposable

class HomeFragment : Fragment() {
    /**
     * Read once in onCreateView and not refreshed afterwards; mSelectedTeam supplies the teamId
     * that createSession sends.
     */
    private var mUser: User? = null
    private var mSelectedTeam: Team? = null
    /**
     * Snapshot of all devices taken in onCreateView; the !! there throws if the service holds no
     * value yet.
     */
    private var mDevices : Array<Device> = arrayOf()
    /**
     * Assigned in onCreateView; onResume checks isInitialized before using it, and other methods
     * assume it is already set.
     */
    private lateinit var mainActivity : MainActivity
    private lateinit var subTitle : TextView
    private lateinit var teamName : TextView
    private lateinit var connectTextView : TextView
    private lateinit var connectButton : Button
    private lateinit var downloadAllTextView : TextView
    private lateinit var downloadAllButton : Button
    private lateinit var startButton : Button
    private lateinit var endButton : Button
    private lateinit var startButtonTextView : TextView
    private lateinit var playerStatusButton : Button
    private lateinit var impactsButton : Button
    private lateinit var insightsButton : Button
    private lateinit var changeTeamButton : Button
    private lateinit var helpButton : Button
    private lateinit var settingsButton : Button
    private val mTag = "AITeam HomeFragment"
    /**
     * The occasion the timer and endSession work on; it is replaced by the fetched active
     * occasion, the created occasion in onAddSuccess, or the updated copy in onUpdateSuccess.
     */
    private var mActiveOccasion: Occasion? = null
    /**
     * Kept so that a new timer chain, or onDestroyView, can clear every pending tick with
     * removeCallbacksAndMessages(null).
     */
    private var mDurationHandler: Handler? = null
    /**
     * Disposed in onPause and recreated by getPlayers in onResume, so onPlayerSuccess does not run
     * while the fragment is paused.
     */
    private var mPlayersSubscription: Disposable? = null
    /**
     * Loading dialog shown by createSession and dismissed by its Cancel button, the add callbacks
     * or the exception path.
     */
    private var mStartSessionDialog: AlertDialog? = null
    private var mEndSessionDialog: AlertDialog? = null
    /**
     * Request flags that a button sets before fetching occasions and that onOccasionsSuccess
     * clears once it acts on them; at most one of them is set by either button handler.
     */
    private var mEndSession : Boolean = false
    private var mStartSession: Boolean = false
    /**
     * Set by the Game or Practice button in selectSessionType and copied into the new occasion by
     * createSession.
     */
    private var sessionTypeId: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        var view : View = inflater.inflate(R.layout.fragment_home, container, false)

        // These are the current values of the services' holders; user and team may be null and are
        // checked before display, while allDevices is asserted non-null.
        mUser = UserService.getInstance().user.value
        mSelectedTeam = TeamService.getInstance().selectedTeam.value
        mDevices = DeviceService.instance.allDevices.value!!

        // The cast throws if the fragment is hosted by any activity other than MainActivity.
        mainActivity = activity as MainActivity

        subTitle = view.findViewById(R.id.fragmentHome_subtitle)
        teamName = view.findViewById(R.id.fragmentHome_team)

        connectTextView = view.findViewById(R.id.fragmentHome_connect_label)
        connectButton = view.findViewById(R.id.fragmentHome_connect)
        connectButton.setOnClickListener{
            connectButtonClick()
        }

        downloadAllTextView = view.findViewById(R.id.fragmentHome_downloadall_label)
        downloadAllButton = view.findViewById(R.id.fragmentHome_downloadall)
        downloadAllButton.setOnClickListener{
            downloadAllButtonClick()
        }

        startButton = view.findViewById(R.id.fragmentHome_start)
        startButton.setOnClickListener{
            startSessionClick()
        }

        startButtonTextView = view.findViewById(R.id.fragmentHome_startlabel)

        endButton = view.findViewById(R.id.fragmentHome_end)
        endButton.setOnClickListener{
            endSessionClick()
        }

        playerStatusButton = view.findViewById(R.id.fragmentHome_playerstatus)
        playerStatusButton.setOnClickListener{
            playerStatusButtonClick()
        }

        impactsButton = view.findViewById(R.id.fragmentHome_impacts)
        impactsButton.setOnClickListener{
            impactsButtonClick()
        }

        insightsButton = view.findViewById(R.id.fragmentHome_insights)
        insightsButton.setOnClickListener{
            insightsButtonClick()
        }

        changeTeamButton = view.findViewById(R.id.fragmentHome_changeteam)
        changeTeamButton.setOnClickListener{
            changeTeamButtonClick()
        }

        helpButton = view.findViewById(R.id.fragmentHome_help)
        helpButton.setOnClickListener{
            helpButtonClick()
        }

        settingsButton = view.findViewById(R.id.fragmentHome_settings)
        settingsButton.setOnClickListener{
            settingsButtonClick()
        }

        // Both names go through safe calls, so a missing first or last name appears as the text
        // null.
        if (mUser != null)
            subTitle.text = "Welcome,  " + mUser?.firstName + " " + mUser?.lastName

        if (mSelectedTeam != null)
            teamName.text = mSelectedTeam?.name

        return view
    }

    /**
     * Disposing here stops player callbacks while paused; onResume subscribes again through
     * getPlayers.
     */
    override fun onPause() {
        mPlayersSubscription?.dispose()
        super.onPause()
    }

    override fun onDestroyView() {
        // Clears the timer chain so no pending tick writes to views after they are gone.
        mDurationHandler?.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // The occasion fetch runs on every resume, so the start button reflects a session that is
        // already running even without a Start press.
        if (::mainActivity.isInitialized) {
            OccasionService.instance.getSharedData()
            ImpactService.instance.getSharedData()
            ImpactMessageService.instance.getSharedData()

            getOccasions()
            getPlayers()

            // Each list is asserted non-null. When there are neither vector nor CUE+ devices the
            // method returns early and the CUE buttons stay visible; for example, vector devices
            // with no CUE devices hide them, while CUE-only setups keep them.
            val cUEDevices = DeviceService.instance.cueOnly.value!!
            val vectorDevices = DeviceService.instance.vectorOnly.value!!
            val cUEPlusDevices = DeviceService.instance.cuePlusOnly.value!!
            if (vectorDevices.isEmpty() && cUEPlusDevices.isEmpty())
                return

            // Hide the CUE-only actions when no CUE devices are present
            if (cUEDevices.isEmpty()) {
                connectButton.visibility = View.GONE
                connectTextView.visibility = View.GONE
                downloadAllButton.visibility = View.GONE
                downloadAllTextView.visibility = View.GONE
            }
        }
    }

    /**
     * Returns false at once while the login dialog is posted to the UI thread; its OK button opens
     * LoginActivity. Callers stop their action when this returns false.
     */
    public fun validToken() : Boolean {
        if (!LoginService.instance.validToken()) {
            mainActivity.runOnUiThread() {
                val dialogView: View = LayoutInflater.from(context).inflate(R.layout.information_dialog, null)
                val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
                val dialog = dialogBuilder.create()

                dialog?.setView(dialogView)

                val title = dialogView.findViewById<TextView>(R.id.informationDialog_textView_title)
                title.text = "Login Expired"

                val message = dialogView.findViewById<TextView>(R.id.informationDialog_textView_message)
                message.text = "Please check your internet \r\n connection and try again"

                val buttonOk = dialogView.findViewById<Button>(R.id.informationDialog_button_ok)
                buttonOk.setOnClickListener {
                    dialog?.dismiss()
                    startActivity(Intent(mainActivity, LoginActivity::class.java))
                }
                dialog?.show()
            }
            return false
        }

        return true
    }

    private fun connectButtonClick()
    {
        // Writes the mode and the override flag on the activity before selecting the player status
        // tab, so both are already set when the selection takes effect.
        mainActivity.gatherMode = GatherMode.Connect
        mainActivity.overrideGatherMode = true
        mainActivity.findViewById<TabLayout>(R.id.tabs).getTabAt(TabItems.playerStatusIndex)?.select()
    }

    private fun downloadAllButtonClick()
    {
        // Same path as Connect but with GatherMode.Gather.
        mainActivity.gatherMode = GatherMode.Gather
        mainActivity.overrideGatherMode = true
        mainActivity.findViewById<TabLayout>(R.id.tabs).getTabAt(TabItems.playerStatusIndex)?.select()
    }

    private fun startSessionClick() {
        // Start does not create a session directly: it fetches the occasion list first, so an
        // occasion that is already active is shown as running rather than a second one being
        // created.
        if (!validToken())
            return

        mStartSession = true
        mEndSession = false

        getOccasions()
    }

    private fun endSessionClick() {
        if (!validToken())
            return

        // Asks for confirmation; only Yes sets mEndSession and fetches occasions, and ending
        // happens only if that fetch finds an active occasion.
        val dialogView : View = LayoutInflater.from(context).inflate(R.layout.inquiry_dialog, null)
        val dialogBuilder : AlertDialog.Builder = AlertDialog.Builder(context)
        val dialog = dialogBuilder.create()

        dialog?.setView(dialogView)

        val title = dialogView.findViewById<TextView>(R.id.inquiryDialog_textView_title)
        title.text = "End Session"

        val message = dialogView.findViewById<TextView>(R.id.inquiryDialog_textView_message)
        message.text = "Are you sure?"

        val buttonYes = dialogView.findViewById<Button>(R.id.inquiryDialog_button_yes)
        buttonYes.setOnClickListener {
            dialog?.dismiss()
            mStartSession = false
            mEndSession = true
            getOccasions()
        }

        val buttonNo = dialogView.findViewById<Button>(R.id.inquiryDialog_button_no)
        buttonNo.setOnClickListener {
            dialog?.dismiss()
        }

        dialog?.show()
    }

    private fun playerStatusButtonClick()
    {
        // Unlike Connect and Download All, this leaves overrideGatherMode unchanged.
        mainActivity.gatherMode = GatherMode.Noaction
        mainActivity.findViewById<TabLayout>(R.id.tabs).getTabAt(TabItems.playerStatusIndex)?.select()
    }

    private fun impactsButtonClick()
    {
        mainActivity.findViewById<TabLayout>(R.id.tabs).getTabAt(TabItems.impactsIndex)?.select()
    }

    private fun insightsButtonClick()
    {
        mainActivity.findViewById<TabLayout>(R.id.tabs).getTabAt(TabItems.insightsIndex)?.select()
     }

    private fun changeTeamButtonClick() 
    {
        startActivity(Intent(mainActivity, SelectTeamActivity::class.java))
    }

    private fun helpButtonClick() 
    {
        startActivity(Intent(mainActivity, HelpActivity::class.java))
    }

    private fun settingsButtonClick()
    {
        mainActivity.findViewById<TabLayout>(R.id.tabs).getTabAt(TabItems.settingsIndex)?.select()
    }

    private fun getOccasions() {
        try {
            // The subscription is not stored, so it is not disposed on pause. The catch only sees
            // exceptions thrown while getting or subscribing, and callback errors go to
            // onOccasionsFailure.
            val observable = OccasionService.instance.get()
            observable.subscribe({ result -> onOccasionsSuccess(result)}, { throwable -> onOccasionsFailure(throwable)})
        }
        catch (ex : Exception) {
            Log.e(mTag, ex.toString())
        }
    }

    private fun getPlayers() {
        try {
            val observable = PlayerService.getInstance().players
            // A failure in the handler is only logged, not shown to the user.
            mPlayersSubscription = observable.subscribe({players -> onPlayerSuccess(players) }, { ex -> Log.e(mTag, ex.toString()) })
        }
        catch (ex : Exception) {
            Log.e(mTag, ex.toString())
        }
    }

    /**
     * Collects CUE devices assigned to a player in the received list whose firmware does not pass
     * currentVersion. Example: players p1 and p2, a CUE device on p1 with non-current firmware is
     * collected, and one assigned to p3 is ignored.
     */
    private fun onPlayerSuccess(players: Array<Player>) {
        val allDevices = DeviceService.instance.allDevices.value
        if (!players.isEmpty()) {
            val activePlayers = players.map { it.id }
            var outdatedDevices = mutableListOf<Device>()
            for (device in allDevices!!) {
                if (device.deviceTypeId == Common.CUEDeviceTypeId && device.playerId != null && activePlayers.contains(device.playerId)) {
                    // Asserted non-null: a matching device with no firmware version throws here.
                    val firmwareVersion = device.firmwareVersion!!
                    if (!firmwareVersion.currentVersion(Common.firmwareVersion)) {
                        outdatedDevices.add(device)
                    }
                }
            }

            // The flag is set before the dialog is posted, so the prompt is offered once per
            // DeviceService instance even if the dialog never appears. It is shown only while
            // impactToFocus equals Common.BlankUUIDFromString.
            if (outdatedDevices.size > 0 && !DeviceService.instance.firmwareWarningShown) {
                if (ImpactService.instance.impactToFocus.value == Common.BlankUUIDFromString) {
                    DeviceService.instance.firmwareWarningShown = true
                    // Uses activity?. so nothing is shown if the fragment is detached, although
                    // the flag above is already set.
                    activity?.runOnUiThread() {
                        val dialogView: View = LayoutInflater.from(context).inflate(R.layout.inquiry_dialog, null)
                        val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
                        val dialog = dialogBuilder.create()

                        dialog?.setView(dialogView)

                        val title = dialogView.findViewById<TextView>(R.id.inquiryDialog_textView_title)
                        title.text = "New CUE Firmware Available"

                        val message = dialogView.findViewById<TextView>(R.id.inquiryDialog_textView_message)
                        message.text = "Select Update Now,\r\nor Cancel to update later"

                        val buttonYes = dialogView.findViewById<Button>(R.id.inquiryDialog_button_yes)
                        buttonYes.text = "Update Now"
                        buttonYes.setOnClickListener {
                            dialog?.dismiss()
                            startActivity(Intent(mainActivity, FirmwareActivity::class.java))
                        }

                        val buttonNo = dialogView.findViewById<Button>(R.id.inquiryDialog_button_no)
                        buttonNo.setOnClickListener {
                            dialog?.dismiss()
                        }

                        dialog?.show()
                    }
                }
            }
        }
    }

    private fun onOccasionsSuccess(result : Result) {
        if (result.success) {
            // The data is parsed as an array of occasions and the first one marked active is
            // taken; when several are active, the later ones are ignored.
            val sessions = Common.gson.fromJson(result.data, Array<Occasion>::class.java)
            var session = sessions.firstOrNull { it.isActive }
            Log.d(mTag, "Successfully called get occasions")
            var a = DateTime()

            // mEndSession and mStartSession decide what a fresh occasion list means. Ending with
            // no active occasion resets the button. An active occasion that is not being ended
            // shows the running timer. An active occasion that is being ended is closed. A Start
            // press with no active occasion asks for a session type.
            // Each request flag is cleared once its answer is used, so a later fetch does not act
            // on it again.
            if (session == null && mEndSession) {
                mEndSession = false
                startSessionNotRunning()
                return
            }
            else if (session != null && !mEndSession) {
                // The start flag is cleared here too, so a Start press made while an occasion is
                // active never reaches selectSessionType.
                mStartSession = false
                mActiveOccasion = session
                startSessionRunning()
                return
            }
            else if (session != null && mEndSession) {
                mEndSession = false
                // endSession uses mActiveOccasion, which holds the occasion stored by an earlier
                // fetch or add, not the session found here.
                endSession()
                return
            }
            else if (mStartSession) {
                mStartSession = false
                selectSessionType()
                return
            }

            // No active occasion and no pending request, for example a plain resume, leaves the
            // start button in its idle state.
            startSessionNotRunning()
        }
        else {
            Log.e(mTag, "Error")
            // Callbacks may arrive off the UI thread, so the toast is posted through
            // runOnUiThread.
            mainActivity.runOnUiThread() {
                Log.d(mTag, "Get Occcasions Failed")
                Toast.makeText(mainActivity.applicationContext, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Network or parsing errors from the occasion fetch end here; the user sees the same toast as
     * for an unsuccessful result.
     */
    private fun onOccasionsFailure(posts: Throwable)
    {
        Log.e(mTag, "Error")
        mainActivity.runOnUiThread() {
            Log.d(mTag, "Get Occasions Web Service call failed " + posts.message)
            Toast.makeText(mainActivity.applicationContext, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
        }
    }

    private fun startSessionRunning() {
        // Handler() binds to the current thread's looper, so it is created inside runOnUiThread
        // and the ticks run on the UI thread. The first tick is posted with no delay, and later
        // ticks follow 800 ms apart.
        mainActivity.runOnUiThread() {
            // Handler() binds to the calling thread's looper, which is why it is created inside
            // runOnUiThread. A chain from an earlier call is removed, so only one runs.
            mDurationHandler?.removeCallbacksAndMessages(null)
            val handler = Handler()
            mDurationHandler = handler
            handler.postDelayed(incrementDuration(handler, startButtonTextView, 800L), 0)
            // The start button stays disabled while the timer runs; startSessionNotRunning enables
            // it again.
            startButton.isEnabled = false
            startButton.setBackgroundResource(R.drawable.startsessiongrey)
            startButtonTextView.setTextColor(context?.getColor(R.color.colorDarkGreen)!!)
        }
    }

    /**
     * Restores the idle label, colour and background and enables the button. It does not clear the
     * handler; the chain stops on its own once the stored end time has passed.
     */
    private fun startSessionNotRunning() {
        mainActivity.runOnUiThread() {
            startButtonTextView.isEnabled = true
            startButtonTextView.text = "Start Session"
            startButtonTextView.setTextColor(Color.BLACK)
            startButton.setBackgroundResource(R.drawable.startsession)
            startButton.isEnabled = true
        }
    }

    private fun selectSessionType() {
        mainActivity.runOnUiThread() {
            val dialogView: View = LayoutInflater.from(context).inflate(R.layout.inquiry_dialog, null)
            val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
            val dialog = dialogBuilder.create()

            dialog?.setView(dialogView)

            val title = dialogView.findViewById<TextView>(R.id.inquiryDialog_textView_title)
            title.text = "Select Session Type"

            val message = dialogView.findViewById<TextView>(R.id.inquiryDialog_textView_message)
            message.text = ""

            // Both buttons follow the same path and differ only in the fixed id string they store
            // in sessionTypeId before createSession runs.
            val buttonYes = dialogView.findViewById<Button>(R.id.inquiryDialog_button_yes)
            buttonYes.text = "Game"
            buttonYes.setOnClickListener {
                sessionTypeId = "7F377C78-92C3-4655-A1C0-F79B5B0904A1"
                dialog?.dismiss()
                createSession()
            }

            val buttonNo = dialogView.findViewById<Button>(R.id.inquiryDialog_button_no)
            buttonNo.text = "Practice"
            buttonNo.setOnClickListener {
                sessionTypeId = "1D8B1347-A0F0-4EB6-9793-1F6B8AE8D2F9"
                dialog?.dismiss()
                createSession()
            }

            dialog?.show()
        }
    }

    private fun createSession() {

        mainActivity.runOnUiThread() {
            // The loading dialog is shown before the request. Its Cancel button only dismisses the
            // dialog and does not stop the request, so onAddSuccess can still start the timer
            // afterwards.
            val dialogView: View = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null)
            val dialogBuilder: AlertDialog.Builder = AlertDialog.Builder(context)
            mStartSessionDialog = dialogBuilder.create()

            mStartSessionDialog?.setView(dialogView)

            val title = dialogView.findViewById<TextView>(R.id.loadingDialog_textView_message)
            title.text = getString(R.string.starting_session)

            val buttonCancel = dialogView.findViewById<Button>(R.id.loadingDialog_button_cancel)
            buttonCancel.setOnClickListener {
                mStartSessionDialog?.dismiss()
            }

            mStartSessionDialog?.show()

            try {
                val teamId = mSelectedTeam?.id
                if (teamId != null) {
                    val occasion = Occasion()
                    occasion.teamId = teamId

                    // Start time is now. The end time is 23:59:59 of the same day in the same
                    // zone; for example, a session started at 14:05 gets 23:59:59 that day, giving
                    // the timer its cutoff.
                    val time = DateTime()
                    var a = time.toDate()
                    var b = DateUtility.formatDateForCloud(a)
                    occasion.startTime = b

                    // The session runs until the end of the current day
                    var c = DateTime(
                        time.year, time.monthOfYear, time.dayOfMonth, 23, 59, 59, 0, time.zone
                    ).toDate()
                    var d = DateUtility.formatDateForCloud(c)
                    occasion.endTime = d
                    occasion.sessionTypeId = sessionTypeId

                    // The result arrives in onAddSuccess or onAddFailure; neither subscription is
                    // stored.
                    val observable = OccasionService.instance.add(occasion)
                    observable.subscribe(
                        { result -> onAddSuccess(result) },
                        { onAddFailure() })
                }
            }
            catch (ex : Exception) {
                // Runs only for exceptions thrown while building or subscribing, not for request
                // errors, which go to onAddFailure.
                mStartSessionDialog?.dismiss()
                Log.e(mTag, ex.toString())
                Toast.makeText(context, "Unable to start a session", Toast.LENGTH_SHORT).show()
            }
        }
    }

    internal fun onAddSuccess(result : Result) {
        if (result.success)
        {
            // The server's returned occasion becomes active, so the timer uses the stored start
            // and end times rather than the ones built locally.
            mActiveOccasion = Common.gson.fromJson(result.data, Occasion::class.java)
            startSessionRunning()
            mStartSessionDialog?.dismiss()
        }
        else {
            mainActivity.runOnUiThread() {
                mStartSessionDialog?.dismiss()
                Toast.makeText(context, "Unable to start a session", Toast.LENGTH_SHORT).show()
            }
        }
    }

    internal fun onAddFailure() {
        mainActivity.runOnUiThread() {
            mStartSessionDialog?.dismiss()
            Toast.makeText(context, "Unable to start a session", Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Sets the end time to now and sends the update; when mActiveOccasion is null no request is
     * made and nothing is shown.
     */
    private fun endSession() {
        try {
            val activeOccasion = mActiveOccasion
            if (activeOccasion != null) {
                var a = DateTime().toDate()
                var b = DateUtility.formatDateForCloud(a)
                activeOccasion.endTime = b

                val observable = OccasionService.instance.update(activeOccasion)
                observable.subscribe({ result -> onUpdateSuccess(result) }, { onUpdateFailure() })
            }
        }
        catch (ex : Exception) {
            mainActivity.runOnUiThread() {
                mEndSessionDialog?.dismiss()
                Toast.makeText(
                    context,
                    "Unable to end current session",
                    Toast.LENGTH_SHORT
                ).show()
                Log.e(mTag, ex.toString())
            }
        }
    }

    private fun onUpdateSuccess(result : Result) {
        if (result.success) {
            mEndSessionDialog?.dismiss()

            // The server's copy replaces mActiveOccasion; if its end time has passed, the next
            // timer tick resets the button and does not repost.
            val activeOccasion = Common.gson.fromJson(result.data, Occasion::class.java)
            if (activeOccasion != null) {
                mActiveOccasion = activeOccasion
                startSessionNotRunning()
            }
            else mainActivity.runOnUiThread() {
                Toast.makeText(
                    context,
                    "Unable to end current session",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        else {
            mainActivity.runOnUiThread() {
                mEndSessionDialog?.dismiss()
                Toast.makeText(
                    context,
                    "Unable to end current session",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    private fun onUpdateFailure() {
        mainActivity.runOnUiThread() {
            mEndSessionDialog?.dismiss()
            Toast.makeText(
                context,
                "Unable to end current session",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    // Shows the elapsed session time and reschedules itself until the session's end time has passed
    private fun incrementDuration(handler: Handler, startButtonTextView: TextView, interval: Long): Runnable {
        // Each tick builds a fresh Runnable for the same handler, so clearing that handler's queue
        // stops the whole chain.
        return Runnable() {
            try {
                val currentOccasion = mActiveOccasion
                if (currentOccasion != null) {
                    var a = DateTime()
                    // An end time earlier than now resets the button and skips the repost, which
                    // ends the chain. A null start or end time throws into the catch, is logged,
                    // and also ends the chain.
                    if (DateUtility.formatDateString(currentOccasion.endTime!!).compareTo(a) < 0)
                        startSessionNotRunning()
                    else {
                        mainActivity.runOnUiThread() {
                            var elapsedTime = Seconds.secondsBetween(
                                DateUtility.formatDateString(currentOccasion.startTime!!),
                                a
                            )
                            // Elapsed seconds become hh:mm:ss. Example: 75 s gives 00:01:15, and
                            // 3725 s gives hours 3725/3600 = 1, minutes (3725 % 3600)/60 = 2 and
                            // seconds 125 % 60 = 5, so 01:02:05.
                            if (elapsedTime.seconds < 60) {
                                val seconds = String.format("%02d", elapsedTime.seconds)
                                startButtonTextView.text = "00:00:" + seconds
                            } else if (elapsedTime.seconds < 3600) {
                                val minutes = String.format("%02d", elapsedTime.seconds / 60)
                                val seconds =
                                    String.format("%02d", elapsedTime.seconds % 60)
                                startButtonTextView.text = "00:" + minutes + ":" + seconds
                            } else {
                                val hours = String.format("%02d", elapsedTime.seconds / 3600)
                                val minutes =
                                    String.format("%02d", (elapsedTime.seconds % 3600) / 60)
                                val seconds =
                                    String.format("%02d", (elapsedTime.seconds % 3600) % 60)
                                startButtonTextView.text =
                                    hours + ":" + minutes + ":" + seconds
                            }
                        }
                        // Reposts with the same interval, 800 ms as passed by startSessionRunning;
                        // the timestamp used for the check is taken anew on each tick.
                        handler.postDelayed(
                            incrementDuration(
                                handler,
                                startButtonTextView,
                                interval
                            ), interval
                        )
                    }
                }
            }
            catch (ex: Exception)
            {
                Log.e(mTag, ex.toString())
            }
        }
    }
}
