/*
 * Describes one read or write of a byte array on a GATT characteristic, with an optional
 * description.
 */
package com.welleto.aiteam.ble

import android.bluetooth.BluetoothGattCharacteristic

interface BLECommand {
    var type: BLECommandType
    var characteristic: BluetoothGattCharacteristic
    var data: Array<Byte>
    var description: String?
}
