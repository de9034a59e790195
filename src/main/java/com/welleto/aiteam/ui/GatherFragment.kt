/*
 * Lists a team's sensor devices and drives Bluetooth scanning, connecting and impact downloading
 * for them, and polls the cloud for heartbeats and impacts while the page is visible. A connect or
 * download action sets MainActivity.gatherMode, scans for 22 seconds, attaches discovered Cue
 * objects to listed devices by vendorId and starts processCues. processCue then runs as a
 * self-reposting Handler runnable that walks mDevices one device at a time. It shares
 * mCurrentDevice, mCurrentIndex and mRetryCount with the BLE callbacks below, which reset and
 * update them as data arrives. A tapped row follows a separate path through onItemClickListener
 * and processSingleCue.
 */
package com.welleto.aiteam.ui

import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothGattCharacteristic
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.welleto.aiteam.R
import com.welleto.aiteam.adapter.GatherImpactsListAdapter
import com.welleto.aiteam.ble.BLECommandType
import com.welleto.aiteam.ble.BLEManager
import com.welleto.aiteam.ble.BLEManagerListener
import com.welleto.aiteam.ble.CueInspector
import com.welleto.aiteam.ble.CueListener
import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.CueStatusType
import com.welleto.aiteam.common.DateUtility
import com.welleto.aiteam.common.GatherMode
import com.welleto.aiteam.model.AlertImpact
import com.welleto.aiteam.model.Cue
import com.welleto.aiteam.model.CueStatus
import com.welleto.aiteam.model.Device
import com.welleto.aiteam.model.FirmwareVersion
import com.welleto.aiteam.model.Heartbeat
import com.welleto.aiteam.model.ImpactMessage
import com.welleto.aiteam.model.Player
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.ResultWithIssues
import com.welleto.aiteam.model.Team
import com.welleto.aiteam.model.User
import com.welleto.aiteam.service.CueStatusService
import com.welleto.aiteam.service.DeviceService
import com.welleto.aiteam.service.HeartbeatService
import com.welleto.aiteam.service.ImpactService
import com.welleto.aiteam.service.OrgService
import com.welleto.aiteam.service.PlayerService
import com.welleto.aiteam.service.TeamService
import com.welleto.aiteam.service.UserService

import org.joda.time.DateTime

import java.util.Date
import java.util.UUID
import java.lang.ref.WeakReference
import io.reactivex.disposables.Disposable

/**
 * Implements both BLE listener interfaces, so it must be BLEManager's registered listener, which
 * onCreateView and onResume set. Callback work that touches the list or dialogs is posted with
 * runOnUiThread.
 */
class GatherFragment : Fragment(), BLEManagerListener, CueListener {

    private var mTag : String = "AITeam GatherFragment"

    private var mainActivity: MainActivity? = null

    /**
     * Device in progress. Resetting it to a fresh Device() is how this code marks that nothing is
     * in progress; processCue recognizes that state by a hardwareId of 0 and a null serialNumber.
     */
    private var mCurrentDevice: Device? = Device()
    /**
     * Position in mDevices that processCue works on. It moves past finished, skipped and
     * unresponsive devices, and reaching the list length ends the pass.
     */
    private var mCurrentIndex: Int = 0

    /**
     * Counts single-device checks that found no cue or no inspector. processSingleCue shows an
     * error once it exceeds 2, then resets it.
     */
    private var mSingleDeviceRetryCount: Int = 0

    /**
     * View ids given to the progress dialogs' message TextViews so didCompleteImpactReport can
     * find them again: 100 for multi-device dialogs, 101 for the single-device dialog.
     */
    private var mTitleId: Int = 100
    private var mSingleTitleId: Int = 101

    /**
     * Polling periods in milliseconds for the cloud impact and heartbeat loops started in
     * setMenuVisibility, so one request of each kind a minute.
     */
    private var mImpactInterval: Long = 60000
    private var mHeartbeatInterval: Long = 60000

    private var mLastCueReached: Boolean = false
    /**
     * Number of processCue ticks since the current device last showed progress. Most BLE progress
     * callbacks reset it to 0, so only silent ticks count toward the limits below.
     */
    private var mRetryCount: Int = 0
    /**
     * mImpactProgressDialog also acts as the run flag for the processCue chain: a tick that finds
     * it null does nothing and posts no follow-up.
     */
    private var mImpactProgressDialog: AlertDialog? = null
    private var mSingleProgressDialog: AlertDialog? = null
    private var mGatherPrompt: AlertDialog? = null
    private var mScanDialog: AlertDialog? = null

    private var mTeam = Team()
    private var mUser = User()
    /**
     * Full device list from DeviceService. mDevices is the search-filtered view of it, and it is
     * the very same array when the search box is empty.
     */
    private var mAllDevices: Array<Device> = arrayOf()
    private var mActiveDevices: Array<Device> = arrayOf()

    /**
     * Sort toggle: true puts devices whose cue has all five details first, false puts them last.
     */
    private var mActiveLast: Boolean = true

    /**
     * Set once vector or CUE+ devices are seen; either flag enables the heartbeat polling loop in
     * setMenuVisibility.
     */
    private var hasVectorDevices: Boolean = false
    private var hasCuePlusDevices: Boolean = false
    private var mTeamDevicesSubscription: Disposable? = null

    /**
     * Retry limits counted in processCue ticks: 3 while waiting for a connection or for
     * connect-mode details, 5 while waiting on impacts, 10 as the hard cut-off. At the 8000 ms
     * interval, 3 ticks is about 24 seconds.
     */
    private var mMaxRetryCountWaitingForConnection: Int = 3
    private var mMaxRetryCountWaitingForImpacts: Int = 5
    private var mMaxRetryCount: Int = 10

    private lateinit var sortButton: ImageButton
    private lateinit var connectButton: ImageButton
    private lateinit var connectButtonLabel: TextView
    private lateinit var downloadButton: ImageButton
    private lateinit var downloadButtonLabel: TextView
    private lateinit var listView: ListView
    private lateinit var searchButton : ImageButton
    private lateinit var searchText: EditText

    private lateinit var listViewAdapter: GatherImpactsListAdapter
    /**
     * Loaded from PlayerService in onResume; player names and jersey numbers for display and
     * search are looked up here.
     */
    private var mPlayers: Array<Player> = arrayOf()

    private var mDevices: Array<Device> = arrayOf()
    /**
     * Cues found by the latest scan or discovery callback. A download click reuses them rather
     * than scanning again when any exist.
     */
    private var mCues: Array<Cue> = arrayOf()
    private var mImpacts: Array<AlertImpact> = arrayOf()
    private var mHeartbeats: Array<Heartbeat> = arrayOf()

    /**
     * One-based counter used in progress text. processCue increments it before each first
     * connection attempt, which is why didCompleteImpactReport shows connectCount - 1.
     */
    private var connectCount = 0
    /**
     * Delay in milliseconds between processCue ticks for full passes; single-device runs use 15000
     * instead.
     */
    private var mInterval: Long = 8000
    private var mQuickMode: Boolean = false
    /**
     * Mirrors setMenuVisibility and gates the polling loops; service errors clear it, which stops
     * both loops at their next tick.
     */
    private var mVisibleToUser: Boolean = false
    /**
     * vendorId that a single-device scan is waiting for. Non-null means the scan is still pending,
     * and clearing it disarms the 25-second expiry set in onItemClickListener.
     */
    private var connectAndDownloadDevice: String? = null


