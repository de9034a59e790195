/*
 * Marks whether a BLE command reads or writes its characteristic.
 */
package com.welleto.aiteam.ble

enum class BLECommandType {
    Write,
    Read
}
