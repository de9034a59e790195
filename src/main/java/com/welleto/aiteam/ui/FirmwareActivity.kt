/*
 * Scans for nearby cues, matches them to the stored devices, lists the CUE and CUE Plus devices
 * picked by their firmware version, and updates the firmware of one device or of all of them. A
 * scan posts handleScanResults after 15 seconds. That runnable attaches found cues to devices,
 * filters and sorts mDevices, and may show a prompt. An update shows a blocking dialog and runs
 * updateCue as a self-reposting runnable every mInterval milliseconds. Each tick moves the current
 * device through three stages: a DFU transfer, a clear-cache connection and a server record
 * update. The stage flags and counters are shared by that runnable, the DFU progress listener and
 * the server callbacks, and resetUpdateFlags must clear them before the next device starts.
 */
package com.welleto.aiteam.ui

import android.app.AlertDialog
import android.app.LoaderManager
import android.app.NotificationManager
import android.content.Context
import android.content.CursorLoader
import android.content.Loader
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.welleto.aiteam.R
import com.welleto.aiteam.adapter.FirmwareListAdapter
import com.welleto.aiteam.ble.BLEManager
import com.welleto.aiteam.ble.BLEManagerListener
import com.welleto.aiteam.ble.CueInspector
import com.welleto.aiteam.common.Common
import com.welleto.aiteam.model.Cue
import com.welleto.aiteam.model.Device
import com.welleto.aiteam.model.FirmwareUpdate
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.service.DeviceService
import com.welleto.aiteam.service.DfuService

import java.io.File

import no.nordicsemi.android.dfu.DfuProgressListenerAdapter
import no.nordicsemi.android.dfu.DfuServiceInitiator
import no.nordicsemi.android.dfu.DfuServiceListenerHelper

class FirmwareActivity : AppCompatActivity(), BLEManagerListener, LoaderManager.LoaderCallbacks<Cursor> {

    private var mTag = "AITeam FirmwareActivity"

    /**
     * The list that is shown and worked through by index. onResume loads it from DeviceService,
     * handleScanResults narrows it, and both mCurrentIndex and onSuccess index into it.
     */
    private var mDevices: Array<Device> = arrayOf()
    /**
     * Cues that BLEManager reported as discovered; handleScanResults matches them to mDevices by
     * vendorId.
     */
    private var mCues: Array<Cue> = arrayOf()

    /**
     * updateCue advances mDFUPercentage, mClearCachePercentage and mDatabasePercentage on each
     * tick. Progress reported by the device or the server does not move them. They drive the
     * figure in the dialog and the DFU time limit.
     */
    private var mDFUPercentage = 0
    private var mUpdateFirmwarePercentage = 0
    private var mClearCachePercentage = 0
    private var mDatabasePercentage = 0

    /**
     * Cancel sets mAbort, which stops the loop on its next tick. mSkipCue ends the current device
     * early. It is set by a DFU abort or error, the DFU time limit, or a failed or unsuccessful
     * server update.
     */
    private var mAbort = false
    private var mSkipCue = false
    /**
     * True when a list row started the run, so only that device is updated and the "n of m" line
     * is left out.
     */
    private var mIsSingleCue = false

    /**
     * Each stage has a started and a completed flag, and updateCue picks its branch from these
     * pairs. resetUpdateFlags must clear them all before another device begins.
     */
    private var mIsDFUStarted = false
    private var mIsDFUCompleted = false

    private var mIsClearCacheStarted = false
    private var mIsClearCacheCompleted = false

    private var mIsDatabaseStarted = false
    private var mIsDatabaseUpdated = false

    private var mCurrentDevice = Device()

    private var mCurrentIndex = 0

    private var mUpdateFirmwareMessage = "Preparing"

    /**
     * Set by finishUpdates, so the sort after the following scan shows the "still need to be
     * updated" prompt once.
     */
    private var mShowDFUMessage = false

    /**
     * Starts true, so the first scan that finds devices eligible shows the initial update prompt
     * once.
     */
    private var mShowUpdateAllMessage = true

