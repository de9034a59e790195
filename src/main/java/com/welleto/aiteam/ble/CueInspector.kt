/*
 * Runs one BLE session with a CUE impact sensor as its GATT callback. After connecting, it
 * discovers services and enables notifications on the status, block data and impact registers, one
 * descriptor write at a time. It then either clears the device flash, or reads and sets the clock
 * and requests hardware id, battery level and firmware version. Unless the device is connect-only,
 * it next pulls impacts in a loop: a 0x03 command brings 58 numbered packets, which are assembled,
 * decoded into an ImpactMessage, uploaded through ImpactMessageService and, on success,
 * acknowledged to the sensor before the next impact is requested. Each step starts from the
 * callback of the one before, ordered by mState during notification setup and by writeState
 * afterwards.
 */
package com.welleto.aiteam.ble

import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothProfile
import android.os.Handler
import android.os.Looper
import android.util.Log

import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.DateUtility
import com.welleto.aiteam.model.Device
import com.welleto.aiteam.model.ImpactMessage
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.SampleVector3
import com.welleto.aiteam.model.SensorConfiguration
import com.welleto.aiteam.model.SensorSamples
import com.welleto.aiteam.service.ImpactMessageService

import java.lang.ref.WeakReference
import java.nio.ByteBuffer
import java.util.Date
import java.util.UUID

import org.joda.time.DateTime

/**
 * Holds the state of one session with one Device: the notification step, the pending command, the
 * impact packet buffer and the event ids, all kept in fields that the callbacks below read and
 * update.
 */
class CueInspector(device: Device) : BluetoothGattCallback() {

    private val mTag = "AITeam CueInspector"

    /**
     * Held weakly, so the listener can be collected while a session runs; every call goes through
     * get() and is skipped when it returns null.
     */
    internal var mCueListener: WeakReference<CueListener>? = null
    private var mDevice: Device = device
    /**
     * Lookup table for bytesToString, indexed by a 4-bit nibble value from 0 to 15.
     */
    private val mHexArray = "0123456789ABCDEF".toCharArray()
    /**
     * Receives one impact report: row n holds packet n as sent, its first byte being the packet
     * index. 58 rows of 20 bytes give 58 × 19 = 1102 payload bytes, or 2204 hex characters in
     * createDictionary. callForImpact replaces it with a zeroed array, so a short packet leaves
     * zeros at the end of its row.
     */
    private var mAllImpactData = Array(58) { ByteArray(20) }
    /**
     * Service holding the command, status, block data and impact registers that
     * setNotifyNextSensor looks up by UUID.
     */
    private val mServiceUUID = UUID.fromString("0000ffa0-31f5-6f36-43f6-480315ada8b0")
    /**
     * Names the command last written, so onCharacteristicWrite, onCharacteristicChanged and
     * handleRTC know which reply they are handling; the empty string means no reply needs routing.
     */
    private var writeState = ""

    /**
     * Values for writeState; they are only compared with each other and never sent to the device.
     */
    private val writeStateHardwareId = "hardwareid"
    private val writeStateFirmwareVersion = "firmwareversion"
    private val writeStateAcknowledge = "acknowledge"
    private val writeStateNextImpact = "nextimpact"
    private val writeStateRTC = "rtc"
    private val writeStateEnableClearFlash = "enableclearflash"
    private val writeStateClearFlash = "clearflash"

    /**
     * reset() sets mState to this value, so the notification chain started in onServicesDiscovered
     * begins at step 1, the status register.
     */
    private val Advance = 1
    /**
     * Step of setNotifyNextSensor; onDescriptorWrite advances it once each descriptor write
     * completes.
     */
    private var mState = Advance

    /**
     * Event id of the last impact decoded by translateData that went on to upload; logged when its
     * acknowledgement write completes.
     */
    internal var lastEventId = 0
    /**
     * Highest event id acknowledged so far; acknowledgeImpactPartOne writes only for an id at
     * least this large.
     */
    internal var lastEventIdAcknowledged = 0
    /**
     * Set when the status register reports no impacts left; while true, callForImpact sends no
     * more 0x03 commands. Cleared when the firmware reply starts a new pull.
     */
    internal var stopCallingForImpacts = false
    /**
     * Time the cloud last accepted or already held an impact; set in onSuccess.
     */
    internal var lastImpactUploaded = Date()

    /**
     * A disconnect, or a connect that BLEManager does not list with this cue's peripheral address,
     * marks the device as failed and tells the listener. Only a matching connection goes on to
     * service discovery; connecting and unknown states are just logged.
     */
    override fun onConnectionStateChange(gatt: BluetoothGatt?, status: Int, newState: Int) {
        super.onConnectionStateChange(gatt, status, newState)

        Log.i(mTag, "onConnectionStateChange. status: $status. newState: $newState")

        when (newState) {
            BluetoothProfile.STATE_DISCONNECTED -> {
                Log.i(mTag, mDevice.serialNumber + " Not Connected because new state is DISCONNECTED")
                mDevice.connectionFailure = true
                mCueListener?.get()?.onConnectionFailure(mDevice)
            }
            BluetoothProfile.STATE_CONNECTING -> Log.i(mTag, mDevice.serialNumber + " Connecting to CUE")
            BluetoothProfile.STATE_CONNECTED -> try {

                // Any exception from the checks below is caught and only logged, and the listener
                // is not told in that case.
                val devicesConnected = BLEManager.instance.connectedDevices()
                if (devicesConnected.isEmpty()) {
                    Log.i(mTag, mDevice.serialNumber + " Not Connected to any other devices")
                    mDevice.connectionFailure = true
                    mCueListener?.get()?.onConnectionFailure(mDevice)
                } else {
                    // Keep only the connected devices whose address matches the cue's address
                    val device = ArrayList<BluetoothDevice>()
                    for (connectedDevice in devicesConnected) {
                        val aDeviceAddress = connectedDevice.address
                        // Null when the cue or its peripheral is missing; a device address never
                        // equals null, so nothing matches then.
                        val aCueAddress = mDevice.cue?.peripheral?.getAddress()
                        if (aDeviceAddress == aCueAddress) {
                            device.add(connectedDevice)
                        }
                    }

                    if (device.isEmpty()) {
                        Log.i(mTag, mDevice.serialNumber + " Not Connected b/c connected device is empty")
                        mDevice.connectionFailure = true
                        mCueListener?.get()?.onConnectionFailure(mDevice)
                    } else {
                        Log.i(mTag, mDevice.serialNumber + " Connected")

                        // Discover CUE Services
                        Log.d(mTag, "Discovering Services for CUE " + mDevice.serialNumber)
                        // discoverServices builds the Runnable now, but the discovery request runs
                        // 600 ms later on the main thread, using the gatt passed to this callback.
                        val myHandler = Handler(Looper.getMainLooper())
                        myHandler.postDelayed(discoverServices(gatt), 600)
                    }
                }
            } catch (aException: Exception) {
                Log.e(mTag, aException.toString())
            }

            else -> Log.i(mTag, mDevice.serialNumber + " Unknown State returned " + newState)
        }


    }

