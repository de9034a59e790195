/*
 * Holds a characteristic and the bytes for a write; type starts as Write, and description stays
 * null until set.
 */
package com.welleto.aiteam.ble

import android.bluetooth.BluetoothGattCharacteristic

class BLEWriteCommand(characteristic: BluetoothGattCharacteristic, data: Array<Byte>) {
    var type: BLECommandType = BLECommandType.Write
    var characteristic: BluetoothGattCharacteristic = characteristic
    var data: Array<Byte> = data
    var description: String? = null
}