    private var context: FirmwareActivity = this

    /**
     * Tick length in milliseconds for updateCue. At 2000, the DFU stage's 4% steps reach 100 after
     * 25 ticks, about 50 seconds.
     */
    private var mInterval: Long = 2000

    private var mScope: Int? = null

    private var mResumed = false

    /**
     * With 0, beginDFU sends the bundled zip resource. Any other value goes to setBinOrHex as the
     * file type, with mFileStreamUri, mFilePath and the init file fields.
     */
    private var mFileType: Int = 0

    /**
     * onLoadFinished and onLoaderReset set or clear these two.
     */
    private var mFilePath: String? = null
    private var mFileStreamUri: Uri? = Uri.fromFile(File("res/raw/cueupdate.zip"))

    private val mInitFilePath: String? = null
    private val mInitFileStreamUri: Uri? = null

    private var mScanDialog: AlertDialog? = null

    private var mClearCacheDialog: AlertDialog? = null

    private var mUpdateFirmwareDialog: AlertDialog? = null

    private lateinit var listViewAdapter: FirmwareListAdapter

    private lateinit var listView: ListView

    private lateinit var refreshButton: ImageButton

    private lateinit var backButton: ImageButton

    private lateinit var updateAllButton: Button

    /**
     * Receives DFU events through DfuServiceListenerHelper; beginDFU registers it and onDestroy
     * unregisters it. Most callbacks only log. Completion, abort and error feed the updateCue loop
     * through mIsDFUCompleted and mSkipCue.
     */
    private val mDfuProgressListener = object : DfuProgressListenerAdapter() {
        override fun onDeviceConnecting(deviceAddress: String?) {
            Log.i(mTag, "******************** " + mCurrentDevice.serialNumber + " - Connecting ********************")
        }

        override fun onDfuProcessStarting(deviceAddress: String?) {
            Log.i(mTag, mCurrentDevice.serialNumber + " -Updating Firmware")
        }

        override fun onEnablingDfuMode(deviceAddress: String?) {
            Log.i(mTag, mCurrentDevice.serialNumber + " - Starting Bootloader")
        }

        override fun onFirmwareValidating(deviceAddress: String?) {
            Log.i(mTag, mCurrentDevice.serialNumber + " - Validating")
        }

        override fun onDeviceDisconnecting(deviceAddress: String?) {
            Log.i(mTag, mCurrentDevice.serialNumber + " - Disconnecting")
        }

        // With mResumed false, mIsDFUCompleted lets the next updateCue tick leave the DFU stage
        // and start the clear-cache stage. With it true, only notification id 283 is cancelled
        // after 200 ms.
        override fun onDfuCompleted(deviceAddress: String?) {
            Log.i(mTag, mCurrentDevice.serialNumber + " - Completed")
            if(mResumed) {
                val handler = Handler()
                handler.postDelayed({
                    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.cancel(283)
                }, 200)
            }
            else{
                mIsDFUCompleted = true
            }
        }

        // After 200 ms the notification is cancelled and the device is marked skipped, so the next
        // updateCue tick moves on.
        override fun onDfuAborted(deviceAddress: String?) {
            Log.e(mTag, "Aborted")
            val handler = Handler()
            handler.postDelayed({
                val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.cancel(283)
                mSkipCue = true
            }, 200)
        }

        // Only logs and sets mUpdateFirmwareMessage. The percent reported here does not reach the
        // dialog, whose figure comes from mDFUPercentage.
        override fun onProgressChanged(deviceAddress: String, percent: Int, speed: Float, avgSpeed: Float, currentPart: Int, partsTotal: Int) {
            if (partsTotal > 1) Log.i(mTag, "Uploading part " + currentPart + "/" + partsTotal) else {
                mUpdateFirmwareMessage = "Transferring firmware"
                Log.i(mTag, mUpdateFirmwareMessage)
            }
        }

        // With mResumed false, the device is skipped on the next updateCue tick. With it true,
        // only the notification is cancelled.
        override fun onError(deviceAddress: String?, error: Int, errorType: Int, message: String?) {
            if(mResumed){
                val handler = Handler()
                handler.postDelayed({
                    val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    notificationManager.cancel(283)
                }, 200)
            }
            else{
                mSkipCue = true
                Log.e(mTag, message.toString())
            }
        }
    }

