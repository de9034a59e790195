/*
 * Holds a characteristic and a byte array for a read; type starts as Read, and description stays
 * null until set.
 */
package com.welleto.aiteam.ble

import android.bluetooth.BluetoothGattCharacteristic

class BLEReadCommand(characteristic: BluetoothGattCharacteristic, data: Array<Byte>) {
    var type: BLECommandType = BLECommandType.Read
    var characteristic: BluetoothGattCharacteristic = characteristic
    var data: Array<Byte> = data
    var description: String? = null
}