    /**
     * Returns the work instead of doing it, so the caller can delay it. BLEManager is told
     * services were requested once the request call returns, without looking at its result.
     */
    private fun discoverServices(gatt: BluetoothGatt?): Runnable {
        return Runnable {
            try {
                Log.d(mTag, mDevice.serialNumber + " Requesting Services for CUE")
                gatt?.discoverServices()
                Log.d(mTag, mDevice.serialNumber + " Requested Services for CUE")
                BLEManager.instance.cueHasRequestedServices(mDevice)
            } catch (e: Exception) {
                Log.e(mTag, e.toString())
            }
        }
    }

    /**
     * On success with a cue present, it stores the command, RTC and battery characteristics from
     * any service and reports each to the listener. Then, whatever the status, it restarts the
     * notification chain whenever gatt is non-null.
     */
    override fun onServicesDiscovered(gatt: BluetoothGatt?, status: Int) {
        super.onServicesDiscovered(gatt, status)

        if (status == BluetoothGatt.GATT_SUCCESS && gatt != null && mDevice.cue != null) {
            Log.d(mTag, mDevice.serialNumber + " Found Service for CUE")
            val services = gatt.services
            Log.d(mTag, mDevice.serialNumber + " Found " + services.size + " Services")

            // Get the listener
            // If we don't have a listener, let the BLEManager know
            val listener: CueListener? = mCueListener?.get()
            // Without a live listener the characteristics are still stored, since clear flash
            // writes to the command register, and the notification chain below still starts.
            if (listener == null) {
                Log.d(mTag, mDevice.serialNumber + " Cue Listener is null")
                BLEManager.instance.cueHasNoListener(mDevice)
            }
            listener?.didDiscoverServices(mDevice)
            for (aService in services) {
                val characteristics = aService.characteristics
                for (aCharacteristic in characteristics) {
                    // Matching uses a substring of the UUID text; if several services carry a
                    // match, the last one seen is kept.
                    if (aCharacteristic.uuid.toString().contains("0000ffa1-31f5-6f36-43f6-480315ada8b0")) {
                        mDevice.cue?.commandRegisterCharacteristic = aCharacteristic
                        Log.v(mTag, mDevice.serialNumber + " Discovered Command Characteristic for CUE")
                        listener?.didDiscoverCommandServiceCharacteristic(mDevice)
                    } else if (aCharacteristic.uuid.toString().contains("0000ffa8-31f5-6f36-43f6-480315ada8b0")) {
                        mDevice.cue?.rtcRegisterCharacteristic = aCharacteristic
                        Log.v(mTag, mDevice.serialNumber + " Discovered RTC Characteristic for CUE")
                        listener?.didDiscoverRTCServiceCharacteristic(mDevice)
                    } else if (aCharacteristic.uuid.toString().contains("00002a19-0000-1000-8000-00805f9b34fb")) {
                        mDevice.cue?.batteryRegisterCharacteristic = aCharacteristic
                        Log.v(mTag, mDevice.serialNumber + " Discovered Battery Characteristic for CUE")
                        listener?.didDiscoverBatteryServiceCharacteristic(mDevice)
                    }
                }
            }
        } else {
            Log.i(mTag, mDevice.serialNumber + " onServicesDiscovered received: " + status)
        }

        // Returning mState to Advance means a repeated discovery restarts notification setup at
        // the status register.
        reset()
        if (gatt != null) {
            setNotifyNextSensor(gatt)
        }
    }

    /**
     * Reads come only from getRTC and getBatteryStatus. An RTC read moves the clock setup on
     * toward the hardware id request, and a battery read leads to the firmware version request.
     */
    override fun onCharacteristicRead(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        super.onCharacteristicRead(gatt, characteristic, status)

        if (status == BluetoothGatt.GATT_SUCCESS) {
            Log.d(mTag, "Reading Characteristic on CUE")
        } else {
            Log.e(mTag, "Characteristic failed to read!")
            BLEManager.instance.disconnect(mDevice)
        }

        val currentCharacteristic = characteristic?.uuid.toString()
        if (characteristic != null) {
            if (currentCharacteristic.contains("0000ffa8-31f5-6f36-43f6-480315ada8b0")) {
                // handleRTC runs first, so the flags checked below already include this read.
                handleRTC(characteristic)

                if (gatt != null) {
                    // Example: the first read sets hasReadRTC but not hasUpdatedRTC, so setRTC
                    // writes the phone's time. That write's callback reads the clock again,
                    // handleRTC then sets hasUpdatedRTC, both flags are true, and the hardware id
                    // is requested.
                    if (mDevice.cue?.hasReadRTC!! && mDevice.cue?.hasUpdatedRTC!!) {
                        getHardwareId(gatt)
                    } else {
                        setRTC(gatt)
                    }
                }
            } else if (currentCharacteristic.contains("00002a19-0000-1000-8000-00805f9b34fb")) {
                handleBatteryStatus(characteristic)
                // Runs even when the battery value fails to parse, since handleBatteryStatus
                // catches its own errors.
                getFirmwareVersion(gatt)
            }
        }
    }

