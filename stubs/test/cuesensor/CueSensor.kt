// Plain stand-in for a CUE head-impact sensor, a device that is not here. Through Robolectric's
// Bluetooth shadows it advertises its VendorId as its name and answers the app's GATT calls as
// ble/CueInspector.kt expects: RTC read and write (8 bytes, big-endian milliseconds), command 41
// (hardware id on ffa4), the battery level, command A9 (firmware string on ffa4), command 03 (the
// oldest stored impact as 58 packets on ffa6, or 00 on ffa2 when none is left), acknowledgements
// F0 that remove an impact, and clear flash E0/E1. It says nothing the app did not ask for.
package cuesensor

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothDevice
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID

class CueSensor(val vendorId: String, val hardwareId: Int, var firmware: String, val batteryPercent: Int,
                var clock: Long = System.currentTimeMillis() - 3_600_000L) {

    /** An impact held in the sensor's flash: its peak is along z for a crown impact, else along x. */
    class StoredImpact(val eventId: Int, val time: Long, val peakG: Int, val crown: Boolean)

    val impacts = mutableListOf<StoredImpact>()
    var clearFlashEnabled = false
        private set
    val address = "C0:FF:EE:%02X:%02X:%02X".format((hardwareId shr 16) and 0xFF, (hardwareId shr 8) and 0xFF, hardwareId and 0xFF)
    val device: BluetoothDevice = ShadowBluetoothDevice.newInstance(address)
    private val main = Handler(Looper.getMainLooper())

    init {
        shadowOf(device).setName(vendorId)
        shadowOf(device).setGattConnectionInterceptor { gatt -> connected(gatt) }
    }

    /** Starts advertising: scans started now or later see it. */
    fun advertise(): CueSensor {
        val scanner = BluetoothAdapter.getDefaultAdapter().bluetoothLeScanner
        val result = ScanResult(device, null, -60, SystemClock.elapsedRealtimeNanos())
        shadowOf(scanner).addScanResult(result)
        shadowOf(scanner).scanCallbacks.forEach { it.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result) }
        return this
    }

    private fun characteristic(uuid: String, notify: Boolean): BluetoothGattCharacteristic {
        val properties = BluetoothGattCharacteristic.PROPERTY_READ or BluetoothGattCharacteristic.PROPERTY_WRITE or
            (if (notify) BluetoothGattCharacteristic.PROPERTY_NOTIFY else 0)
        val c = BluetoothGattCharacteristic(UUID.fromString(uuid), properties,
            BluetoothGattCharacteristic.PERMISSION_READ or BluetoothGattCharacteristic.PERMISSION_WRITE)
        if (notify) c.addDescriptor(BluetoothGattDescriptor(UUID.fromString(CCC), BluetoothGattDescriptor.PERMISSION_WRITE))
        return c
    }

    private fun connected(gatt: BluetoothGatt) {
        val cue = BluetoothGattService(UUID.fromString(cueUuid("ffa0")), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        for ((id, notify) in listOf("ffa1" to false, "ffa2" to true, "ffa4" to true, "ffa6" to true, "ffa8" to false)) {
            cue.addCharacteristic(characteristic(cueUuid(id), notify))
        }
        cue.getCharacteristic(UUID.fromString(cueUuid("ffa8"))).value = ByteBuffer.allocate(8).putLong(clock).array()
        val battery = BluetoothGattService(UUID.fromString(BATTERY_SERVICE), BluetoothGattService.SERVICE_TYPE_PRIMARY)
        battery.addCharacteristic(characteristic(BATTERY_LEVEL, false))
        battery.getCharacteristic(UUID.fromString(BATTERY_LEVEL)).value = byteArrayOf(batteryPercent.toByte())

        val shadow = shadowOf(gatt)
        shadow.addDiscoverableService(cue)
        shadow.addDiscoverableService(battery)
        shadow.setGattCallback(Answering(shadow.gattCallback, cue))
        main.post {
            val manager = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager::class.java)
            shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, device)
            shadow.notifyConnection(address)
        }
    }

    /**
     * The sensor's side of the link: it acts on what the app writes, then the app hears the
     * write's completion and any answer, later on the main looper, as from a radio.
     */
    private inner class Answering(private val app: BluetoothGattCallback, private val cue: BluetoothGattService) : BluetoothGattCallback() {
        private fun register(id: String) = cue.getCharacteristic(UUID.fromString(cueUuid(id)))

        /** The radio reports a change later; a closed link reports nothing, as on a phone. */
        override fun onConnectionStateChange(gatt: BluetoothGatt, status: Int, newState: Int) {
            main.post { if (!shadowOf(gatt).isClosed) app.onConnectionStateChange(gatt, status, newState) }
        }

        override fun onServicesDiscovered(gatt: BluetoothGatt, status: Int) = app.onServicesDiscovered(gatt, status)

        override fun onDescriptorWrite(gatt: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            main.post { app.onDescriptorWrite(gatt, descriptor, status) }
        }

        override fun onCharacteristicRead(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray, status: Int) {
            main.post { app.onCharacteristicRead(gatt, characteristic, value, status) }
        }

        override fun onCharacteristicWrite(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            val written = characteristic.value.copyOf()
            main.post { app.onCharacteristicWrite(gatt, characteristic, status) }
            when (characteristic.uuid.toString()) {
                cueUuid("ffa8") -> clock = ByteBuffer.wrap(written).long
                cueUuid("ffa4") -> if (written.size >= 6 && written[0] == 0xF0.toByte()) {
                    val eventId = ByteBuffer.wrap(written, 2, 4).int
                    impacts.removeAll { it.eventId == eventId }
                }
                cueUuid("ffa1") -> when (written[0]) {
                    0x41.toByte() -> notify(gatt, register("ffa4"), byteArrayOf(0x41, 0x04) +
                        ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(hardwareId).array())
                    0xA9.toByte() -> notify(gatt, register("ffa4"), byteArrayOf(0xA9.toByte(), firmware.length.toByte()) +
                        firmware.toByteArray(Charsets.US_ASCII))
                    0x03.toByte() -> {
                        val next = impacts.firstOrNull()
                        if (next == null) notify(gatt, register("ffa2"), byteArrayOf(0x00))
                        else packets(next).forEach { notify(gatt, register("ffa6"), it) }
                    }
                    0xE0.toByte() -> clearFlashEnabled = true
                    0xE1.toByte() -> if (clearFlashEnabled) impacts.clear()
                }
            }
        }

        private fun notify(gatt: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            main.post {
                characteristic.value = value
                app.onCharacteristicChanged(gatt, characteristic, value)
            }
        }
    }

    /** One impact report: 1102 bytes sent as 58 packets of an index byte and 19 data bytes. */
    fun packets(impact: StoredImpact): List<ByteArray> {
        val report = ByteBuffer.allocate(58 * 19)
        report.put(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(hardwareId).array())
        report.putLong(impact.time).putInt(impact.eventId)
        report.putShort(10).putShort(20)                       // linear and rotational thresholds
        report.putShort(1000).put(ByteArray(6)).put(96).put(1)  // accelerometer: Hz, offsets, samples, trigger
        report.putShort(800).put(ByteArray(6)).put(80).put(1)   // gyro: Hz, offsets, samples, trigger
        report.put(1).put(0).putShort(0)                        // event flag, transform, unused
        for (i in 0 until 96) {
            // A triangular pulse peaking at sample 40, 1 LSB = 0.1 g.
            val level = (impact.peakG * 10 * maxOf(0, 12 - Math.abs(i - 40)) / 12).toShort()
            if (impact.crown) report.putShort(0).putShort(0).putShort(level)
            else report.putShort(level).putShort(0).putShort(0)
        }
        for (i in 0 until 80) report.putShort((i % 7).toShort()).putShort(0).putShort((-i % 5).toShort())
        val body = report.array()
        val sum = body.take(body.size - 2).sumOf { it.toInt() and 0xFF }
        report.putShort((sum and 0xFFFF).toShort())
        return (0 until 58).map { n -> byteArrayOf(n.toByte()) + body.copyOfRange(n * 19, n * 19 + 19) }
    }

    companion object {
        private const val CCC = "00002902-0000-1000-8000-00805f9b34fb"
        private const val BATTERY_SERVICE = "0000180f-0000-1000-8000-00805f9b34fb"
        private const val BATTERY_LEVEL = "00002a19-0000-1000-8000-00805f9b34fb"
        fun cueUuid(id: String) = "0000$id-31f5-6f36-43f6-480315ada8b0"
    }
}
