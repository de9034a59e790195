/*
 * Receives the events that BLEManager raises: a connect that returned a GATT handle, a disconnect,
 * and each scan result matched to a registered cue.
 */
package com.welleto.aiteam.ble

import com.welleto.aiteam.model.Cue
import com.welleto.aiteam.model.Device

interface BLEManagerListener {
    fun didConnect(cueInspector: CueInspector, device: Device)
    fun didDisconnect(device: Device)
    fun didFindNoCueListener(device: Device)
    fun didRequestServices(device: Device)
    fun didDiscoverCue(cue: Cue)

}