    /**
     * Routes a completed write by UUID and writeState. An RTC write reads the clock back. An
     * acknowledgement written to block data sends the next-impact command. That command's
     * completion counts the impact and calls for the next one. Enabling clear flash triggers the
     * clear. The writeState checks do not look at the UUID, so they rely on writeState being set
     * for the write just issued.
     */
    override fun onCharacteristicWrite(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?, status: Int) {
        super.onCharacteristicWrite(gatt, characteristic, status)

        if (characteristic != null) {
            Log.d(mTag, "Write: " + characteristic.uuid + " Value: " + characteristic.value[0])

            val currentCharacteristic = characteristic.uuid.toString()

            // Handle RTC write
            if (currentCharacteristic.contains("0000ffa8-31f5-6f36-43f6-480315ada8b0")) {
                // Only the write made by setRTC leads to a read-back; handleRTC then sees
                // writeState rtc and records the clock as updated.
                if (writeState == writeStateRTC) {
                    getRTC(gatt)
                }
            }

            // Once we've been told that there are no more impacts, a call-for-impact
            // written to the Command Register needs no further handling
            if (currentCharacteristic.contains("0000ffa1-31f5-6f36-43f6-480315ada8b0") &&
                    stopCallingForImpacts &&
                    characteristic.value[0] == 0x3.toByte()) {
                Log.i(mTag, "Called for impacts with nothing left to pull, move onto setting RTC and disconnecting...")
            }
            else if (writeState == writeStateAcknowledge) {
                Log.i(mTag, mDevice.serialNumber + " Acknowledge EventId: " + lastEventId + " and Last Acknowledged: " + lastEventIdAcknowledged + " Request Successful")
                // The event id has been written to block data, so the second half of the
                // acknowledgement follows on the command register.
                acknowledgeImpactPartTwo(gatt)
            } else if (writeState == writeStateNextImpact) {
                if (mDevice.cue != null) {
                    // An impact counts as pulled only after both its acknowledgement and the
                    // next-impact command have been written.
                    mDevice.cue!!.pulledImpactCount++
                }

                // Continues the loop: callForImpact sends 0x03 again, or only reports to the
                // listener if the status register has meanwhile said nothing is left.
                callForImpact(gatt)
            } else if (writeState == writeStateEnableClearFlash) {
                Log.i(mTag, "Clear flash enabled")
                // clearFlash sets writeState to clearflash, so its own completion only logs and
                // ends the chain.
                clearFlash(gatt)
            } else if (writeState == writeStateClearFlash) {
                Log.i(mTag, "Clear flash triggered")
            } else if (stopCallingForImpacts && writeState == "") {
                // Nothing left to do
            }
        }
    }

    /**
     * Handles notifications from the registers enabled in setNotifyNextSensor. A zero first byte
     * on status ffa2 ends the pull, impact ffa6 delivers report packets, and block data ffa4
     * carries replies to the firmware and hardware id commands, told apart by writeState. Empty
     * values are ignored.
     */
    override fun onCharacteristicChanged(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic?) {
        super.onCharacteristicChanged(gatt, characteristic)

        if (characteristic != null && characteristic.value?.isNotEmpty() == true) {
            Log.d(mTag, "Characteristic Changed: " + characteristic.uuid + ":  " + characteristic.value[0])

            val data = characteristic.value
            val currentCharacteristic = characteristic.uuid.toString()

            if (currentCharacteristic.contains("0000ffa2-31f5-6f36-43f6-480315ada8b0") && data[0] == 0x0.toByte()) {
                // Only a zero first byte on the status register changes state; any other status
                // value falls through every branch.
                mDevice.cue?.hasImpactsAvailable = false

                mCueListener?.get()?.impactReportAvailable(mDevice)

                // From now on, callForImpact and onCharacteristicWrite stop the loop. The flag is
                // cleared only when a firmware reply starts a new pull.
                stopCallingForImpacts = true
            } else if (currentCharacteristic.contains("0000ffa6-31f5-6f36-43f6-480315ada8b0")) {
                // Get the index and data from the packet
                val indexOfPacket = characteristic.value[0]
                val packetData = characteristic.value

                // The index byte is signed, so 0x80 and above arrive negative and fail the range
                // check, as do 58 and above.
                val packetIndex = indexOfPacket.toInt()
                // Valid packets have an index from 0 to 57 and at most 20 bytes; for example,
                // index 58 or a 21-byte packet is logged and dropped.
                if (packetIndex < 0 || packetIndex >= mAllImpactData.size || packetData.size > mAllImpactData[packetIndex].size) {
                    Log.e(mTag, mDevice.serialNumber + " Ignoring impact packet with index " + packetIndex + " and size " + packetData.size)
                    return
                }

                // Save the packets data into an array
                var i = 0
                // Copies the whole packet, index byte included, into its row; bytes past
                // packetData.size keep their earlier values, which are zero after callForImpact.
                for (b in packetData) {
                    mAllImpactData[indexOfPacket.toInt()][i] = b
                    i++
                }

                // Callback to delegate, in case they care to use it
                mCueListener?.get()?.didReceiveDetailedImpactData(mDevice, indexOfPacket.toInt(), mAllImpactData[indexOfPacket.toInt()])

                // When we reach the end of the array then parse the data
                if (indexOfPacket == 0x39.toByte()) {
                    // 0x39 is index 57, the last row. Parsing starts as soon as it arrives, even
                    // if some earlier index never came; such rows keep whatever they held.
                    Log.i(mTag, "Finished getting packets")

                    // Parse the data into a Map Object
                    createDictionary(mAllImpactData)
                }
            } else if (currentCharacteristic.contains("0000ffa4-31f5-6f36-43f6-480315ada8b0")) {
                // Reply to the firmware command. Unless the device is connect-only, the impact
                // pull then starts with the stop flag cleared.
                if (writeState == writeStateFirmwareVersion) {
                    Log.d(mTag, "Handling Firmware...")
                    // writeState is cleared first, so a repeated notification with the same
                    // writeState matches no branch and is not handled twice.
                    writeState = ""
                    handleFirmwareVersion(characteristic)

                    if (!mDevice.connectOnly) {
                        stopCallingForImpacts = false
                        callForImpact(gatt)
                    }
                } else if (writeState == writeStateHardwareId) {
                    // Reply to the hardware id command; the battery read that follows leads,
                    // through onCharacteristicRead, to the firmware request.
                    Log.d(mTag, "Handling Hardware Id...")
                    writeState = ""
                    handleHardwareId(characteristic)
                    getBatteryStatus(gatt)
                }
            }
        }
    }