    /**
     * Builds the list and the button handlers and registers the fragment as the BLE listener;
     * device data is loaded later in onResume.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view : View = inflater.inflate(R.layout.fragment_gather, container, false)

        mainActivity = activity as MainActivity

        listView = view.findViewById(R.id.fragmentGather_listView) as ListView
        // The adapter starts with mDevices, which is empty until onResume fills it; later changes
        // reach it through updateData.
        listViewAdapter = GatherImpactsListAdapter(mainActivity!!, mDevices)
        listView.adapter = listViewAdapter
        // The row id received here is used as the index into mDevices by onItemClickListener.
        listView.setOnItemClickListener {
            _: AdapterView<*>,
            _: View,
            _: Int,
            id: Long -> onItemClickListener(id)
        }

        connectButtonLabel = view.findViewById(R.id.fragmentGather_button_connect_label) as TextView
        connectButton = view.findViewById(R.id.fragmentGather_button_connect) as ImageButton
        connectButton.setOnClickListener { onConnectClick() }
        connectButtonLabel.setOnClickListener { onConnectClick() }

        downloadButtonLabel = view.findViewById(R.id.fragmentGather_button_download_label) as TextView
        downloadButton = view.findViewById(R.id.fragmentGather_button_download) as ImageButton
        downloadButton.setOnClickListener { onDownloadClick() }
        downloadButtonLabel.setOnClickListener { onDownloadClick() }

        sortButton = view.findViewById(R.id.fragmentGather_button_sort) as ImageButton
        sortButton.setOnClickListener { onSortClick() }

        searchButton = view.findViewById(R.id.fragmentGather_button_search) as ImageButton
        searchButton.setOnClickListener { onSearchClick() }

        searchText = view.findViewById(R.id.fragmentGather_searchText) as EditText
        searchText.setOnTouchListener { _: View, motionEvent: MotionEvent -> onTouchSearchText(motionEvent) }

        //region Do Once
        var ble = BLEManager.instance
        ble.bleManagerListener = this

        // Runs only until MainActivity records that permissions were checked. Missing permissions
        // set gatherMode to Noaction, so the scan that onResume may trigger does not start before
        // the user answers the request.
        if(!mainActivity!!.hasCheckedPermissions)
        {
                if(!mainActivity!!.hasBlePermissions())
                {
                    mainActivity!!.gatherMode = GatherMode.Noaction
                    mainActivity!!.requestPermissions()
                }
        }
        //endregion

        listView.requestFocus()

        return view
    }

    override fun onResume() {
        super.onResume()

        // BLEManager holds one listener; another screen (the firmware update) may have taken it.
        BLEManager.instance.bleManagerListener = this
        // These services must already hold values; each !! throws if the player list, team or user
        // has not been published yet.
        mPlayers = PlayerService.getInstance().players.value!!

        // Each emission replaces mAllDevices and copies lastHeartbeatTime onto the matching
        // mDevices entries by hardwareId. The displayed objects are updated in place, so their cue
        // and connection state survive the refresh.
        mTeamDevicesSubscription = DeviceService.instance.teamDevices.subscribe {
            it.let{
                mAllDevices = it
                mAllDevices.forEach { device ->
                    if(mDevices.any { it.hardwareId == device.hardwareId }){
                        mDevices.first { it.hardwareId == device.hardwareId }.lastHeartbeatTime = device.lastHeartbeatTime
                    }
                }
            }

            if(mainActivity != null){
                mainActivity!!.runOnUiThread{
                    listViewAdapter.updateData(mDevices)
                }
            }
        }

        mTeam = TeamService.getInstance().selectedTeam.value!!
        mUser = UserService.getInstance().user.value!!

        // Filter, then sort. With an empty search mDevices is mAllDevices itself, so the sort also
        // reorders mAllDevices in place.
        fetchDevices()

        sortDevices()

        // When the team has no plain cue devices but does have vector or CUE+ devices, the connect
        // and download controls are hidden.
        mainActivity!!.runOnUiThread{
            val devices = DeviceService.instance.cueOnly.value!!
            val vectorDevices = DeviceService.instance.vectorOnly.value!!
            val cUEPlusDevices = DeviceService.instance.cuePlusOnly.value!!

            if(vectorDevices.isNotEmpty()){
                hasVectorDevices = true
            }

            if(cUEPlusDevices.isNotEmpty()){
                hasCuePlusDevices = true
            }

            if(devices.isEmpty() && (vectorDevices.isNotEmpty() || cUEPlusDevices.isNotEmpty())){
                connectButton.visibility = View.GONE
                connectButtonLabel.visibility = View.GONE
                downloadButton.visibility = View.GONE
                downloadButtonLabel.visibility =  View.GONE
            }
        }

        // Automatic actions run only when no progress dialog is open, so returning to the fragment
        // during a pass does not start a second one. Connect mode rescans, an empty list triggers
        // a scan, and Gather mode restarts a download.
        if(mImpactProgressDialog == null && mSingleProgressDialog == null) {
            if (mainActivity!!.gatherMode == GatherMode.Connect) {
                onConnectClick()
            } else if(mDevices.isEmpty()){
                scanDevices()
                sortDevices()
            }else if(mainActivity!!.gatherMode == GatherMode.Gather){
                onDownloadClick()
            }
        }

        listViewAdapter.checkForExpiredHeartbeats()
    }

    /**
     * Stops the device subscription; onResume creates a new one each time the fragment resumes.
     */
    override fun onPause() {
        mTeamDevicesSubscription?.dispose()
        super.onPause()
    }

    /**
     * Called when the fragment's page is shown or hidden. Each call with true starts the impact
     * loop, and also the heartbeat loop when vector or CUE+ devices exist. Both fire at once and
     * then every 60 s until mVisibleToUser turns false.
     */
    override fun setMenuVisibility(visibleToUser: Boolean) {
        super.setMenuVisibility(visibleToUser)

        mVisibleToUser = visibleToUser

        if(mVisibleToUser) {
            val vectorDevices = DeviceService.instance.vectorOnly.value!!

            if (vectorDevices.isNotEmpty()) {
                hasVectorDevices = true
            }

            if(hasVectorDevices || hasCuePlusDevices){
                var handler = Handler()
                handler.postDelayed(handleHeartbeats(handler, mHeartbeatInterval), 0)
            }

            var handler = Handler()
            handler.postDelayed(handleImpacts(handler, mImpactInterval), 0)
        }
    }

    /**
     * Rebuilds mDevices from mAllDevices using the search box: a case-insensitive substring match
     * on first name, last name or jersey number as text. For example, a search of "2" matches
     * jersey 12 and jersey 23, and a device with no first name can still match on its last name.
     */
    private fun fetchDevices(){
        if(searchText?.text == null || searchText?.text?.length == 0){
            mDevices = mAllDevices
        }else{
            var searchString = searchText?.text.toString().toLowerCase()

           mDevices = mAllDevices.toMutableList().filter{
              var firstFound : Boolean = if(it.playerFirst != null){
                  it.playerFirst!!.toLowerCase().contains(searchString)
              }else{
                  false
              }

              var lastFound: Boolean = if(it.playerLast != null){
                  it.playerLast!!.toLowerCase().contains(searchString)
              }else{
                  false
              }

              // A missing playerId is replaced by Common.BlankUUIDFromString so jerseyNumber
              // gets a non-null id. An id with no matching player yields jersey 0, so a search for
              // "0" also matches those devices.
              var playerId = if(it.playerId  != null) it.playerId else Common.BlankUUIDFromString
                var jSearch = jerseyNumber(playerId!!)
              var jerseyNumberContains = jSearch.toString().contains(searchString)

              firstFound || lastFound || jerseyNumberContains
          }.toTypedArray()
        }
    }

    /**
     * Booleans sort false before true, so the descending sort puts devices with a complete cue
     * first. Each group is then ordered by lastHeartbeatTime ascending; a sort click flips only
     * the first key.
     */
    private fun sortDevices(){

        if(mActiveLast) {
            mDevices.sortWith(compareByDescending<Device> { cueHasAllInformation(it.cue) }.thenBy { it.lastHeartbeatTime })
        }else{
            mDevices.sortWith(compareBy<Device> { cueHasAllInformation(it.cue) }.thenBy { it.lastHeartbeatTime })
        }

        listViewAdapter.updateData(mDevices)
    }

    /**
     * Starts a BLE scan under a cancellable dialog and handles whatever was found after 22
     * seconds. No scan happens when Bluetooth is off, where a toast shows instead, or when
     * gatherMode is Noaction.
     */
    private fun scanDevices(){
        // Resets the progress counter for the pass that this scan leads into.
        connectCount = 1

        var permission = BLEManager.instance.enabled

        if(!permission) {
            if(mainActivity != null){
                var toast = Toast
                        .makeText(
                                context,
                                Html.fromHtml("<font color='#FFA500' ><b>You must have bluetooth enabled</b></font>"),
                                Toast.LENGTH_LONG
                        )
                toast.setGravity(Gravity.TOP, 0, 0)
                toast.show()
            }
        }else{
            //region Device Scan
            if(mainActivity!!.gatherMode != GatherMode.Noaction) {
                var ble = BLEManager.instance
                ble.startScan()

                val mInflater = LayoutInflater.from(context)
                val dialogView = mInflater.inflate(R.layout.loading_dialog, null)
                val mAlert = AlertDialog.Builder(context)
                mScanDialog = mAlert.create()
                mScanDialog?.setView(dialogView)

                var txt1 = dialogView.findViewById<TextView>(R.id.loadingDialog_textView_message)
                txt1.text = getString(R.string.Looking_for_your_sensors)

                var mCancelBtn = dialogView.findViewById<View>(R.id.loadingDialog_button_cancel) as Button
                // The cancel button clears everything queued on this handler, including the
                // pending handleScanResults, so a cancelled scan never reaches processCues.
                val h = Handler()
                mCancelBtn.setOnClickListener {
                    ble.stopScan()
                    h.removeCallbacksAndMessages(null)
                    mScanDialog?.dismiss()
                }

                mScanDialog?.show()

                Log.d(mTag, "Waiting 22 seconds then handling scan results")
                h.postDelayed(handleScanResults(), 22000)
            }
            //endregion
        }
    }

    /**
     * Runs after the scan window, or at once from didDiscoverCue in single-device mode. Each
     * discovered cue is matched to a listed device by vendorId, ignoring case. A match receives
     * the cue, a connectOnly flag that is true only in Connect mode, and a heartbeat sent to the
     * cloud. Unmatched cues are only logged.
     */
    private fun handleScanResults(): Runnable {
        return Runnable {
            try {
                var ble = BLEManager.instance

                ble.stopScan()

                mCues = ble.discoveredCues()

                Log.i(mTag, "ScanResults: " + mCues.count() + " found")

                mCues.forEach{ cue ->
                    var deviceIndex = mDevices.indexOfFirst { it.vendorId?.toLowerCase() == cue.vendorId?.toLowerCase() }
                    if(deviceIndex == -1 ){
                        Log.e(mTag, "Could not find " + cue.vendorId)
                    }else {

                        mDevices[deviceIndex].connectOnly = if(mainActivity!!.gatherMode == GatherMode.Connect){
                            true
                        }else{
                            false
                        }

                        var heartbeat = Heartbeat()
                        heartbeat.hardwareId = mDevices[deviceIndex].hardwareId
                        // The org must already be loaded in OrgService; otherwise !! throws and
                        // the catch below closes the scan dialog.
                        heartbeat.orgId = OrgService.instance.org.value!!.id

                        var callback = HeartbeatService.instance.add(heartbeat)
                        callback.subscribe(this::onHeartbeatSuccess, this::onHeartbeatFailure)

                        mDevices[deviceIndex].cue = cue
                    }
                }

                mScanDialog?.dismiss()

                // Connect and Gather both go through processCues. The difference reaches
                // processCue through each device's connectOnly flag set above.
                if (mainActivity!!.gatherMode == GatherMode.Connect) {
                    mQuickMode = true
                    processCues(mInterval)
                } else if (mainActivity!!.gatherMode == GatherMode.Gather) {
                    mQuickMode = false
                    processCues(mInterval)
                } else if(mainActivity!!.gatherMode == GatherMode.SingleConnectAndDownload) {
                    // Here the vendorId match is exact, unlike the case-insensitive match above. A
                    // found cue is passed to onItemClickListener with its row index; if the cue is
                    // not found, the mode drops back to Noaction.
                    var cue = mCues.firstOrNull { it.vendorId == connectAndDownloadDevice }
                    if (cue != null) {
                        Log.i(mTag, "Single device found after scanning: " + connectAndDownloadDevice )

                        var deviceIndex = mDevices.indexOfFirst { it.cue == cue }

                        onItemClickListener(deviceIndex.toLong())
                    } else {
                        Log.e(mTag, "Single device not found after scanning" + connectAndDownloadDevice)
                        mainActivity!!.gatherMode = GatherMode.Noaction
                        connectAndDownloadDevice = null
                    }
                }
            } catch (e: Exception) {
                // Any exception, including a missing service value, ends the run with the scan
                // dialog closed and no processing started.
                Log.e(mTag, e.toString())
                mScanDialog?.dismiss()
            }
        }
    }