    /**
     * The adapter starts on the still-empty mDevices and gets real data from sortDevices. This
     * activity becomes the BLEManager listener, so discovery and connection callbacks arrive here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_firmware)

        listView = findViewById(R.id.firmware_listView)
        listView.setOnItemClickListener { parent, view, position, id ->
            onItemClickListener(id)
        }

        refreshButton = findViewById(R.id.activityfirmware_button_refresh)
        refreshButton.setOnClickListener {
            onRefreshClick()
        }

        updateAllButton = findViewById(R.id.activityfirmware_updateall)
        updateAllButton.setOnClickListener {
            onUpdateAllClick()
        }

        backButton = findViewById(R.id.activityfirmware_back)
        backButton.setOnClickListener {
            finish()
        }

        listViewAdapter = FirmwareListAdapter(this, mDevices)
        listView.adapter = listViewAdapter
        BLEManager.instance.bleManagerListener = this
    }

    override fun onDestroy() {
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener)
        super.onDestroy()
    }

    /**
     * Each resume replaces mDevices with DeviceService's current list and starts a new 15-second
     * scan with its loading dialog.
     */
    override fun onResume() {
        super.onResume()
        mDevices = DeviceService.instance.allDevices.value
        scanDevices()
    }

    /**
     * The row id is used directly as the index into mDevices, both for the device picked and for
     * mCurrentIndex, which onSuccess later writes through.
     */
    private fun onItemClickListener(id: Long) {
        mCurrentIndex = id.toInt()
        mCurrentDevice = mDevices[id.toInt()]
        mIsSingleCue = true
        configureUpdate()
    }

    private fun onRefreshClick() {
        scanDevices()
    }

    /**
     * Starts at index 0. After a scan has sorted the list, active devices come first, so entry 0
     * is active whenever any device is.
     */
    private fun onUpdateAllClick() {
        mIsSingleCue = false
        mCurrentIndex = 0
        // with no devices, configureUpdate shows the "none available" dialog
        mCurrentDevice = if (mDevices.isNotEmpty()) mDevices[mCurrentIndex] else Device()
        configureUpdate()
    }

    /**
     * Starts a run only when the last scan attached a cue to mCurrentDevice and marked it active;
     * otherwise it shows an information dialog. A run opens a blocking dialog with a spinner and
     * message, then posts the first updateCue tick mInterval milliseconds later.
     */
    private fun configureUpdate() {
        if (mCurrentDevice.cue != null && mCurrentDevice.isActive) {
            val handler = Handler()

            val linearLayout = LinearLayout(context)
            linearLayout.orientation = LinearLayout.HORIZONTAL
            linearLayout.setPadding(30, 30, 30, 30)
            linearLayout.gravity = Gravity.CENTER // setting layout_gravity of progressBar by setting gravity of parent linearlayout to center
            var layoutParams: ViewGroup.LayoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            (layoutParams as LinearLayout.LayoutParams).gravity = Gravity.CENTER
            linearLayout.layoutParams = layoutParams

            val progressBar = ProgressBar(context)
            progressBar.isIndeterminate = true
            progressBar.setPadding(0, 0, 30, 0)
            progressBar.max = 100
            progressBar.layoutParams = layoutParams

            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.CENTER
            val messageView = TextView(context)
            if (this.mIsSingleCue) {
                messageView.text = "Starting"
            } else {
                messageView.text = mCurrentDevice.serialNumber + ": Starting\r\n" + "Updating " + (mCurrentIndex + 1) + " of " + mDevices.size
            }
            messageView.setTextColor(Color.parseColor("#000000"))
            messageView.textSize = 20f
            messageView.layoutParams = layoutParams

            linearLayout.addView(progressBar)  // Hint : Add ProgressBar First
            linearLayout.addView(messageView)

            val builder = AlertDialog.Builder(context)
            builder.setCancelable(false)
            builder.setView(linearLayout)
            // Flags are cleared before mAbort is set, so the abort survives the reset. The next
            // updateCue tick then calls finishUpdates and does not repost.
            builder.setNegativeButton("Cancel") { dialogInterface, i ->
                    resetUpdateFlags()
                    mAbort = true
                    dialogInterface.dismiss()
            }

            mUpdateFirmwareDialog = builder.create()
            mUpdateFirmwareDialog?.setCanceledOnTouchOutside(false)
            mUpdateFirmwareDialog?.show()
            handler.postDelayed(updateCue(handler, messageView, mInterval), mInterval)
        } else {
            val progressDialog = LayoutInflater.from(context).inflate(R.layout.information_dialog, null)
            val builder = AlertDialog.Builder(context)
            val alertDialog = builder.create()
            alertDialog.setView(progressDialog)

            val title = progressDialog.findViewById<TextView>(R.id.informationDialog_textView_title)
            title.text = "None of the CUEs are available"

            val message = progressDialog.findViewById<TextView>(R.id.informationDialog_textView_message)
            message.text = "Please click shake your CUEs, click refresh and try again"

            val okButton = progressDialog.findViewById<Button>(R.id.informationDialog_button_ok)
            okButton.setOnClickListener {
                alertDialog.dismiss()
            }

            alertDialog.show()
        }
    }