    /**
     * Each completed descriptor write, whatever its status, moves on to the next register. Once
     * mState passes 3, setNotifyNextSensor's else branch ends the chain.
     */
    override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
        advance()
        setNotifyNextSensor(gatt)
    }

    // CALL FOR IMPACT - TRIGGERS PACKETS
    // Triggered from Writing Next Impact
    private fun callForImpact(gatt: BluetoothGatt?) {
        // Clears the impact buffer and writes 0x03 to the command register; the cue answers with
        // packets on the impact register or with a zero on the status register. With the stop flag
        // set, it only reports to the listener. Any exception is logged, and nothing further is
        // written.
        try {
            if (!stopCallingForImpacts) {
                // Set to true before the cue answers; the status register handler sets it back to
                // false when nothing is left.
                mDevice.cue?.hasImpactsAvailable = true

                mCueListener?.get()?.impactReportAvailable(mDevice)

                Log.i(mTag, mDevice.serialNumber + " Call for impact")

                // Cleared so the write callback for 0x03 matches no routed branch, and the next
                // step waits for notifications.
                writeState = ""

                mAllImpactData = Array(58) { ByteArray(20) }

                val packet = byteArrayOf(0x3.toByte())
                mDevice.cue?.commandRegisterCharacteristic?.value = packet
                mDevice.cue?.commandRegisterCharacteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                gatt?.writeCharacteristic(mDevice.cue?.commandRegisterCharacteristic)
            } else {
                Log.i(mTag, mDevice.serialNumber + " There were no more impacts to capture, but ended up in CallForImpact()")

                mCueListener?.get()?.impactReportAvailable(mDevice)
            }
        } catch (aException: Exception) {
            Log.i(mTag, mDevice.serialNumber + " Something went wrong, with call for impact")
        }

    }

    // ACKNOWLEDGE -- Contains Event Id
    // Triggered from Impact Message being created
    private fun acknowledgeImpactPartOne(gatt: BluetoothGatt?, eventId: Int) {
        // writeState is set before the id check, so it changes even when an older id means nothing
        // is written.
        writeState = writeStateAcknowledge

        // onSuccess stores post.eventId in lastEventIdAcknowledged before calling here, so the
        // equal case is the usual one.
        if (eventId >= lastEventIdAcknowledged) {
            lastEventIdAcknowledged = eventId

            Log.i(mTag, mDevice.serialNumber + " Acknowledge EventId: " + eventId + " Request Sent")

            // The num bytes of data we are sending to CUE, in this case: 4
            val intBytes = byteArrayOf(0xF0.toByte(), 0x04.toByte())

            // The event id as 4 big-endian bytes
            val eventInBytes = ByteBuffer.allocate(4).putInt(eventId).array()

            // Example: eventId 258 gives F0 04 00 00 01 02; the two-byte prefix is copied first,
            // then the id at offset 2.
            val combined = ByteArray(intBytes.size + eventInBytes.size)
            System.arraycopy(intBytes, 0, combined, 0, intBytes.size)
            System.arraycopy(eventInBytes, 0, combined, 2, eventInBytes.size)

            // setNotifyNextSensor stores the block data characteristic at step 2.
            mDevice.cue?.blockDataRegisterCharacteristic?.value = combined
            mDevice.cue?.blockDataRegisterCharacteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            gatt?.writeCharacteristic(mDevice.cue?.blockDataRegisterCharacteristic)
        }
    }

    // NEXT IMPACT COMMAND
    // Triggered from Acknowledge Event Written
    private fun acknowledgeImpactPartTwo(gatt: BluetoothGatt?) {
        // Set before writing, so the write callback counts the impact and calls for the next one.
        writeState = writeStateNextImpact

        // acknowledge NEXT impact
        val ackImpact = byteArrayOf(0xF0.toByte())
        mDevice.cue?.commandRegisterCharacteristic?.value = ackImpact
        mDevice.cue?.commandRegisterCharacteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        gatt?.writeCharacteristic(mDevice.cue?.commandRegisterCharacteristic)
    }

    // PARSE IMPACT REPORT INTO A MAP
    private fun createDictionary(byteArray: Array<ByteArray>) {
        // Builds one hex string from all 58 rows, dropping each row's first two hex characters
        // (the index byte): 58 × 38 = 2204 characters, which the fixed ranges below cut into
        // fields.
        var hex = ""
        for (i in byteArray.indices) {
            val myHexString = bytesToString(byteArray[i])
            val payloadHex = myHexString.substring(2, myHexString.length)
            hex += payloadHex
        }

        val hexVal = HashMap<String, String>()

        // Ranges count hex characters, two per byte: the device id is bytes 0–3, the time bytes
        // 4–11 and the event id bytes 12–15. Characters 84 to 88 lie between transformRange and
        // highGAccelRange and are not stored.
        hexVal.put("deviceIdRange", hex.substring(0, 8))
        hexVal.put("timeRange", hex.substring(8, 24))
        hexVal.put("eventIdRange", hex.substring(24, 32))
        hexVal.put("linThresholdRange", hex.substring(32, 36))
        hexVal.put("rotThresholdRange", hex.substring(36, 40))

        hexVal.put("accelSampleRateRange", hex.substring(40, 44))
        hexVal.put("accelOffsetsRange", hex.substring(44, 56))
        hexVal.put("accelSampleCountRange", hex.substring(56, 58))
        hexVal.put("accelTriggerCountRange", hex.substring(58, 60))

        hexVal.put("gyroSampleRateRange", hex.substring(60, 64))
        hexVal.put("gyroOffsetsRange", hex.substring(64, 76))
        hexVal.put("gyroSampleCountRange", hex.substring(76, 78))
        hexVal.put("gyroTriggerCountRange", hex.substring(78, 80))
        hexVal.put("eventFlagRange", hex.substring(80, 82))

        hexVal.put("transformRange", hex.substring(82, 84))

        // 1152 characters make 96 samples of 12 characters each, three 16-bit axes; the gyro range
        // holds 960 characters, or 80 samples. The checksum is the last two bytes, and
        // translateData does not read it.
        hexVal.put("highGAccelRange", hex.substring(88, 1240))
        hexVal.put("gyroRange", hex.substring(1240, 2200))
        hexVal.put("checksumRange", hex.substring(2200, 2204))

        translateData(hexVal)
    }

    // TRANSLATE DATA FROM PARSE INTO IMPACT MESSAGE
    private fun translateData(hexDictionary: Map<String, String>) {
        // Any exception, such as a malformed hex range, is caught and logged; then nothing is sent
        // or acknowledged, and nothing more is written to the cue for this report.
        try {
            // Create an Impact Message with correct thresholds
            val impactMessage = ImpactMessage()
            val eventId = hexDictionary["eventIdRange"]
            if (eventId != null && eventId.isNotEmpty()) {
                // parseLong and then toInt, so ids of 0x80000000 or more wrap to negative Ints;
                // the limit below compares them unsigned.
                impactMessage.eventId = java.lang.Long.parseLong(eventId, 16).toInt()
            }

            // Fixed values; linThresholdRange and rotThresholdRange from the report are not read.
            impactMessage.gyroThreshold = 20
            impactMessage.accelerometerThreshold = 10

            var deviceId = hexDictionary["deviceIdRange"]
            // The device id arrives little-endian, so the four byte pairs are reversed before
            // parsing; for example, "78563412" becomes "12345678".
            deviceId = deviceId?.substring(6, 8) + deviceId?.substring(4, 6) + deviceId?.substring(2, 4) + deviceId?.substring(0, 2)

            // parseLong then toInt, so ids of 0x80000000 and above become negative Ints.
            impactMessage.hardwareId = java.lang.Long.parseLong(deviceId, 16).toInt()

            // Date Time Stamp
            val millis = hexDictionary["timeRange"]
            if (millis != null && millis.isNotEmpty()) {
                // The 8 time bytes are read as big-endian milliseconds since the epoch; a value
                // with the top bit set makes parseLong throw, and the outer catch logs it.
                val timeLong = java.lang.Long.parseLong(millis, 16)

                var d = Date()

                // Zero, or values of 9999999999999 and above, keep the current time.
                if (timeLong > 0L && timeLong < 9999999999999L) {
                    d = Date(timeLong)
                }

                // Time is unknown on the CUE because
                // impact was pulled before date sync
                // was setup with CUE
                if (d.before(DateUtility.convertJodaDateToJavaDate(DateTime(1980, 1, 1, 0, 0)))) {

                    // Example: a cue whose clock was never set may report 0x3E8, which is 1000 ms,
                    // in 1970. That is before 1980, so the raw time goes to
                    // timeCreated_Uncorrected and timeCreated uses now.
                    val currentTime = Date()
                    impactMessage.timeCreated_Uncorrected = DateUtility.formatDateForCloud(d)
                    d = currentTime
                }

                impactMessage.timeCreated = DateUtility.formatDateForCloud(d)
            }

            // Date Time Stamp from SLC
            val date = Date()
            impactMessage.timeReceivedBySlc = DateUtility.formatDateForCloud(date)

            var highGAccel = hexDictionary["highGAccelRange"]
            if (highGAccel != null) {
                var iter = 0
                val stringSize = 12
                // Capacity is the ceiling of length / 12.
                val highGAccelStrings = ArrayList<String>((highGAccel.length + stringSize - 1) / stringSize)

                // Splits the range into 12-character chunks, each one sample of x, y and z with 4
                // hex characters per axis; the fixed 1152-character range divides evenly.
                while (iter < highGAccel.length) {
                    highGAccelStrings.add(highGAccel.substring(iter, Math.min(highGAccel.length, iter + stringSize)))
                    iter += stringSize
                }

                var x = IntArray(highGAccelStrings.size)
                var y = IntArray(highGAccelStrings.size)
                var z = IntArray(highGAccelStrings.size)

                var count = 0
                for (item in highGAccelStrings) {
                    val xHex = item.substring(0, 4)
                    // Each axis is a 16-bit two's-complement value read big-endian: parsed as
                    // unsigned, then toShort gives it a sign. Example: "FFFE" gives 65534, then
                    // -2; "0010" gives 16.
                    x[count] = xHex.toInt(16).toShort().toInt()

                    val yHex = item.substring(4, 8)
                    y[count] = yHex.toLong(16).toInt().toShort().toInt()

                    val zHex = item.substring(8, 12)
                    z[count] = zHex.toLong(16).toInt().toShort().toInt()

                    count++
                }

                val highGSamples = SensorSamples()
                highGSamples.x = x
                highGSamples.y = y
                highGSamples.z = z
                highGSamples.length = highGAccelStrings.size
                impactMessage.accelerometerSamples = highGSamples
            }

            // Same layout as the accelerometer block: 960 characters split into 80 samples of x, y
            // and z.
            val gyroValues = hexDictionary["gyroRange"]
            if (gyroValues != null) {
                var iter = 0
                val stringSize = 12
                val gyroStrings = ArrayList<String>((gyroValues.length + stringSize - 1) / stringSize)

                while (iter < gyroValues.length) {
                    gyroStrings.add(gyroValues.substring(iter, Math.min(gyroValues.length, iter + stringSize)))
                    iter += stringSize
                }

                var x = IntArray(gyroStrings.size)
                var y = IntArray(gyroStrings.size)
                var z = IntArray(gyroStrings.size)

                var count = 0
                for (item in gyroStrings) {
                    val xHex = item.substring(0, 4)
                    x[count] = xHex.toLong(16).toInt().toShort().toInt()

                    val yHex = item.substring(4, 8)
                    y[count] = yHex.toLong(16).toInt().toShort().toInt()

                    val zHex = item.substring(8, 12)
                    z[count] = zHex.toLong(16).toInt().toShort().toInt()

                    count++
                }

                val gyroSamples = SensorSamples()
                gyroSamples.x = x
                gyroSamples.y = y
                gyroSamples.z = z
                gyroSamples.length = gyroStrings.size
                impactMessage.gyroSamples = gyroSamples
            }

            val accelerationSampleRateHz = hexDictionary["accelSampleRateRange"]
            if (accelerationSampleRateHz != null && accelerationSampleRateHz.isNotEmpty()) {
                // Two bytes read big-endian; for example, "03E8" gives 1000. Offsets are left as
                // an empty SampleVector3, and accelOffsetsRange is not read.
                val accelRateHz = java.lang.Long.parseLong(accelerationSampleRateHz, 16)

                // Save the acceleration sample rate
                val accelerometer = SensorConfiguration()
                accelerometer.sampleRateHz = accelRateHz.toInt()
                accelerometer.offsets = SampleVector3()
                impactMessage.accelerometer = accelerometer
            }

            val gyroSampleRateHz = hexDictionary["gyroSampleRateRange"]
            if (gyroSampleRateHz != null && gyroSampleRateHz.isNotEmpty()) {
                val gyroRateHz = java.lang.Long.parseLong(gyroSampleRateHz, 16)

                // Save the gyro sample rate
                val gyro = SensorConfiguration()
                gyro.sampleRateHz = gyroRateHz.toInt()
                gyro.offsets = SampleVector3()
                impactMessage.gyro = gyro
            }

            Log.i(mTag, impactMessage.toString())

            // The comparison is unsigned, so an id that wrapped negative in toInt, such as
            // 0xFFFFFFFF (-1, or 4294967295), is above the limit. Such an impact is not sent, and
            // nothing further is written to the cue for it.
            if (Integer.toUnsignedLong(impactMessage.eventId) < 4000000000L) {
                lastEventId = impactMessage.eventId
                sendImpact(impactMessage)
            } else {
                Log.i(mTag, mDevice.serialNumber + " An issue occurred with processing impact")
            }
        } catch (e: Exception) {
            Log.d(mTag, "Error: " + e.message)
        }

    }

    // create web service to send data up to cloud
    private fun sendImpact(impactMessage: ImpactMessage) {
        // add's result is subscribed with onSuccess and onFailure; the acknowledgement to the cue,
        // and with it the next call for impact, comes only from onSuccess.
        try {
            Log.i(mTag, "Sending Impact to cloud")
            val messages = ImpactMessageService.instance
                    .add(impactMessage)

            messages.subscribe({ this.onSuccess(it) }) { this.onFailure(it) }
        } catch (e: Exception) {
            Log.e(mTag, e.toString())
        }
    }

    /**
     * A successful result is acknowledged on the cue in two cases: the server already holds the
     * impact, or it returned the saved impact as data while mCueListener is set. Both use
     * BLEManager.instance.mGatt, not the gatt of the callbacks. An unsuccessful result reports
     * failedToSaveToCloud, with the returned impact or an empty one, and writes nothing to the
     * cue.
     */
    private fun onSuccess(web: Result) {
        if (web.success) {
            try {
                // The duplicate case acknowledges without calling didCompleteImpactReport, so the
                // cue moves past an impact the server already holds.
                if (web.message != null && web.message!!.contains("impact already exists")) {
                    val post = Common.gson.fromJson(web.data, ImpactMessage::class.java)

                    if (post != null) {
                        lastEventIdAcknowledged = post.eventId
                        lastImpactUploaded = Date()
                        acknowledgeImpactPartOne(BLEManager.instance.mGatt, post.eventId)

                        if (web.message != null) {
                            Log.i(mTag, web.message.toString())
                        }
                    }
                } else if (mCueListener != null && web.data != null) {
                    // Reached only when mCueListener is set; with no reference, a saved impact is
                    // not acknowledged on the cue.
                    val post = Common.gson.fromJson(web.data, ImpactMessage::class.java)

                    if (post != null) {
                        lastEventIdAcknowledged = post.eventId
                        lastImpactUploaded = Date()
                        acknowledgeImpactPartOne(BLEManager.instance.mGatt, post.eventId)

                        mCueListener?.get()?.didCompleteImpactReport(mDevice, post)

                        Log.i(mTag, "Successfully added impact message for " + mDevice.serialNumber)
                    }
                }
            } catch (aException: Exception) {
                Log.e(mTag, aException.toString())
            }

        } else {
            if (web.data != null) {
                val post = Common.gson.fromJson(web.data, ImpactMessage::class.java)
                mCueListener?.get()?.failedToSaveToCloud(mDevice, post)
            } else {
                mCueListener?.get()?.failedToSaveToCloud(mDevice, ImpactMessage())
            }

            Log.d(mTag, "Add Impact Failed")
        }
    }

    /**
     * Errors from the service report an empty ImpactMessage; nothing is acknowledged, so no next
     * impact is requested.
     */
    private fun onFailure(posts: Throwable) {
        Log.d(mTag, "Add Impact Web Service call failed " + posts.message)
        mCueListener?.get()?.failedToSaveToCloud(mDevice, ImpactMessage())
    }

    // FOR HARDWARE ID from command char
    fun getHardwareId(gatt: BluetoothGatt) {
        // The reply comes as a block data notification, which onCharacteristicChanged sends to
        // handleHardwareId because writeState is hardwareid. Called once the RTC has been read and
        // set.
        writeState = writeStateHardwareId

        val packet = byteArrayOf(0x41.toByte())
        mDevice.cue?.commandRegisterCharacteristic?.value = packet
        mDevice.cue?.commandRegisterCharacteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        gatt.writeCharacteristic(mDevice.cue?.commandRegisterCharacteristic)
    }

    // HANDLE HARDWARE ID
    private fun handleHardwareId(characteristic: BluetoothGattCharacteristic) {
        // Skips the first two bytes of the reply and reads the next four little-endian. Example:
        // xx xx 78 56 34 12 gives "12345678", or 305419896. A reply under six bytes fails
        // substring and is only logged; bytes after the sixth are ignored.
        try {
            val data = characteristic.value

            val myHexString = bytesToString(data)

            val hexDeviceId = myHexString.substring(4, myHexString.length)

            val reversedHardwareId = hexDeviceId.substring(6, 8) + hexDeviceId.substring(4, 6) + hexDeviceId.substring(2, 4) + hexDeviceId.substring(0, 2)

            val hardwareId = java.lang.Long.parseLong(reversedHardwareId, 16)

            // Parsed as a Long and stored with toInt, so ids of 0x80000000 and above become
            // negative.
            mDevice.cue?.hardwareId = hardwareId.toInt()
            mDevice.cue?.hasHardwareId = true

            // Callback to the cue listener about the fact that we know the hardware id
            mCueListener?.get()?.didReceiveHardwareId(mDevice, hardwareId.toInt())

            Log.d(mTag, "Received hardware id: $hardwareId")
        } catch (aException: Exception) {
            Log.e(mTag, "Error with getting hardware id of cue: " + aException.message)
        }
    }

    // FOR RTC
    private fun getRTC(gatt: BluetoothGatt?) {
        // The result arrives in onCharacteristicRead; nothing happens if discovery stored no RTC
        // characteristic.
        if (gatt != null && mDevice.cue != null && mDevice.cue?.rtcRegisterCharacteristic != null) {
            readCharacteristic(gatt, mDevice.cue!!.rtcRegisterCharacteristic!!)
        }
    }

    // HANDLE RTC
    private fun handleRTC(characteristic: BluetoothGattCharacteristic) {
        // Reads the whole value as one big-endian hex number of milliseconds; for example, 00 00
        // 00 00 00 00 03 E8 gives 1000. Eight bytes with the top bit set overflow parseLong and
        // are only logged, leaving both flags unchanged.
        try {
            val data = characteristic.value
            val hexValue = bytesToString(data)
            val millis = java.lang.Long.parseLong(hexValue, 16)
            val cueTime = Date(millis)

            // writeState rtc means this read follows setRTC, so the value is the newly set time.
            if (writeState == writeStateRTC) {
                writeState = ""

                // Log the time
                mDevice.cue?.timeOnCUE = cueTime

                // Set timestamp as up to date
                mDevice.cue?.hasUpdatedRTC = true

                // Callback to the listener
                mCueListener?.get()?.didSetRTC(mDevice, cueTime)

            } else {
                // Log the time
                mDevice.cue?.timeOnCUE = cueTime

                // Mark the RTC as read
                mDevice.cue?.hasReadRTC = true

                // Callback to the listener of the RTC value we received
                mCueListener?.get()?.didReceiveRTC(mDevice, cueTime)
            }
        } catch (aException: Exception) {
            Log.e(mTag, "Error with getting time on cue: " + aException.message)
        }

    }

    // This will set the CUE's time to the current date
    private fun setRTC(gatt: BluetoothGatt) {
        try {
            // Written as 8 big-endian bytes of milliseconds, the layout that handleRTC parses
            // back.
            val currentTime = Date().time

            // Save the time to a buffer
            val timeInBytes = ByteBuffer.allocate(8).putLong(currentTime).array()

            mDevice.cue?.rtcRegisterCharacteristic?.value = timeInBytes
            mDevice.cue?.rtcRegisterCharacteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
            gatt.writeCharacteristic(mDevice.cue?.rtcRegisterCharacteristic)

            // onCharacteristicWrite checks this to read the clock back.
            writeState = writeStateRTC

        } catch (aException: Exception) {
            Log.e(mTag, "Error with getting time on cue: " + aException.message)
        }

    }

    // FOR BATTERY
    private fun getBatteryStatus(gatt: BluetoothGatt?) {
        // The result arrives in onCharacteristicRead, which stores the level and then requests the
        // firmware version; without the characteristic nothing is read, and the setup goes no
        // further.
        if (gatt != null && mDevice.cue != null && mDevice.cue?.batteryRegisterCharacteristic != null) {
            readCharacteristic(gatt, mDevice.cue!!.batteryRegisterCharacteristic!!) // Battery Register Characteristic
        }
    }

    // HANDLE BATTERY
    private fun handleBatteryStatus(characteristic: BluetoothGattCharacteristic) {
        try {
            val data = characteristic.value
            val hexPercent = bytesToString(data)
            // The whole value is read as one hex number; a single byte 0x64 gives 100, and a
            // longer value would be combined big-endian.
            val batteryPercent = Integer.parseInt(hexPercent, 16)

            // Save the battery to the cue
            mDevice.cue?.batteryStatus?.batteryPercentage = batteryPercent
            mDevice.cue?.batteryStatus?.batteryTime = Date()

            // Mark the battery as known
            mDevice.cue?.hasBattery = true

            // Callback to the listener of the Battery value we received
            mCueListener?.get()?.didReceiveBatteryStatus(mDevice, batteryPercent)
        } catch (aException: Exception) {
            Log.e(mTag, "Error with getting battery of cue: " + aException.message)
        }

    }

    // FOR FIRMWARE VERSION
    private fun getFirmwareVersion(gatt: BluetoothGatt?) {
        // The reply arrives as a block data notification and is routed by writeState
        // firmwareversion.
        writeState = writeStateFirmwareVersion

        val packet = byteArrayOf(0xA9.toByte())
        mDevice.cue?.commandRegisterCharacteristic?.value = packet
        mDevice.cue?.commandRegisterCharacteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        gatt?.writeCharacteristic(mDevice.cue?.commandRegisterCharacteristic)
    }

    // HANDLE FIRMWARE VERSION
    private fun handleFirmwareVersion(characteristic: BluetoothGattCharacteristic) {
        try {
            val data = characteristic.value
            val hexValue = bytesToString(data)

            // Drops the first two bytes, then turns each following byte into one character; for
            // example, 31 2E 30 gives "1.0".
            val firmwareHex = hexValue.substring(4, hexValue.length)

            var firmware = ""

            var i = 0
            while (i < firmwareHex.length) {
                val str = firmwareHex.substring(i, i + 2)
                val output = str.toInt(16)
                firmware += output.toChar()
                i += 2
            }

            mDevice.cue?.firmwareVersion = firmware

            // Mark the firmware version as known
            mDevice.cue?.hasFirmware = true

            // Callback to the listener of the Firmware Version value we received
            mCueListener?.get()?.didReceiveFirmwareVersion(mDevice, firmware)
        } catch (aException: Exception) {
            Log.e(mTag, "Error with getting firmware version of cue: " + aException.message)
        }

    }

    // ENABLE CLEAR FLASH
    private fun enableClearFlash(gatt: BluetoothGatt?) {
        // The first of two writes: its completion in onCharacteristicWrite triggers clearFlash. It
        // runs instead of getRTC when the device asks for a clear, so that session requests no
        // clock, ids or impacts.
        writeState = writeStateEnableClearFlash

        val ackImpact = byteArrayOf(0xE0.toByte())
        mDevice.cue?.commandRegisterCharacteristic?.value = ackImpact
        mDevice.cue?.commandRegisterCharacteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        gatt?.writeCharacteristic(mDevice.cue?.commandRegisterCharacteristic)
    }

    // CLEAR FLASH
    private fun clearFlash(gatt: BluetoothGatt?) {
        writeState = writeStateClearFlash

        val ackImpact = byteArrayOf(0xE1.toByte())
        mDevice.cue?.commandRegisterCharacteristic?.value = ackImpact
        mDevice.cue?.commandRegisterCharacteristic?.writeType = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        gatt?.writeCharacteristic(mDevice.cue?.commandRegisterCharacteristic)
    }

    // VERY IMPORTANT FOR UUID HEX CODES
    // THIS IS SETTING THE NOTIFY REGISTER/HEX CODE @ THE CORRECT CHARACTERISTIC
    private fun setNotifyNextSensor(gatt: BluetoothGatt) {
        // Enables notifications for one register per call, chosen by mState, and stores the
        // characteristic on the cue. onDescriptorWrite advances mState and calls back here, so
        // steps 1 to 3 run in turn: status, then block data, then impact; step 0 is the command
        // register. Any other value ends the chain with clear flash or the RTC read.
        val uuid: String
        val aCharacteristic: BluetoothGattCharacteristic
        val theService: BluetoothGattService

        when (mState) {
            0 -> {
                // 1. Setup push notification from command register
                Log.d(mTag, "Reading Command Register")

                // Setup push notification from command register
                uuid = "0000ffa1-31f5-6f36-43f6-480315ada8b0" // command characteristic

                theService = gatt.getService(mServiceUUID)
                aCharacteristic = theService.getCharacteristic(UUID.fromString(uuid))

                // store characteristic
                mDevice.cue?.commandRegisterCharacteristic = aCharacteristic
            }
            1 -> {
                // 2. Setup push notifcation from status register (call for impacts register)
                Log.d(mTag, "Set notify Status Register")
                uuid = "0000ffa2-31f5-6f36-43f6-480315ada8b0" // status characteristic

                theService = gatt.getService(mServiceUUID)
                aCharacteristic = theService.getCharacteristic(UUID.fromString(uuid))

                // store characteristic
                mDevice.cue?.statusRegisterCharacteristic = aCharacteristic
            }
            2 -> {
                // 3. Setup push notification from block data register
                Log.i(mTag, "Set notify Block Data Register")

                uuid = "0000ffa4-31f5-6f36-43f6-480315ada8b0" // block register
                theService = gatt.getService(mServiceUUID)
                aCharacteristic = theService.getCharacteristic(UUID.fromString(uuid))

                // store characteristic
                mDevice.cue?.blockDataRegisterCharacteristic = aCharacteristic
            }
            3 -> {
                // 4. Setup push notification from impact register
                Log.d(mTag, "Requesting impacts from the CUE device.")
                uuid = "0000ffa6-31f5-6f36-43f6-480315ada8b0" // register for impact packet
                theService = gatt.getService(mServiceUUID)
                aCharacteristic = theService.getCharacteristic(UUID.fromString(uuid))

                // store characteristic
                mDevice.cue?.impactRegisterCharacteristic = aCharacteristic
            }
            else -> {
                Log.d(mTag, "All Sensors Enabled with Notifications")

                // All done
                if (mDevice.isClearFlash) {
                    enableClearFlash(gatt)
                } else {
                    getRTC(gatt)
                }
                return
            }
        }

        // Setup the notification
        val uuid1 = "00002902-0000-1000-8000-00805f9b34fb"
        // 00002902 is the standard Client Characteristic Configuration descriptor.
        // setCharacteristicNotification only enables delivery on the phone; writing
        // ENABLE_NOTIFICATION_VALUE to the descriptor asks the device to send.
        gatt.setCharacteristicNotification(aCharacteristic, true)

        // ------ two steps to enable notifications
        // 1. Setup push function
        // 2. Write the push
        val descriptor = aCharacteristic.getDescriptor(UUID.fromString(uuid1))
        descriptor.value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        gatt.writeDescriptor(descriptor)
    }

    // Will call: onCharacteristicRead
    private fun readCharacteristic(gatt: BluetoothGatt?, characteristic: BluetoothGattCharacteristic) {
        if (gatt == null) {
            Log.e(mTag, "BluetoothAdapter not initialized")
            return
        }

        // PUSH READ COMMAND TO CUE
        // FALLS INTO onCharacteristicRead
        Log.d(mTag, "Attempt to read a characteristic...")
        gatt.readCharacteristic(characteristic)
    }

    // HELPER FUNCTION
    private fun bytesToString(bytes: ByteArray): String {
        // Two uppercase hex characters per byte; for example, [0x0A, 0xFF] gives "0AFF". The and
        // 0xFF keeps a negative byte such as 0xFF from sign-extending before the nibbles are
        // taken.
        val hexChars = CharArray(bytes.size * 2)
        for (j in bytes.indices) {
            val v = bytes[j].toInt() and 0xFF
            hexChars[j * 2] = mHexArray[v.ushr(4)]
            hexChars[j * 2 + 1] = mHexArray[v and 0x0F]
        }
        return String(hexChars)
    }

    private fun advance() {
        mState++
    }

    private fun reset() {
        mState = Advance
    }

}