    /**
     * Heartbeat posts are fire-and-forget; both outcomes are only logged.
     */
    internal fun onHeartbeatSuccess(result: ResultWithIssues) {
        Log.d(mTag, "Saved heartbeat")
    }

    internal fun onHeartbeatFailure(posts: Throwable) {
        Log.d(mTag, "Add heartbeat Web Service call failed " + posts.message)
    }

    /**
     * Reposts itself before fetching, so an exception from getHeartbeats is caught without
     * breaking the loop. The loop ends only when a tick finds mVisibleToUser false.
     */
    private fun handleHeartbeats(handler: Handler, delay: Long): Runnable {
        return Runnable {
            try {
            if(mVisibleToUser){
                handler.postDelayed(handleHeartbeats(handler, delay), delay)
            }

                getHeartbeats()
            }catch(e: Exception){
                Log.e(mTag, e.toString())
            }
        }
    }

    /**
     * Subscribes to one heartbeat request; the outcome lands in onHeartbeatsSuccess or
     * onHeartbeatsFailure.
     */
    private fun getHeartbeats(){
        try {
            var callback = HeartbeatService.instance.get()
            callback.subscribe(
                    { result -> onHeartbeatsSuccess(result) },
                    { error -> onHeartbeatsFailure(error) }
            )
        } catch (ex: Exception) {
            Log.e(mTag, ex.toString())
        }
    }