    /**
     * Builds one tick of the update loop, which advances at most one stage step for
     * mCurrentDevice. The tick then reposts a fresh runnable on the same handler, moves to the
     * next device, or ends with finishUpdates. Any exception, including one from beginDFU, ends
     * the whole run through finishUpdates.
     */
    private fun updateCue(handler: Handler?, messageView: TextView, interval: Long): Runnable? {
        return Runnable {
            try {
                var devicePart = ""

                if(!mIsSingleCue){
                    devicePart = "Updating " + (mCurrentIndex + 1) + " of " + mDevices.size
                }

                if(mAbort) {
                    finishUpdates()
                } else {
                    // Nothing started yet, so the first tick shows 0% and starts the DFU service.
                    if (!mIsDFUStarted && !mIsClearCacheStarted && !mIsDatabaseStarted && !mSkipCue) {
                        messageView.text = mCurrentDevice.serialNumber + ": Updating Firmware\r\n" + devicePart + "\r\n" + "0%"
                        mIsDFUStarted = true
                        beginDFU()
                    } else if (mIsDFUStarted && !mIsClearCacheStarted) {
                        // Time limit: once the counter has reached 100 (25 ticks of 4), the device
                        // is skipped. This check comes before the completion check.
                        if (mDFUPercentage >= 100) {
                            mSkipCue = true
                        } else if (mDFUPercentage < 100 && !mIsDFUCompleted) {
                            mDFUPercentage += 4
                            messageView.text = mCurrentDevice.serialNumber + ": Updating Firmware\r\n" + devicePart + "\r\n" + mDFUPercentage + "%"
                        } else {
                            mIsClearCacheStarted = true
                            beginClearCache()
                        }
                    } else if (mIsDFUCompleted && mIsClearCacheStarted && !mIsClearCacheCompleted) {
                        // This stage has no completion callback and lasts until the counter
                        // reaches 100 in steps of 2. That is 50 ticks, about 100 seconds at 2000
                        // ms, and the tick after that records the new version on the server.
                        if (mClearCachePercentage < 100) {
                            mClearCachePercentage += 2
                            messageView.text = mCurrentDevice.serialNumber + ": Completing Update\r\n" + devicePart + "\r\n" + mClearCachePercentage + "%"
                        } else {
                            mIsClearCacheCompleted = true
                            mIsDatabaseStarted = true
                            // The record carries the device's hardware and organisation ids and
                            // the target firmware version from Common.
                            val firmwareUpdate = FirmwareUpdate()
                            firmwareUpdate.hardwareId = mCurrentDevice.hardwareId
                            firmwareUpdate.orgId = mCurrentDevice.orgId
                            firmwareUpdate.major = Common.firmwareVersion.major
                            firmwareUpdate.minor = Common.firmwareVersion.minor
                            firmwareUpdate.build = Common.firmwareVersion.build
                            firmwareUpdate.isModified = Common.firmwareVersion.isModified
                            updateDevice(firmwareUpdate)
                        }
                    } else if (mIsDFUCompleted && mIsClearCacheCompleted && mIsDatabaseStarted && !mIsDatabaseUpdated) {
                        // The counter only feeds the display and stops at 100. The stage ends when
                        // onSuccess sets mIsDatabaseUpdated or a failure sets mSkipCue.
                        if (mDatabasePercentage < 100) {
                            mDatabasePercentage += 5
                            messageView.text = mCurrentDevice.serialNumber + ": Updating Database\r\n" + devicePart + "\r\n" + mDatabasePercentage + "%"
                        }
                    }
                }

                // A device is done when all three stages have completed or it was skipped.
                if ((mIsDFUCompleted && mIsClearCacheCompleted && mIsDatabaseUpdated) || mSkipCue ) {
                    if(mIsSingleCue){
                        resetUpdateFlags()
                        finishUpdates()
                    }
                    else {
                        // In a full run, the next device is updated only if it is active, so the
                        // first inactive entry ends the run. Example: with 3 sorted devices of
                        // which 2 are active, indexes 0 and 1 are updated and reaching index 2
                        // calls finishUpdates.
                        if (mCurrentIndex < mDevices.size - 1) {
                            resetUpdateFlags()
                            mCurrentDevice = mDevices[++mCurrentIndex]
                            if (mCurrentDevice.isActive) {
                                handler?.postDelayed(updateCue(handler, messageView, mInterval), mInterval)
                            } else {
                                finishUpdates()
                            }
                        } else {
                            finishUpdates()
                        }
                    }
                } else if(!mAbort) {
                    handler?.postDelayed(updateCue(handler, messageView, mInterval), mInterval)
                }
            } catch (ex: Exception) {
                finishUpdates()
                Log.e(mTag, ex.message.toString())
            }
        }
    }

