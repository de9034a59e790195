// Plain stand-in for the DFU bootloader of CUE sensors, a device that is not here. When the app
// starts its DfuService, it reports the outcome through the Nordic DFU library's own progress
// broadcasts, and a successful update gives the sensor the package's firmware. It rebuilds no
// bootloader and transfers nothing.
package cuesensor

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import no.nordicsemi.android.dfu.DfuBaseService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class DfuBootloader(private val packageFirmware: String, private val sensors: List<CueSensor>) {
    /** Sensors whose update fails. */
    val failing = mutableSetOf<CueSensor>()
    val updated = mutableListOf<CueSensor>()

    /** Answers the updates the app has started since the last call. */
    fun answerStartedUpdates() {
        val app = RuntimeEnvironment.getApplication()
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: return
            val address = intent.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS) ?: continue
            val sensor = sensors.firstOrNull { it.address == address }
            val broadcasts = LocalBroadcastManager.getInstance(app)
            fun progress(value: Int) = broadcasts.sendBroadcast(Intent(DfuBaseService.BROADCAST_PROGRESS)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address).putExtra(DfuBaseService.EXTRA_DATA, value)
                .putExtra(DfuBaseService.EXTRA_PART_CURRENT, 1).putExtra(DfuBaseService.EXTRA_PARTS_TOTAL, 1))
            progress(DfuBaseService.PROGRESS_CONNECTING)
            if (sensor == null || sensor in failing) {
                broadcasts.sendBroadcast(Intent(DfuBaseService.BROADCAST_ERROR)
                    .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, address)
                    .putExtra(DfuBaseService.EXTRA_DATA, DfuBaseService.ERROR_DEVICE_DISCONNECTED)
                    .putExtra(DfuBaseService.EXTRA_ERROR_TYPE, DfuBaseService.ERROR_TYPE_OTHER))
                continue
            }
            for (step in listOf(DfuBaseService.PROGRESS_STARTING, DfuBaseService.PROGRESS_ENABLING_DFU_MODE, 0, 50, 100,
                    DfuBaseService.PROGRESS_VALIDATING, DfuBaseService.PROGRESS_DISCONNECTING)) {
                progress(step)
            }
            sensor.firmware = packageFirmware
            updated += sensor
            progress(DfuBaseService.PROGRESS_COMPLETED)
        }
    }
}