    /**
     * Parses the JSON payload into heartbeats, republishes them through HeartbeatService and
     * refreshes the list. A result with success false is handled like a failed call: a toast is
     * shown and polling stops by clearing mVisibleToUser.
     */
    private fun onHeartbeatsSuccess(result: Result) {
        if (result.success) {

            var json = result.data
            mHeartbeats = Common.gson.fromJson<Array<Heartbeat>>(json, Array<Heartbeat>::class.java)
            HeartbeatService.instance.heartbeats.onNext(mHeartbeats)
            Log.i(mTag, "Successfully called heartbeats")

            if(mainActivity != null){
                mainActivity!!.runOnUiThread{
                    listViewAdapter.updateData(mDevices)
                }
            }
        } else {
            Log.i(mTag, "Get Heartbeat Failed")

            if(mainActivity != null){
                mainActivity!!.runOnUiThread{
                    Toast.makeText(context, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
                    mVisibleToUser = false
                }
            }
        }
    }

    /**
     * A failed call is handled like an unsuccessful result: a toast is shown and polling stops.
     */
    private fun onHeartbeatsFailure(posts: Throwable) {
        Log.i(mTag, "Get GetHeartbeats Web Service call failed " + posts.message)

        if(mainActivity != null){
            mainActivity!!.runOnUiThread{
                Toast.makeText(context, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
                mVisibleToUser = false
            }
        }
    }

    /**
     * Same self-reposting pattern as handleHeartbeats: the next tick is queued before the fetch,
     * and the loop stops once mVisibleToUser is false.
     */
    private fun handleImpacts(handler: Handler, delay: Long): Runnable {
        return Runnable {
            try {
                if(mVisibleToUser){
                    handler.postDelayed(handleImpacts(handler, delay), delay)
                }
                getImpacts()
            }catch (e : Exception) {
                Log.e(mTag, e.toString())
            }
        }
    }

    private fun getImpacts(){
        try {
            var callback = ImpactService.instance.get()
            callback.subscribe(
                { result -> onImpactsSuccess(result) },
                { error -> onImpactsFailure(error) }
            )
        } catch (ex: Exception) {
            Log.e(mTag, ex.toString())
        }
    }

    /**
     * The full list is published to ImpactService before any filtering, so subscribers see every
     * impact. Only this fragment's mImpacts is narrowed by the search text, matching on player
     * name or jersey number in the same way as fetchDevices.
     */
    private fun onImpactsSuccess(result: ResultWithIssues) {
        if (result.success) {
            var json = result.data
            mImpacts = Common.gson.fromJson<Array<AlertImpact>>(json, Array<AlertImpact>::class.java)
            ImpactService.instance.impacts.onNext(mImpacts)

            // The isInitialized check covers a response that arrives before onCreateView has bound
            // the search box.
            if(::searchText.isInitialized && searchText?.text != null && searchText?.text?.length != 0){
                var searchString = searchText?.text.toString().toLowerCase()

                mImpacts = mImpacts.toMutableList().filter{

                    var playerName : Boolean = if(it.playerName  != null){
                        it.playerName!!.toLowerCase().contains(searchString)
                    }else{
                        false
                    }

                    var playerId = if(it.playerId  != null) it.playerId else Common.BlankUUIDFromString
                    var jSearch = jerseyNumber(playerId!!)
                    var jerseyNumberContains = jSearch.toString().contains(searchString)

                    playerName || jerseyNumberContains
                }.toTypedArray()
            }

            Log.i(mTag, "Successfully fetched impacts from cloud")

            if(mainActivity != null){
                mainActivity!!.runOnUiThread{
                    listViewAdapter.updateData(mDevices)
                }
            }
        } else {
            Log.i(mTag, "Get Impacts Failed")

            if(mainActivity != null){
                mainActivity!!.runOnUiThread{
                    Toast.makeText(context, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
                    mVisibleToUser = false
                }
            }
        }
    }

    private fun onImpactsFailure(posts: Throwable) {
        Log.i(mTag, "Get GetImpacts Web Service call failed " + posts.message)

        if(mainActivity != null){
            mainActivity!!.runOnUiThread{
                Toast.makeText(context, R.string.servicesUnavailable, Toast.LENGTH_SHORT).show()
                mVisibleToUser = false
            }
        }
    }

    /**
     * Shows the end-of-run summary. wasSingle selects the single-device wording, chosen by
     * downloadCount. Otherwise Gather mode reports cues with no impacts left, and the other modes
     * report cues that have all five details.
     */
    private fun pullPrompt(delay: Long, wasSingle : Boolean = false, downloadCount: Int = 0){

        listViewAdapter.updateData(mDevices)
        sortDevices()
        mScanDialog?.dismiss()

        val view = LayoutInflater.from(context).inflate(R.layout.gather_dialog, null)
        val alert = AlertDialog.Builder(context)
        mGatherPrompt = alert.create()
        mGatherPrompt?.setView(view)

        // A cue counts as connected when all five detail flags are set.
        val devicesWithAllDetails = mCues.filter{
            it.hasHardwareId &&
                    it.hasFirmware &&
                    it.hasUpdatedRTC &&
                    it.hasReadRTC &&
                    it.hasBattery
        }
        Log.i(mTag, devicesWithAllDetails.count().toString() + " Have Connected")

        // Counts cues whose hasImpactsAvailable is false, meaning cues that reported nothing left
        // to download. Example: 10 listed devices with 7 such cues gives "Downloaded impacts from
        // 7 of 10 Devices".
        val devicesWithImpacts = mCues.filter{
            !it.hasImpactsAvailable
        }
        Log.i(mTag, devicesWithImpacts.count().toString() + " Have Downloaded")

        val gatherDialog = view.findViewById<TextView>(R.id.gatherDialog_textView_title)
        val errorMessage = view.findViewById<TextView>(R.id.gatherDialog_textView_message)

        errorMessage.text = ""

        if(wasSingle){

            if(downloadCount == 0){
                gatherDialog.text = "Device Connected, No new impacts"
            }else{
                gatherDialog.text = "Download complete"
            }
            errorMessage.text = "All impacts have been downloaded from this device."

        }else {
            if (mainActivity!!.gatherMode == GatherMode.Gather) {
                if (devicesWithImpacts.count() == 0) {
                    gatherDialog.text = "0 Devices Found"
                    errorMessage.text = "Please make sure your devices are charged, in range, and in awake mode. For best results, run the Connect function when devices are in range while on the charging board and charging."
                } else {
                    gatherDialog.text = "Downloaded impacts from ${devicesWithImpacts.count()} of ${mDevices.count()} Devices"
                    errorMessage.text = "If correct, press OK. If not, shake CUE's to wake up from possible sleep state and press Retry. For best results, run the Download function when devices are in range while on the charging board and charging."
                }


                // Equal counts replace the message with the all-downloaded text. The two counts
                // come from mCues and mDevices respectively.
                if (devicesWithImpacts.count() == mDevices.count()) {
                    errorMessage.text = "All impacts have been downloaded. In session impacts will be visible in automated reports or accessible in Web Platform Analytic Tools."
                }


            } else {
                if (devicesWithAllDetails.count() == 0) {
                    gatherDialog.text = "Could not connect to devices."
                } else {
                    gatherDialog.text = "${devicesWithAllDetails.count()} of ${mDevices.count()} Connected"
                }
            }
        }

        // Any branch that left the message blank falls back to the generic charge-and-range
        // advice.
        if(errorMessage.text == "") {
            errorMessage.text = "Please make sure your devices are charged, in range, and in awake mode. For best results, run the Connect function when devices are in range while on the charging board and charging."
        }

        // A finished single run returns to Noaction and drops the target, so onResume does not
        // start anything automatically.
        if(wasSingle){
            mainActivity!!.gatherMode = GatherMode.Noaction
            connectAndDownloadDevice = null
        }

        var okButton = view.findViewById<Button>(R.id.gatherDialog_button_ok)
        okButton.setOnClickListener { mGatherPrompt?.dismiss() }

        var retryButton = view.findViewById<Button>(R.id.gatherDialog_button_retry)
        // Captured now, while mCurrentDevice still holds the device just finished: processCue
        // calls finishedProcessing before it resets mCurrentDevice.
        var cueToRetry = mCues.firstOrNull{ it.vendorId == mCurrentDevice?.vendorId}
        // Retry repeats the same kind of run: a full rescan in Connect mode, a new pass over the
        // cues already found in other modes, or the same single device again.
        retryButton.setOnClickListener { mGatherPrompt?.dismiss()
            if(!wasSingle) {
                if (mainActivity!!.gatherMode == GatherMode.Connect) {
                    scanDevices()
                } else {
                    processCues(delay)
                }
            }else{
                if(cueToRetry != null){
                    var deviceIndex = mDevices.indexOfFirst { it.cue == cueToRetry }

                    onItemClickListener(deviceIndex.toLong())
                }
            }
        }

        mGatherPrompt?.show()
    }

    /**
     * Resets the pass state, drops every cue's inspector and disconnects connected devices, so
     * each device is reconnected from scratch. It then opens a non-cancellable progress dialog and
     * starts the processCue chain after 2 seconds. When no listed device holds a cue, it goes
     * straight to the summary.
     */
    private fun processCues(delay: Long){
        mCurrentIndex = 0
        mLastCueReached = false
        mRetryCount = 0
        connectCount = 1
        mCurrentDevice = Device()


        mCues.map{ it.cueInspector = null }
        mDevices.forEach{
            if(it.isConnected){
                it.isConnected = false
                BLEManager.instance.disconnect(it)
            }
        }

        var devices = mDevices.filter{ it.cue != null }

        if (devices.isEmpty()) {
            pullPrompt(delay)
        } else {

            mainActivity!!.runOnUiThread{
                listViewAdapter.updateData(mDevices)
            }

            var handler = Handler()

            var mLayout = LinearLayout(context)
            mLayout.orientation = LinearLayout.HORIZONTAL
            mLayout.setPadding(30, 30, 30, 30)
            mLayout.gravity = Gravity.CENTER

            var layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER

            mLayout.layoutParams = layoutParams

            var progressBar = ProgressBar(context)
            progressBar.isIndeterminate = true
            progressBar.setPadding(0, 0, 30, 0)
            progressBar.layoutParams = layoutParams

            var llParam = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            llParam.gravity = Gravity.CENTER

            var messageView = TextView(context)
            messageView.id = mTitleId
            messageView.text = "Collecting Impacts"
            messageView.setTextColor(Color.parseColor("#000000"))
            messageView.textSize = 20f
            messageView.layoutParams = llParam

            mLayout.addView(progressBar)
            mLayout.addView(messageView)

            var builder = AlertDialog.Builder(context)
            builder.setCancelable(false)
            builder.setView(mLayout)

            // Clearing mImpactProgressDialog is what halts the chain: the next processCue tick
            // checks it and returns without reposting.
            builder.setNegativeButton("Cancel") { dialog, wich ->
                handler.removeCallbacks(processCue(handler, messageView, delay))
                sortDevices()
                listViewAdapter.updateData(mDevices)
                dialog.dismiss()

                mImpactProgressDialog = null
            }

            // Keeps the screen on for the whole pass; finishedProcessing clears the flag.
            mainActivity!!.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            mImpactProgressDialog = builder.create()
            mImpactProgressDialog?.setCanceledOnTouchOutside(false)

            mImpactProgressDialog?.show()

            handler.postDelayed(processCue(handler, messageView, delay), 2000)
        }
    }

    /**
     * One tick of the pass state machine; every branch either reposts it or hands off to
     * finishedProcessing. With no device in progress it picks the next device to connect.
     * Otherwise it waits for a connection, for connect-mode details or for impacts, gives up after
     * mMaxRetryCount ticks, or saves the status and moves on.
     */
    private fun processCue(handler: Handler, messageView: TextView, delay: Long): Runnable
    {
        return Runnable {
            try {
                // A null dialog means the pass was cancelled or has finished, so the tick does
                // nothing.
                if (mImpactProgressDialog != null) {
                    // The empty-marker test: no device is in progress, so one must be chosen.
                    if (mCurrentDevice?.hardwareId == 0 && mCurrentDevice?.serialNumber == null) {

                        if (mCurrentIndex >= mDevices.count()) {

                            finishedProcessing(handler, messageView, delay)

                        } else if (mCurrentIndex <= mDevices.count() - 1) {

                            // Skips devices that need nothing in this pass. The loop stops at the
                            // end of the list or once mCurrentDevice holds a device with a
                            // non-zero hardwareId, which is the state left after a connect.
                            do {
                                mCurrentDevice = mDevices[mCurrentIndex]

                                var playerName = "Unknown"
                                if (mCurrentDevice!!.playerId != null) {
                                    playerName = playerName(mCurrentDevice!!.playerId!!)

                                    if(mainActivity!!.gatherMode == GatherMode.SingleConnectAndDownload){
                                        messageView.text = "Downloading impacts from selected device..."
                                    }else{
                                        messageView.text = "$playerName - $connectCount of ${mDevices.count()}"
                                    }
                                } else {
                                    messageView.text = "Unknown Player - $connectCount of ${mDevices.count()}"
                                }

                                var foundList = mCues.filter {
                                    // A device counts as broadcasting when a scanned cue's
                                    // peripheral name equals its vendorId.
                                    it.peripheral?.name == mCurrentDevice?.vendorId
                                }

                                if (foundList.isNotEmpty()) {
                                    var cue = foundList.firstOrNull()
                                    if (cue != null) {
                                        // In Connect mode a cue that already has every detail is
                                        // skipped without reconnecting; only its heartbeat time is
                                        // refreshed.
                                        if ((cueHasAllInformation(cue) && mCurrentDevice!!.connectOnly)) {
                                            mCurrentDevice!!.lastHeartbeatTime = Date()

                                            Log.i(mTag, mCurrentDevice!!.serialNumber + " " + playerName + " Already Connected")
                                            BLEManager.instance.disconnect(mCurrentDevice!!)
                                            mCurrentDevice = Device()
                                            mRetryCount = 0
                                            mCurrentIndex++
                                        } else if ((mCurrentDevice!!.connectOnly || cue.hasImpactsAvailable) || (mainActivity!!.gatherMode == GatherMode.SingleConnectAndDownload)) {

                                            // Reached for connect runs, cues reporting impacts,
                                            // and any device in single-device mode.
                                            Log.i(mTag, mCurrentDevice!!.serialNumber + " " + playerName + " Connecting (" + mCurrentIndex + ")")

                                            // A device whose last attempt failed counts as a retry
                                            // of the same slot rather than a new device.
                                            // onConnectionFailure moves the index on once
                                            // mRetryCount exceeds 3.
                                            if (!mCurrentDevice!!.connectionFailure) {
                                                ++connectCount
                                                mRetryCount = 0
                                            } else {
                                                ++mRetryCount
                                                Log.i(mTag, mCurrentDevice!!.serialNumber + " Retry Count " + mRetryCount + " Retrying Connect")
                                            }

                                            mCurrentDevice!!.hasAskedForServices = false

                                            // Connect mode clears all five detail flags so they
                                            // must be reported again over this connection;
                                            // download mode resets the download count for this run
                                            // instead.
                                            if (mCurrentDevice!!.connectOnly) {
                                                cue.hasBattery = false
                                                cue.hasFirmware = false
                                                cue.hasReadRTC = false
                                                cue.hasHardwareId = false
                                                cue.hasUpdatedRTC = false
                                            } else {
                                                mCurrentDevice!!.currentDownloadCount = 0
                                            }

                                            mCurrentDevice!!.lastHeartbeatTime = Date()

                                            // The cue is assumed to hold impacts until
                                            // impactReportAvailable reports otherwise. This lets
                                            // cueStillProcessingImpacts keep the device waiting
                                            // once its inspector is set.
                                            cue.hasImpactsAvailable = true
                                            mCurrentDevice!!.isClearFlash = false
                                            mCurrentDevice!!.cue = cue

                                            // The cue carries the device's hardwareId so
                                            // disconnectIfNeeded can tell callbacks for this
                                            // device from callbacks for others.
                                            mCurrentDevice?.cue?.hardwareId = mCurrentDevice?.hardwareId!!

                                            mDevices[mCurrentIndex].cue = cue

                                            BLEManager.instance.connect(mCurrentDevice!!)
                                        } else {
                                            Log.i(mTag, mCurrentDevice!!.serialNumber + " " + playerName + " Already Downloaded")
                                            mCurrentDevice!!.lastHeartbeatTime = Date()
                                            BLEManager.instance.disconnect(mCurrentDevice!!)

                                            mCurrentDevice = Device()
                                            mRetryCount = 0
                                            mCurrentIndex++
                                        }
                                    }
                                } else {
                                    Log.i(mTag, mCurrentDevice!!.serialNumber + " " + playerName + " Skipping device because not broadcasting")

                                    mCurrentDevice = Device()
                                    mCurrentIndex++
                                    mRetryCount = 0
                                }
                            } while (mCurrentIndex <= mDevices.count() - 1 && mCurrentDevice!!.hardwareId == 0)
                        } else {
                            Log.i(mTag, "Moving onto next device code 0")
                            BLEManager.instance.disconnect(mCurrentDevice!!)
                            mCurrentDevice = Device()

                            mCurrentIndex++
                            mRetryCount = 0
                        }

                        // Next check after the full interval.
                        handler.postDelayed(processCue(handler, messageView, delay), delay)
                    } else if (!mCurrentDevice!!.isConnected && ( mRetryCount < mMaxRetryCountWaitingForConnection && mRetryCount < mMaxRetryCount && !cueHasAllInformation(mCurrentDevice!!.cue))) {
                        ++mRetryCount
                        Log.i(mTag, mCurrentDevice!!.serialNumber + " Retry Count " + mRetryCount + " Waiting to Connect")

                        handler.postDelayed(processCue(handler, messageView, delay), delay)
                    } else if (mRetryCount >= mMaxRetryCount) {
                        // Hard cut-off reached: the device is dropped without a status being
                        // saved.
                        Log.i(mTag, mCurrentDevice!!.serialNumber + " Retry Count " + mRetryCount + " Unresponsive. Moving onto next device")

                        mRetryCount = 0
                        mCurrentIndex++

                        BLEManager.instance.disconnect(mCurrentDevice!!)
                        mCurrentDevice = Device()

                        finishedProcessing(handler, messageView, delay)
                    } else if (mRetryCount <= mMaxRetryCountWaitingForConnection && mRetryCount < mMaxRetryCount && mCurrentDevice!!.connectOnly && !cueHasAllInformation(mCurrentDevice!!.cue)) {
                        ++mRetryCount
                        Log.i(mTag, mCurrentDevice!!.serialNumber + " Retry Count " + mRetryCount)

                        handler.postDelayed(processCue(handler, messageView, delay), delay)
                    } else if (!mCurrentDevice!!.connectOnly && cueStillProcessingImpacts(mCurrentDevice!!) && mRetryCount < mMaxRetryCountWaitingForImpacts) {
                        ++mRetryCount

                        if (mRetryCount > 2) {
                            Log.i(mTag, mCurrentDevice!!.serialNumber + " " + playerName(mCurrentDevice!!.playerId ?: Common.BlankUUIDFromString) + " Searching for impacts")
                        }

                        handler.postDelayed(processCue(handler, messageView, delay), delay)

                    } else {
                        // Default outcome once waiting is over: records the status, advances,
                        // disconnects, then continues or finishes the pass.
                        saveStatus(mCurrentDevice!!)

                        mRetryCount = 0
                        mCurrentIndex++

                        Log.i(mTag, mCurrentDevice!!.serialNumber + " disconnecting.")
                        BLEManager.instance.disconnect(mCurrentDevice!!)

                        // Called before mCurrentDevice is reset, so the summary and its retry
                        // button still see the device just finished and its download count.
                        finishedProcessing(handler, messageView, delay)

                        mCurrentDevice = Device()
                    }
                }
            } catch (e: Exception) {
                // An exception ends the chain because no tick is reposted. The list is re-sorted,
                // but the progress dialog stays open.
                Log.e(mTag, e.message.toString())

                sortDevices()
                listViewAdapter.updateData(mDevices)
            }
        }
    }

    /**
     * True only when the cue exists and its battery, read clock, updated clock, firmware and
     * hardwareId flags are all set; a null cue gives false.
     */
    private fun cueHasAllInformation(cue: Cue?): Boolean{
        return cue != null &&
                cue.hasBattery &&
                cue.hasReadRTC &&
                cue.hasUpdatedRTC &&
                cue.hasFirmware &&
                cue.hasHardwareId
    }

    /**
     * True while a connected cue (one with an inspector) still reports impacts, has not been told
     * to stop requesting them, and uploaded an impact within the last 50 seconds. Example: a last
     * upload at time T keeps it true until T + 50 s, after which processCue stops waiting.
     */
    private fun cueStillProcessingImpacts(device: Device) : Boolean {

        if(device.cue != null){
            var cue = device.cue!!
            if(cue.cueInspector != null && cue.hasImpactsAvailable && (!cue.cueInspector!!.stopCallingForImpacts && Date() < DateUtility.getDateOffsetBySeconds(cue.cueInspector!!.lastImpactUploaded, 50)))
            {
                return true
            }
        }

        return false
    }

    /**
     * Closes connections that belong to a device other than the one in progress, once that
     * device's cue has all five details, and saves its status first. Devices are matched by
     * hardwareId and only the first match is used.
     */
    private fun disconnectIfNeeded(cue: Cue){
        if(cue.hardwareId != mCurrentDevice!!.hardwareId) {

            var devices = mDevices.filter { it.hardwareId == cue.hardwareId }

            if (devices.isNotEmpty()) {

                var device = devices.firstOrNull()
                if (device != null) {

                    if (cueHasAllInformation(cue)) {
                        saveStatus(device)
                        BLEManager.instance.disconnect(device)
                    }
                }
            }
        }
    }

    /**
     * While devices remain, the next tick runs after 2 seconds; single-device mode always ends
     * here. Ending resets the pass counters, closes the progress dialog, refilters and sorts the
     * list, shows the summary with the current device's download count and releases the
     * keep-screen-on flag.
     */
    private fun finishedProcessing(handler: Handler, messageView: TextView, delay: Long){
        if(mCurrentIndex < mDevices.count() && mainActivity!!.gatherMode != GatherMode.SingleConnectAndDownload) {
            Log.i(mTag, mCurrentDevice!!.serialNumber + " completed. Moving on to next CUE after interval delay.")
            handler.postDelayed(processCue(handler, messageView, delay), 2000)
        }else{
            handler.removeCallbacks(processCue(handler, messageView, delay))

            mCurrentIndex = 0
            mRetryCount = 0
            connectCount = 1

            mImpactProgressDialog?.dismiss()
            mImpactProgressDialog = null

            fetchDevices()
            sortDevices()

            pullPrompt(delay, mainActivity!!.gatherMode ==  GatherMode.SingleConnectAndDownload, mCurrentDevice!!.currentDownloadCount)

            mainActivity!!.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    /**
     * Full name of the player with that id. It is empty when players are not loaded, the id is the
     * blank UUID, or no player matches.
     */
    private fun playerName(playerId: UUID) : String
    {
        var playerName : String = ""

        if(mPlayers.isNotEmpty()) {
            if(playerId != Common.BlankUUIDFromString) {
                var player = mPlayers.firstOrNull { it.id == playerId }
                playerName = player?.name?.full ?: ""
            }
        }

        return playerName
    }

    /**
     * Sends one CueStatus to the cloud per device and mode. Nothing is sent when the cue is
     * missing, when a status of this kind was already saved (flags set in onAddSuccess), or in a
     * Gather run with no downloads, impacts possibly remaining and no event id.
     */
    private fun saveStatus(device: Device){

        // Connect mode records a connection status; every other mode, single-device runs included,
        // records a download status.
        var statusType =
                if (mainActivity!!.gatherMode == GatherMode.Connect)
                    CueStatusType.Connection.description
                else
                    CueStatusType.Download.description

         if(device.cue != null) {
            var cue = device.cue!!
            // Skips a second status of the same kind for a cue that already has one saved.
            if(!(mainActivity!!.gatherMode == GatherMode.Connect && cue.hasAlreadyConnected) &&
                !(mainActivity!!.gatherMode == GatherMode.Gather && cue.hasAlreadyDownloaded)){

                var status = CueStatus()
                status.statusType = statusType
                status.hardwareId = device.hardwareId
                status.teamId = mTeam.id
                status.userId = mUser.id
                if(device.firmwareVersion != null){
                    status.cueFirmwareVersion = device.firmwareVersion!!
                }
                status.appVersion = FirmwareVersion("1.10.1")
                status.phoneType = "A"
                status.phoneVersion = Build.MODEL
                status.osVersion = Build.VERSION.SDK_INT.toString()
                status.hasFirmware = cue.hasFirmware
                status.hasHardwareId = cue.hasHardwareId
                status.hasReadRTC = cue.hasReadRTC
                status.hasUpdatedRTC = cue.hasUpdatedRTC
                if(cue.timeOnCUE != null){
                    status.rtcTime = cue.timeOnCUE!!
                }
                status.hasBattery = cue.hasBattery
                if(cue.batteryStatus != null){
                    // Negative battery readings are stored as 0, so -1 becomes 0.
                    status.battery = if(cue.batteryStatus!!.batteryPercentage < 0) 0 else cue.batteryStatus!!.batteryPercentage
                }
                status.hasConnected = cueHasAllInformation(cue)
                status.downloadCount = device.currentDownloadCount
                // The last event id is only reported when this run downloaded something.
                if(status.downloadCount != 0)
                {
                    status.lastEventId = device.lastEventId
                }

                // hasNoMoreImpacts is only filled in for download statuses and is otherwise left
                // at its default.
                if(status.statusType == CueStatusType.Download.description) {
                    status.hasNoMoreImpacts = !cue.hasImpactsAvailable
                }

                if(mainActivity!!.gatherMode == GatherMode.Gather){
                    // Example: a Gather run with 0 downloads, a cue still flagged as holding
                    // impacts and no event id sends nothing.
                    if(status.downloadCount == 0 && !status.hasNoMoreImpacts && status.lastEventId == 0){
                        return
                    }
                }

                var downloadStatusResult = CueStatusService.instance.add(status)
                downloadStatusResult.subscribe(
                        { result -> onAddSuccess(result, status)},
                        { _ -> onAddFailure() }
                )
            }else{
                Log.i(mTag, "Already in database")
            }
        }else{
                Log.i(mTag, "Missing CUE")
        }

    }

    /**
     * Marks the cue so that saveStatus does not send the same kind of status again. The connected
     * flag is set only when all details are present, and the downloaded flag only after impacts
     * stop arriving; other modes set neither flag.
     */
    private fun onAddSuccess(result: Result, status: CueStatus) {
        if(result.success) {
            var device = mDevices.firstOrNull { it.hardwareId == status.hardwareId }

            if (device != null) {
                if(mainActivity!!.gatherMode == GatherMode.Connect && cueHasAllInformation(device.cue)){
                    device.cue?.hasAlreadyConnected = true
                    Log.i(mTag, "Saved Cue Status for " + device.serialNumber)
                }else if(mainActivity!!.gatherMode == GatherMode.Gather && !cueStillProcessingImpacts(device)){
                    device.cue?.hasAlreadyDownloaded = true
                    Log.i(mTag, "Saved Cue Status for " + device.serialNumber)
                }
            }
        }else{
            Log.i(mTag, "Unable to save Cue Status for " + mCurrentDevice!!.serialNumber)
        }
    }

    /**
     * Only logged. The cue flags stay unset, so a later saveStatus sends the status again.
     */
    private fun onAddFailure(){
        Log.i(mTag, "Unable to send save Cue Status for " + mCurrentDevice!!.serialNumber)
    }

    /**
     * Toggles the keyboard, then clears and refilters the list; the result is not re-sorted here.
     */
    private fun onSearchClick(){
        isKeyBoardShow(mainActivity!!)

        mDevices = arrayOf()
        listViewAdapter.updateData(mDevices)

        fetchDevices()

        listViewAdapter.updateData(mDevices)
    }

    /**
     * Starts a connect run: handleScanResults later marks the matched devices connectOnly.
     */
    private fun onConnectClick(){
        Log.i(mTag, "onConnectClick")
        mainActivity!!.gatherMode = GatherMode.Connect
        fetchDevices()
        scanDevices()
    }

    /**
     * Starts a download run. Every device is switched to download and every known cue is presumed
     * to hold impacts, so processCue connects to each broadcasting one. Cues from an earlier scan
     * are reused; only an empty mCues triggers a new scan.
     */
    private fun onDownloadClick(){
        mainActivity!!.gatherMode = GatherMode.Gather

        mDevices.forEach{
            it.connectOnly = false
        }

        mCues.forEach{
            it.hasImpactsAvailable = true
        }

        if(mCues.isEmpty()){
            fetchDevices()
            scanDevices()
        }else{
            mQuickMode = false
            processCues(mInterval)
        }
    }

    private fun onSortClick(){
        mActiveLast = !mActiveLast
        sortDevices()
    }

    /**
     * Clears the search text and toggles the keyboard on each press. Returning true consumes the
     * touch event.
     */
    private fun onTouchSearchText(motionEvent: MotionEvent) : Boolean {
        searchText.requestFocus()
        if(motionEvent.action == MotionEvent.ACTION_DOWN){
            searchText.setText("")
            isKeyBoardShow(mainActivity!!)
        }
        return true
    }

    /**
     * Handles one tapped device, ignoring vector and CUE+ types, along three paths. In
     * single-device mode, which is reached once a targeted scan has found the cue, it runs
     * processCue for this device alone at a 15-second interval. Without full cue details it starts
     * a targeted scan that expires after 25 seconds. Otherwise it connects directly and checks the
     * result with processSingleCue after 15 seconds.
     */
    fun onItemClickListener(id: Long) {
        // The id is used as a position in mDevices; mCurrentIndex then becomes the first index
        // holding that same object.
        mCurrentDevice = mDevices[id.toInt()]
        mCurrentIndex = mDevices.indexOf(mCurrentDevice!!)

        if(mCurrentDevice!!.deviceTypeId != Common.VectorDeviceTypeId && mCurrentDevice!!.deviceTypeId != Common.CUEPlusDeviceTypeId){

            var handler = Handler()
            var playerId = mCurrentDevice!!.playerId

            var progressTextMessage : String? = ""

            if(!cueHasAllInformation(mCurrentDevice!!.cue)){
                progressTextMessage = "Attempting to connect to device..."
            } else if(playerId != null){
                var playerName = playerName(playerId)
                progressTextMessage = "$playerName \nAttempting to connect and Download "
            } else{
                progressTextMessage = "Collecting Impacts"
            }

            var mLayout = LinearLayout(context)
            mLayout.orientation = LinearLayout.HORIZONTAL
            mLayout.setPadding(30, 30, 30, 30)
            mLayout.gravity = Gravity.CENTER

            var layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER

            mLayout.layoutParams = layoutParams

            var progressBar = ProgressBar(context)
            progressBar.isIndeterminate = true
            progressBar.setPadding(0, 0, 30, 0)
            progressBar.layoutParams = layoutParams

            var llParam = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)
            llParam.gravity = Gravity.CENTER

            var messageView = TextView(context)
            messageView.id = mSingleTitleId
            messageView.text = progressTextMessage
            messageView.setTextColor(Color.parseColor("#000000"))
            messageView.textSize = 20f
            messageView.layoutParams = llParam

            mLayout.addView(progressBar)
            mLayout.addView(messageView)

            var builder = AlertDialog.Builder(context)
            builder.setCancelable(false)
            builder.setView(mLayout)

            builder.setNegativeButton("Cancel") { dialog, wich ->
               dialog.dismiss()
            }


            // connectAndDownloadDevice is cleared first so the pending 25-second expiry from the
            // scan path does nothing.
            if(mainActivity!!.gatherMode == GatherMode.SingleConnectAndDownload){
                connectAndDownloadDevice = null

                mGatherPrompt?.dismiss()

                var mLayout = LinearLayout(context)
                mLayout.orientation = LinearLayout.HORIZONTAL
                mLayout.setPadding(30, 30, 30, 30)
                mLayout.gravity = Gravity.CENTER

                var layout = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                layout.gravity = Gravity.CENTER

                mLayout.layoutParams = layout

                var progressBar = ProgressBar(context)
                progressBar.isIndeterminate = true
                progressBar.setPadding(0, 0, 30, 0)
                progressBar.layoutParams = layout

                var llParam = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT)
                llParam.gravity = Gravity.CENTER

                var messageView = TextView(context)
                // Gets mTitleId, so didCompleteImpactReport updates this dialog's text.
                messageView.id = mTitleId
                messageView.text = "Collecting Impacts"
                messageView.setTextColor(Color.parseColor("#000000"))
                messageView.textSize = 20f
                messageView.layoutParams = llParam

                mLayout.addView(progressBar)
                mLayout.addView(messageView)

                var builder = AlertDialog.Builder(context)
                builder.setCancelable(false)
                builder.setView(mLayout)

                builder.setNegativeButton("Cancel") { dialog, wich ->
                    handler.removeCallbacks(processCue(handler, messageView, this.mInterval))
                    sortDevices()
                    listViewAdapter.updateData(mDevices)
                    dialog.dismiss()

                    mImpactProgressDialog = null
                }

                mainActivity!!.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                mImpactProgressDialog = builder.create()

                mImpactProgressDialog?.setCanceledOnTouchOutside(false)

                // The scanning dialog is replaced by this one.
                mSingleProgressDialog?.dismiss()
                mSingleProgressDialog = null
                mImpactProgressDialog?.show()

                // Disconnects before connecting so the device starts a fresh connection.
                BLEManager.instance.disconnect(mCurrentDevice!!)
                Log.i(mTag, "Connecting to single device " + mCurrentIndex)
                BLEManager.instance.connect(mCurrentDevice!!)

                // First check after 1 second, then every 15 seconds. finishedProcessing ends the
                // run after this one device because the mode is SingleConnectAndDownload.
                handler.postDelayed(processCue(handler, messageView, 15000), 1000)
            }else if(!cueHasAllInformation(mCurrentDevice!!.cue)){
                mSingleProgressDialog?.dismiss()

                mSingleProgressDialog = builder.create()

                mSingleProgressDialog?.setCanceledOnTouchOutside(false)

                mSingleProgressDialog?.show()

                // Switching to single mode and storing the target vendorId makes didDiscoverCue
                // run handleScanResults as soon as this device is seen. That taps the row again,
                // and the call then enters the first branch.
                mainActivity!!.gatherMode = GatherMode.SingleConnectAndDownload
                connectAndDownloadDevice = mCurrentDevice!!.vendorId

                var ble = BLEManager.instance
                ble.startScan()

                // If the device has not been found within 25 seconds, the scan stops, the mode
                // returns to Noaction and a not-found dialog offers a retry with the same row id.
                handler.postDelayed({
                      if(connectAndDownloadDevice != null) {
                          Log.e(mTag, "DEVICE NOT FOUND AFTER DELAY, EXPIRE")

                          ble.stopScan()
                          mainActivity!!.gatherMode = GatherMode.Noaction
                          connectAndDownloadDevice = null

                          val view = LayoutInflater.from(context).inflate(R.layout.gather_dialog, null)
                          val alert = AlertDialog.Builder(context)
                          mGatherPrompt = alert.create()
                          mGatherPrompt?.setView(view)

                          var errorTextView = view.findViewById<TextView>(R.id.gatherDialog_textView_title)
                          errorTextView.text = "Device not found"

                          var errorMessage = view.findViewById<TextView>(R.id.gatherDialog_textView_message)
                          errorMessage.text = "Please make sure your devices are charged, in range, and in awake mode. For best results, run the Connect function when devices are in range while on the charging board and charging."

                          var okButton = view.findViewById<Button>(R.id.gatherDialog_button_ok)
                          okButton.setOnClickListener { mGatherPrompt?.dismiss() }

                          var retryButton = view.findViewById<Button>(R.id.gatherDialog_button_retry)
                          retryButton.setOnClickListener {
                              mGatherPrompt?.dismiss()
                              onItemClickListener(id)
                          }

                          mSingleProgressDialog?.dismiss()
                          mSingleProgressDialog = null
                          mGatherPrompt?.show()
                      }
                }, 25000)
            } else{
                // A device with full details is connected directly in Gather mode, with its flags
                // reset so the download starts from scratch.
                mainActivity!!.gatherMode = GatherMode.Gather

                mSingleProgressDialog?.dismiss()

                mSingleProgressDialog = builder.create()

                mSingleProgressDialog?.setCanceledOnTouchOutside(false)

                mSingleProgressDialog?.show()

                var cue = mCurrentDevice!!.cue

                cue?.hasImpactsAvailable = true

                mCurrentDevice!!.isClearFlash = false
                mCurrentDevice!!.hasAskedForServices = false
                mCurrentDevice!!.connectOnly = false
                mCurrentDevice!!.connectionFailure = false
                mCurrentDevice?.currentDownloadCount = 0

                BLEManager.instance.connect(mCurrentDevice!!)

                // The device passed here is kept for retries; progress itself is read from
                // mCurrentDevice.
                handler.postDelayed(processSingleCue(handler, messageView, 15000, mCurrentDevice!!), 15000)
            }
        }
    }

    /**
     * Checks a direct single-device download. A missing cue is looked up in mCues by hardwareId.
     * If the cue or its inspector is still missing, it retries through onItemClickListener and
     * shows a not-found dialog once the retries are used up. Otherwise it re-checks every delay
     * while impacts are arriving, then saves the status and shows the result.
     */
    private fun processSingleCue(handler: Handler, messageView: TextView, delay: Long, device: Device) : Runnable {
        return Runnable {

            try{
                var currentDevice = mCurrentDevice!!
                Log.i(mTag, "processSingleCue")

                if(currentDevice.cue == null){
                    var cues = mCues.filter{ it.hardwareId == currentDevice.hardwareId }
                    currentDevice.cue = cues.firstOrNull()
                }

                val view = LayoutInflater.from(context).inflate(R.layout.gather_dialog, null)
                val alert = AlertDialog.Builder(context)
                mGatherPrompt = alert.create()
                mGatherPrompt?.setView(view)

                var gatherDialog = view.findViewById<TextView>(R.id.gatherDialog_textView_title)

                var errorMessage = view.findViewById<TextView>(R.id.gatherDialog_textView_message)
                errorMessage.text = "All impacts have been downloaded from selected device"

                if(mCurrentDevice!!.currentDownloadCount > 0){
                    gatherDialog.text = "Download Complete"
                }else{
                    gatherDialog.text = "No New Impacts"
                }

                var okButton = view.findViewById<Button>(R.id.gatherDialog_button_ok)
                okButton.setOnClickListener { mGatherPrompt?.dismiss() }

                if(currentDevice.cue == null){
                    Log.e(mTag, "Error when processing single cue. Device.cue is null")

                    // Counter values 0, 1 and 2 lead to a retry; at 3 the error is shown and the
                    // counter reset, so the user sees it on the fourth failed check.
                    if(mSingleDeviceRetryCount > 2){
                        Log.e(mTag, "Exceeded retry count. Displaying error to user.")

                        gatherDialog.text = "Device not found"
                        errorMessage.text = "Please make sure your devices are charged, in range, and in awake mode. For best results, run the Connect function when devices are in range while on the charging board and charging."

                        // The row is looked up again by serial number for the retry button; a
                        // device that is no longer listed gives -1.
                        var deviceIndex = mDevices.indexOfFirst { it.serialNumber == device.serialNumber }

                        var retryButton = view.findViewById<Button>(R.id.gatherDialog_button_retry)
                        retryButton.visibility = View.VISIBLE
                        retryButton.setOnClickListener {
                            mGatherPrompt?.dismiss()
                            onItemClickListener(deviceIndex.toLong())
                        }
                        mGatherPrompt?.show()

                        mSingleProgressDialog?.dismiss()
                        mSingleProgressDialog = null
                        mSingleDeviceRetryCount = 0

                        return@Runnable
                    }else{
                        Log.e(mTag, "Attempting to connect again. Retry count: " + mSingleDeviceRetryCount)
                    }
                    mSingleDeviceRetryCount = ++mSingleDeviceRetryCount

                    var deviceIndex = mDevices.indexOfFirst { it.serialNumber == device.serialNumber }

                    onItemClickListener(deviceIndex.toLong())

                    return@Runnable
                }else if (currentDevice.cue!!.cueInspector == null) {
                    Log.e(mTag, "Error when processing single cue. Device.cue.inspector is null")

                    if(mSingleDeviceRetryCount > 2){
                        Log.e(mTag, "Exceeded retry count. Displaying error to user.")

                        gatherDialog.text = "Device not found"

                        errorMessage.text = "Please make sure your devices are charged, in range, and in awake mode. For best results, run the Connect function when devices are in range while on the charging board and charging."

                        mSingleProgressDialog?.dismiss()
                        mSingleProgressDialog = null

                        var retryButton = view.findViewById<Button>(R.id.gatherDialog_button_retry)
                        retryButton.visibility = View.VISIBLE

                        var deviceIndex = mDevices.indexOfFirst { it.serialNumber == device.serialNumber }

                        retryButton.setOnClickListener {
                            mGatherPrompt?.dismiss()
                            onItemClickListener(deviceIndex.toLong())
                        }
                        mGatherPrompt?.show()

                        mSingleDeviceRetryCount = 0

                        return@Runnable
                    }else{
                        Log.e(mTag, "Attempting to connect again. Retry count: " + mSingleDeviceRetryCount)
                    }

                    mSingleDeviceRetryCount = ++mSingleDeviceRetryCount

                    var deviceIndex = mDevices.indexOfFirst { it.serialNumber == device.serialNumber }

                    onItemClickListener(deviceIndex.toLong())

                    return@Runnable
                }else {

                    // Keeps polling at the same interval while impacts are still arriving.
                    if(cueStillProcessingImpacts(currentDevice)){
                        Log.i(mTag, "ProcessSingleCue - Still processing impacts")
                        handler.postDelayed(processSingleCue(handler, messageView, delay, device), delay)
                    }else{
                        saveStatus(currentDevice)

                        mSingleDeviceRetryCount = 0
                        mCurrentIndex = 0
                        BLEManager.instance.disconnect(mCurrentDevice!!)
                        mSingleProgressDialog?.dismiss()
                        mSingleProgressDialog = null

                        // The prompt was built at the top of this tick with the Download Complete
                        // or No New Impacts title; its retry button is hidden for this outcome.
                        mGatherPrompt?.show()

                        var retryButton = view.findViewById<Button>(R.id.gatherDialog_button_retry)
                        retryButton.visibility = View.INVISIBLE

                        fetchDevices()
                        listViewAdapter.updateData(mDevices)
                    }
                }
            }catch (e: Exception){
                // A failure closes the single-device dialog and ends the checks, since nothing is
                // reposted.
                mSingleProgressDialog?.dismiss()
                mSingleProgressDialog = null
                Log.e(mTag, e.message.toString())
            }
        }
    }

    /**
     * Toggles the soft keyboard: asks to show it when the input method manager reports active,
     * otherwise asks to hide it if it was shown implicitly.
     */
    private fun isKeyBoardShow(activity: Activity) {
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (inputMethodManager.isActive) {
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0)
        } else {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY)
        }
    }

    /**
     * Jersey number of the matching player, or 0 when players are not loaded or none matches.
     * fetchDevices and onImpactsSuccess search on this value as text.
     */
    private fun jerseyNumber(playerId: UUID) : Int {
        if(mPlayers.isNotEmpty()) {
            var player = mPlayers.firstOrNull { it.id == playerId }
            return player?.jerseyNumber ?: 0
        }

        return 0
    }

    override fun didCompleteCommand(type: BLECommandType, characteristic: BluetoothGattCharacteristic, error: Error?) {
       //Nothing
    }

    //region BLEManagerListener
    override fun didDiscoverCue(cue: Cue) {
        // Refreshes mCues on every discovery. When the discovered cue is the single-device target,
        // it runs handleScanResults at once instead of waiting for a timer.
        var ble = BLEManager.instance
        mCues = ble.discoveredCues()

        if (connectAndDownloadDevice != null && cue.vendorId == connectAndDownloadDevice) {

            val myRunnable = handleScanResults()
            val handler = Handler()

            handler.post(myRunnable)
        }
    }

    /**
     * After a clean connection the retry count restarts and the device is marked connected; after
     * an earlier failure the cue is marked as still holding impacts instead. The fragment
     * registers with the inspector through a WeakReference, so the inspector does not keep the
     * fragment alive.
     */
    override fun didConnect(cueInspector: CueInspector, device: Device) {
        device.cue?.didConnectOnSingleProcess = true

        if (!mCurrentDevice!!.connectionFailure)
        {
            mRetryCount = 0
            device.isConnected = true
        }
        else
        {
            mCurrentDevice!!.cue?.hasImpactsAvailable = true
        }

        cueInspector.mCueListener = WeakReference(this)
    }

    override fun didDisconnect(device: Device) {
        device.isConnected = false
    }
    //endregion

    //region CueListener
    override fun didFindNoCueListener(device: Device) {
        // The device is dropped: with mCurrentDevice reset and the index advanced, processCue's
        // next tick picks the following device.
        Log.i(mTag, device.serialNumber + " is not listening")
        BLEManager.instance.disconnect(device)
        ++mCurrentIndex

        mCurrentDevice = Device()
        mRetryCount = 0
    }

    /**
     * Only the first services request per connection resets mRetryCount; processCue clears
     * hasAskedForServices before each connect.
     */
    override fun didRequestServices(device: Device) {

        if (!device.hasAskedForServices) {
            device.hasAskedForServices = true
            mRetryCount = 0
        }

        Log.i(mTag, device.serialNumber + " has requested services")
    }

    override fun didDiscoverServices(device: Device) {
        // This callback and the discovery callbacks below only log and reset mRetryCount, which
        // keeps processCue from counting the device as silent.
        mRetryCount = 0
        Log.i(mTag, device.serialNumber + " Discovered Services")
    }

    override fun didDiscoverBatteryServiceCharacteristic(device: Device) {
        mRetryCount = 0
        Log.d(mTag, device.serialNumber + " Discovered Battery Service Characteristic")
    }

    override fun didDiscoverCommandServiceCharacteristic(device: Device) {
        mRetryCount = 0
        Log.v(mTag, device.serialNumber + " Discovered Command Service Characteristic")
    }

    override fun didDiscoverRTCServiceCharacteristic(device: Device) {
        mRetryCount = 0
        Log.i(mTag, device.serialNumber + " Discovered RTC Service Characteristic")
    }

    override fun didDiscoverImpactServiceCharacteristics(device: Device) {
        mRetryCount = 0
        Log.d(mTag, device.serialNumber + " Discovered Impact Service Characteristics")
    }

    override fun didReceiveDetailedImpactData(device: Device, packetNumber: Int, packet: ByteArray){
        mRetryCount = 0
        Log.d(mTag, device.serialNumber + " Received Detail Impact Data " + packetNumber + "  " + packet)
    }

    /**
     * Counts one downloaded impact on the UI thread and updates the progress text. Example: the
     * first device of a pass has connectCount 2 after processCue's increment, so the text reads "1
     * of N".
     */
    override fun didCompleteImpactReport(device: Device, impactMessage: ImpactMessage) {
        mRetryCount = 0
        Log.i(mTag, device.serialNumber + " Received Completed Detail Impact Data")

        mainActivity!!.runOnUiThread{
            ++device.sentImpactCount
            ++device.currentDownloadCount
            device.lastEventId = impactMessage.eventId

            device.cue?.lastSeen = Date()

            mRetryCount = 0

            if(device.playerId != null){
                val uuid = device.playerId!!

                // timeCreated is parsed with Joda's ISO date parsing, so a malformed value throws
                // here.
                var dateTime = DateTime.parse(impactMessage.timeCreated)
                var impactDate = DateUtility.convertJodaDateToJavaDate(dateTime)

                var year = dateTime.year

                // lastImpactDate only moves forward: a timestamp whose year is 1980 or earlier is
                // ignored, and a later one replaces it only if it is newer.
                if(device.lastImpactDate == null && year > 1980) {
                    device.lastImpactDate = impactDate
                }else if(device.lastImpactDate != null && year > 1980) {
                    if(impactDate > device.lastImpactDate) {
                        device.lastImpactDate = impactDate
                    }
                }

                // A timestamp in the future is displayed as the current time.
                var lastTime = if(impactDate > Date()){
                    DateUtility.formatDate(Date())
                }else{
                    DateUtility.formatDate(impactDate)
                }

                if(mSingleProgressDialog != null){
                    // The message TextView is found by the id given to it when the dialog was
                    // built: mSingleTitleId for single-device runs, mTitleId for a full pass.
                    val singleMessageTextView = mSingleProgressDialog!!.findViewById<TextView>(mSingleTitleId)
                    singleMessageTextView!!.text = playerName(uuid) + " \r\n" + device.currentDownloadCount + " Impacts \r\n" + lastTime

                }else if(mImpactProgressDialog != null){
                    val multiMessageTextView = mImpactProgressDialog!!.findViewById<TextView>(mTitleId)
                    multiMessageTextView!!.text = playerName(uuid) + " - ${connectCount - 1} of ${mDevices.count()} \r\n" + device.currentDownloadCount + " Impacts \r\n" + lastTime
                }
            }
            listViewAdapter.updateData(mDevices)
        }
    }

    /**
     * Disconnects the device and marks the cue of the device in progress as holding impacts, so a
     * later pass reconnects and downloads again.
     */
    override fun failedToSaveToCloud(device: Device, impactMessage: ImpactMessage) {
        mainActivity!!.runOnUiThread{
            Log.i(mTag, device.serialNumber + " Unable to save impact to cloud")
            BLEManager.instance.disconnect(device)

            mCurrentDevice?.cue?.hasImpactsAvailable = true
            mCurrentDevice?.cue?.cueInspector

            Toast.makeText(mainActivity!!.applicationContext, "Please check your connection, unable to save impacts to the cloud", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Marks the device as failed and disconnects it, with its cue flagged as still holding
     * impacts. If the device is listed, mCurrentDevice is reset so processCue's next tick
     * reconnects the same index as a retry. Once mRetryCount is above 3, the index moves on
     * instead, except in single-device mode. Example: failures at retry counts 1 to 3 stay on the
     * device, and a failure at 4 skips it.
     */
    override fun onConnectionFailure(device: Device) {

        if(device.cue != null) {
            device.cue!!.hasImpactsAvailable = true
        }

        Log.e(mTag, device.serialNumber + " Connection Failure")

        device.connectionFailure = true

        BLEManager.instance.disconnect(device)

        var devices = mDevices.filter{ it.hardwareId == device.hardwareId }

        if (devices.isNotEmpty()) {
            mCurrentDevice = Device()

            if (mRetryCount > mMaxRetryCountWaitingForConnection) {
                if(!(mainActivity!!.gatherMode == GatherMode.SingleConnectAndDownload)){
                    Log.i(mTag, "Moving on to next device code: 453")
                    mCurrentIndex++
                }
            }
        }
    }

    /**
     * Copies the received flag onto the listed device with the same hardwareId and resets the
     * retry count. It then closes the connection if it belongs to a device other than the one in
     * progress.
     */
    override fun didReceiveHardwareId(device: Device, hardwareId: Int) {

        var devices = mDevices.filter { it.hardwareId == device.hardwareId }

        if(devices.isNotEmpty()) {

            var deviceToUpdate = devices.firstOrNull()
            if(deviceToUpdate != null) {

                mRetryCount = 0

                deviceToUpdate.cue?.hasHardwareId = device.cue?.hasHardwareId ?: false

                Log.i(mTag, device.serialNumber + " Hardware Id: " + hardwareId + " received")

                if(deviceToUpdate.cue != null) {
                    disconnectIfNeeded(deviceToUpdate.cue!!)
                }
            }
        }
    }

    //region Impact Alert from CUE
    override fun impactReportAvailable(device: Device) {
        // Uses the device in progress, or else the listed device with that hardwareId, and takes
        // its hasImpactsAvailable from the reported cue, defaulting to true when no cue came with
        // the report. A false value lets processCue stop waiting for this device.
        mRetryCount = 0

        var currentDevice = Device()

        if (mCurrentDevice?.hardwareId == device.hardwareId) {
            currentDevice = mCurrentDevice!!
        } else {

            var devices = mDevices.filter { it.hardwareId == device.hardwareId }

            if (devices.isNotEmpty()) {
                var foundDevice = devices.firstOrNull()
                if (foundDevice != null) {
                    currentDevice = foundDevice
                }
            }
        }

        if(currentDevice.hardwareId == device.hardwareId && currentDevice.cue != null)
        {
            var cue = currentDevice.cue!!
            mRetryCount = 0

            cue.hasImpactsAvailable = if (device.cue != null) device.cue!!.hasImpactsAvailable else true

            if (cue.hasImpactsAvailable) {
                Log.i(mTag, device.serialNumber + " Impacts Available")
            } else {
                Log.i(mTag, device.serialNumber + " No Impacts Available")
            }
        }
    }
    //endregion

    override fun didReceiveRTC(device: Device, time: Date) {

        // Same pattern as didReceiveHardwareId: the read-clock flag is copied onto the listed
        // device by hardwareId, followed by a possible disconnect of a device that is not in
        // progress.
        var devices = mDevices.filter { it.hardwareId == device.hardwareId }

        if (devices.isNotEmpty()) {

            var deviceToUpdate = devices.firstOrNull()

            if(deviceToUpdate != null) {

                mRetryCount = 0

                deviceToUpdate.cue?.hasReadRTC = device.cue?.hasReadRTC ?: false

                Log.i(mTag, device.serialNumber + " time: " + time + " received")

                if(deviceToUpdate.cue != null) {
                    disconnectIfNeeded(deviceToUpdate.cue!!)
                }
            }
        }
    }

    /**
     * Copies the clock-set flag. When it is set, the retry count restarts, and a time after the
     * Unix epoch start also marks the device active.
     */
    override fun didSetRTC(device: Device, time: Date) {

        var devices = mDevices.filter { it.hardwareId == device.hardwareId }

        if (devices.isNotEmpty()) {

            var deviceToUpdate = devices.firstOrNull()

            if(deviceToUpdate != null) {

                deviceToUpdate.cue?.hasUpdatedRTC = device.cue?.hasUpdatedRTC ?: false

                if(deviceToUpdate.cue?.hasUpdatedRTC == true) {
                    mRetryCount = 0
                    if (time > DateUtility.convertJodaDateToJavaDate(DateTime(1970, 1, 1, 0, 0))) {
                        (deviceToUpdate).isActive = true

                        Log.i(mTag, deviceToUpdate.serialNumber + " time: " + time + " updated")
                    }
                }

                if(deviceToUpdate.cue != null) {
                    disconnectIfNeeded(deviceToUpdate.cue!!)
                }
            }
        }
    }

    /**
     * Matched by vendorId rather than hardwareId. Besides copying the flag, it sets connectOnly
     * again from the current mode and posts a heartbeat whose voltage is bucketed from the
     * percentage.
     */
    override fun didReceiveBatteryStatus(device: Device, percentage: Int) {
        var devices = mDevices.filter { it.vendorId == device.vendorId }

        if (devices.isNotEmpty()) {

            var deviceToUpdate = devices.firstOrNull()

            if(deviceToUpdate != null) {

                mRetryCount = 0

                deviceToUpdate.cue?.hasBattery = device.cue?.hasBattery ?: false

                Log.i(mTag, device.serialNumber + " battery status: " + percentage + "% received")
                mainActivity!!.runOnUiThread{
                    listViewAdapter.updateData(mDevices)
                }

                if(deviceToUpdate.cue != null) {
                    disconnectIfNeeded(deviceToUpdate.cue!!)
                }

                deviceToUpdate.connectOnly = if(mainActivity!!.gatherMode == GatherMode.Connect){
                    true
                }else{
                    false
                }

                var heartbeat = Heartbeat()

                // Example: 80% gives 4.0, 60% gives 3.9, 30% gives 3.8, and exactly 25% gives 3.7,
                // because each test is strictly greater than its bound.
                heartbeat.batteryVoltage = if(percentage > 75) 4f else if(percentage > 50) 3.9f else  if(percentage > 25) 3.8f else 3.7f
                heartbeat.hardwareId = deviceToUpdate.hardwareId
                heartbeat.orgId = OrgService.instance.org.value!!.id

                var callback = HeartbeatService.instance.add(heartbeat)
                callback.subscribe(
                        { result -> onHeartbeatSuccess(result) },
                        { error -> onHeartbeatFailure(error)}
                )
            }
        }
    }

    /**
     * Matched by vendorId; copies the firmware flag, resets the retry count and may close the
     * connection of a device that is not in progress.
     */
    override fun didReceiveFirmwareVersion(device: Device, firmwareString: String) {

        var devices = mDevices.filter { it.vendorId == device.vendorId }

        if (devices.isNotEmpty()) {

            var deviceToUpdate = devices.firstOrNull()

            if(deviceToUpdate != null) {

                mRetryCount = 0

                deviceToUpdate.cue?.hasFirmware = device.cue?.hasFirmware ?: false

                Log.i(mTag, device.serialNumber + " firmware version: " + " " + firmwareString)

                if(deviceToUpdate.cue != null) {
                    disconnectIfNeeded(deviceToUpdate.cue!!)
                }
            }
        }
    }
    //endregion
}
