/*
 * Holds one battery reading for a hardware id, with no Gson annotations, and prints its three
 * fields through toString for debugging.
 */
package com.welleto.aiteam.model

import java.util.Date

class BatteryStatus {

    var hardwareId: Int = 0
    var batteryPercentage: Int = 0
    var batteryTime: Date? = null


    override fun toString(): String {
        return "BatteryStatus{" +
                "hardwareId='" + hardwareId +
                "'batteryPercentage='" + batteryPercentage +
                "', batteryTime='" + batteryTime + '}'.toString()
    }
}