    /**
     * Registers the progress listener, then starts the DFU service for the address of the cue's
     * peripheral. The !! throws when the cue or peripheral is missing, and updateCue's catch then
     * ends the run. The bond is kept and the service is not started in the foreground.
     */
    private fun beginDFU() {
        DfuServiceListenerHelper.registerProgressListener(context, mDfuProgressListener)
        val starter = DfuServiceInitiator(mCurrentDevice.cue?.peripheral?.address!!)
                .setForeground(false)
                .setDeviceName(if(mCurrentDevice.cue?.peripheral != null) mCurrentDevice.cue?.peripheral?.name else null)
                .setKeepBond(true)

        starter.setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true)
        if (mFileType == 0) {
            starter.setZip(Uri.parse("android.resource://$packageName/raw/${R.raw.cueupdate}"), mFilePath)
        } else {
            starter.setBinOrHex(mFileType, mFileStreamUri, mFilePath).setInitFile(mInitFileStreamUri, mInitFilePath)
        }
        starter.start(context, DfuService::class.java)
    }

    /**
     * Sets isClearFlash on the device and asks BLEManager to connect. updateCue advances this
     * stage by timer only, and didConnect here does nothing.
     */
    private fun beginClearCache(){
        mCurrentDevice.isClearFlash = true
        BLEManager.instance.connect(mCurrentDevice)
    }

    /**
     * Ends a run: closes the progress dialog, resets the current device and index, and rescans.
     * mShowDFUMessage makes the sort after that scan show the follow-up prompt.
     */
    private fun finishUpdates() {
        mUpdateFirmwareDialog?.dismiss()
        mShowDFUMessage = true
        mCurrentDevice = Device()
        mCurrentIndex = 0
        scanDevices()
    }

    /**
     * Loads a cursor over the URI passed in args under the key "uri"; a missing key gives a null
     * URI.
     */
    override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
        val uri: Uri? = args?.getParcelable<Uri>("uri")
        return CursorLoader(this, uri, null, null, null, null)
    }

    /**
     * Reads only the first row. A non-empty DATA value becomes mFilePath, and a missing or empty
     * one leaves mFilePath as it was. A display name without "Cue" clears both path and stream
     * URI, and so does an empty or null cursor.
     */
    override fun onLoadFinished(loader: Loader<Cursor>, data: Cursor?) {
        if (data != null && data.moveToNext()) { /* Get the file path from the URI */
            val fileName = data.getString(data.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME))
            val columnIndex = data.getColumnIndex(MediaStore.MediaColumns.DATA)
            var path: String? = null
            if (columnIndex != -1) {
                path = data.getString(columnIndex)
            }
            if (!TextUtils.isEmpty(path)) {
                mFilePath = path
            }
            if (!fileName.contains("Cue")) {
                Log.d(mTag, "Not a valid cue update file")
                mFilePath = null
                mFileStreamUri = null
            }
        } else {
            mFilePath = null
            mFileStreamUri = null
        }
    }

    /**
     * Only the stream URI is cleared; mFilePath keeps its value.
     */
    override fun onLoaderReset(loader: Loader<Cursor>) {
        mFileStreamUri = null
    }

    /**
     * Keeps a snapshot of discovered cues. handleScanResults reads the list again itself when the
     * scan ends.
     */
    override fun didDiscoverCue(cue: Cue) {
       mCues = BLEManager.instance.discoveredCues()
    }

    override fun didConnect(cueInspector: CueInspector, device: Device) {

    }

    override fun didDisconnect(device: Device) {
        Log.i(mTag, "******************** " + mCurrentDevice.serialNumber + " - Disconnected ********************")
    }

    override fun didRequestServices(device: Device) {

    }

    override fun didFindNoCueListener(device: Device) {

    }

    /**
     * Sorts mDevices in place with active devices first, since true ranks above false in
     * descending order, then pushes the list to the adapter. It then counts active CUE and CUE
     * Plus devices for which currentVersion returns false. At most one dialog follows: "none
     * available" when that count is zero but devices exist, otherwise the follow-up prompt after a
     * run, otherwise the first prompt once.
     */
    private fun sortDevices() {
        mDevices.sortByDescending{it.isActive}
        listViewAdapter.updateData(mDevices)
        val temp = mutableListOf<Device>()
        for(i in mDevices){
            if(i.deviceTypeId == Common.CUEDeviceTypeId || i.deviceTypeId == Common.CUEPlusDeviceTypeId) {
                // handleScanResults has just dropped devices with no firmware version and is the
                // only caller, so firmwareVersion is non-null here.
                val needsUpdate = i.firmwareVersion?.currentVersion(Common.firmwareVersion)!!
                if (!needsUpdate && i.isActive) {
                    temp.add(i)
                }
            }
        }

        if(temp.isEmpty() && mDevices.isNotEmpty()){
            val progressDialog = LayoutInflater.from(context).inflate(R.layout.information_dialog, null)
            val builder = AlertDialog.Builder(context)
            val alertDialog = builder.create()
            alertDialog.setView(progressDialog)

            val title = progressDialog.findViewById<TextView>(R.id.informationDialog_textView_title)
            title.text = "None of the CUEs are available"

            val message = progressDialog.findViewById<TextView>(R.id.informationDialog_textView_message)
            message.text = "Please shake your CUEs, click refresh and try again"

            val okButton = progressDialog.findViewById<Button>(R.id.informationDialog_button_ok)
            okButton.setOnClickListener {
                alertDialog.dismiss()
            }

            alertDialog.show()
        }
        else if(mShowDFUMessage){
            mShowDFUMessage = false
            val progressDialog = LayoutInflater.from(context).inflate(R.layout.inquiry_dialog, null)
            val builder = AlertDialog.Builder(context)
            val alertDialog = builder.create()
            alertDialog.setView(progressDialog)

            val title = progressDialog.findViewById<TextView>(R.id.inquiryDialog_textView_title)
            title.text = "New CUE Firmware Available"

            val message = progressDialog.findViewById<TextView>(R.id.inquiryDialog_textView_message)
            // The count is mDevices.size, which includes inactive devices: with 3 listed and 2
            // active it still says 3.
            if(mDevices.size > 0 ) {
                message.text = "There are " + mDevices.size + " CUE(s) that still need to be updated"
                val yesButton = progressDialog.findViewById<Button>(R.id.inquiryDialog_button_yes)
                yesButton.text = "Update Now"
                yesButton.setOnClickListener {
                    alertDialog.dismiss()
                    onUpdateAllClick()
                }

                val noButton = progressDialog.findViewById<Button>(R.id.inquiryDialog_button_no)
                noButton.setOnClickListener {
                    alertDialog.dismiss()
                }
            }
            else{
                message.text ="All CUEs have been updated"
                val yesButton = progressDialog.findViewById<Button>(R.id.inquiryDialog_button_yes)
                yesButton.visibility = View.GONE
                val noButton = progressDialog.findViewById<Button>(R.id.inquiryDialog_button_no)
                noButton.text = "OK"
                noButton.setOnClickListener {
                    alertDialog.dismiss()
                }
            }
            alertDialog.show()

        }
        else if(mShowUpdateAllMessage){
            // Cleared before showing, so this prompt appears at most once for this activity
            // instance.
            mShowUpdateAllMessage = false
            val progressDialog = LayoutInflater.from(context).inflate(R.layout.inquiry_dialog, null)
            val builder = AlertDialog.Builder(context)
            val alertDialog = builder.create()
            alertDialog.setView(progressDialog)

            val title = progressDialog.findViewById<TextView>(R.id.inquiryDialog_textView_title)
            title.text = "New CUE Firmware Available"

            val message = progressDialog.findViewById<TextView>(R.id.inquiryDialog_textView_message)
            if(mDevices.size > 0 ) {
                message.text = "There are " + mDevices.size + " CUE(s) that need to be updated"
                val yesButton = progressDialog.findViewById<Button>(R.id.inquiryDialog_button_yes)
                yesButton.text = "Update Now"
                yesButton.setOnClickListener {
                    alertDialog.dismiss()
                    onUpdateAllClick()
                }

                val noButton = progressDialog.findViewById<Button>(R.id.inquiryDialog_button_no)
                noButton.setOnClickListener {
                    alertDialog.dismiss()
                }
            }
            else{
                message.text ="All CUEs have been updated"
                val yesButton = progressDialog.findViewById<Button>(R.id.inquiryDialog_button_yes)
                yesButton.visibility = View.GONE
                val noButton = progressDialog.findViewById<Button>(R.id.inquiryDialog_button_no)
                noButton.text = "OK"
                noButton.setOnClickListener {
                    alertDialog.dismiss()
                }
            }
            alertDialog.show()

        }
    }

    private fun scanDevices() {
        // With Bluetooth off there is only a toast and no scan, so the list and its active flags
        // stay as they are.
        if (!BLEManager.instance.enabled) {
            Toast.makeText(this, "You must have bluetooth enabled", Toast.LENGTH_SHORT).show()
            return
        }

        BLEManager.instance.startScan()

        // Every device loses its cue and is marked inactive, so only cues found by this scan can
        // reactivate one.
        for (eachDevice in mDevices) {
            eachDevice.cue = null
            eachDevice.isActive = false
        }

        val progressDialog = LayoutInflater.from(this).inflate(R.layout.loading_dialog, null)
        mScanDialog = AlertDialog.Builder(this).create()
        mScanDialog?.setView(progressDialog)

        val tv = progressDialog.findViewById<TextView>(R.id.loadingDialog_textView_message)
        tv.text = getString(R.string.Looking_for_your_sensors)

        val button = progressDialog.findViewById<Button>(R.id.loadingDialog_button_cancel)
        // Cancel stops the scan and closes the dialog, but the delayed result handling posted
        // below still runs when its 15 seconds pass.
        button.setOnClickListener {
            BLEManager.instance.stopScan()
            mScanDialog?.dismiss()
        }

        mScanDialog?.show()

        val handler = Handler()
        handler.postDelayed(handleScanResults(), 15000)
    }

    /**
     * Stops the scan, copies BLEManager's discovered cues and attaches each to the first stored
     * device with the same vendorId, compared lowercased. A cue with no match is only logged. Two
     * null vendorIds compare equal here.
     */
    private fun handleScanResults(): Runnable? {
        return Runnable {
            try {
                BLEManager.instance.stopScan()
                mCues = BLEManager.instance.discoveredCues()

                Log.i(mTag, "******************************** " + mCues.size + " found ********************************")

                for (cue in mCues) {
                    var device: Device? = null
                    for (e in mDevices) {
                        if (e.vendorId?.toLowerCase() == cue.vendorId?.toLowerCase()) {
                            device = e
                            break
                        }
                    }

                    if (device == null) {
                        Log.e(mTag, "Could not find " + cue.vendorId)
                    } else {
                        device.cue = cue
                        device.isActive = true
                    }
                }

                // Keeps only CUE and CUE Plus devices for which currentVersion returns false; one
                // with no recorded version is left out.
                // mDevices shrinks to this list, and only onResume reloads the full set from
                // DeviceService.
                val temp = mutableListOf<Device>()
                for(i in mDevices){
                    if(i.deviceTypeId == Common.CUEDeviceTypeId || i.deviceTypeId == Common.CUEPlusDeviceTypeId) {
                        val needsUpdate = i.firmwareVersion?.currentVersion(Common.firmwareVersion) ?: true
                        if (!needsUpdate) {
                            temp.add(i)
                        }
                    }
                }

                mDevices = temp.toTypedArray()
                sortDevices()
                mScanDialog?.dismiss()

            } catch (ex: Exception) {
                // On any exception the loading dialog is closed, and the sort and prompts are
                // skipped.
                Log.e(mTag, ex.toString())
                mScanDialog?.dismiss()
            }

        }
    }

    /**
     * Sends the firmware record to DeviceService and routes the result to onSuccess or onFailure.
     * Those set the flags that the database stage of updateCue polls.
     */
    private fun updateDevice(firmwareUpdate: FirmwareUpdate) {
        try {
            val result = DeviceService.instance.update(firmwareUpdate)
            result.subscribe(
                    { result -> onSuccess(result) },
                    { error -> onFailure(error) }
            )
        } catch (ex: Exception) {
            Log.e(mTag, ex.toString())
        }
    }

    private fun onSuccess(result: Result){
        // A result with success false skips the device, as a failed call does.
        if(result.success){
            // Updates the in-memory version of the device at mCurrentIndex, so mDevices must still
            // be the list the run started on.
            mDevices[mCurrentIndex].firmwareVersion =  Common.firmwareVersion
            mIsDatabaseUpdated = true
            Log.d(mTag, "Update device call succeeded")
        } else mSkipCue = true
    }

    private fun onFailure(error: Throwable){
        mSkipCue = true
        Log.d(mTag, "Update device call failed " + error.message)
    }

    /**
     * Logs only and changes no update state.
     */
    private fun onDeviceSuccess(result: Result){
        if(result.success){
            Log.i(mTag, "Success")
        }
    }

    private fun onDeviceFailure(){
        Log.d(mTag, "Failure")
    }

    /**
     * Clears every per-device stage flag and counter, mAbort included. A caller that aborts sets
     * mAbort after calling this.
     */
    private fun resetUpdateFlags(){
        mSkipCue = false
        mAbort = false
        mIsDFUStarted = false
        mIsDFUCompleted = false
        mDFUPercentage = 0
        mIsClearCacheStarted = false
        mIsClearCacheCompleted = false
        mClearCachePercentage = 0
        mIsDatabaseStarted = false
        mIsDatabaseUpdated = false
        mDatabasePercentage = 0
    }
}
