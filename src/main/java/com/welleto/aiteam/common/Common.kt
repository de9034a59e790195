/*
 * Holds app-wide constants in a companion object: a log tag, two ARGB color ints, one shared Gson
 * instance, fixed UUIDs for known device types and the general assessment type, and the app's
 * firmware version.
 */
package com.welleto.aiteam.common

import com.welleto.aiteam.model.FirmwareVersion
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.UUID

class Common {

    companion object {
        const val applicationTag = "AITeam"
        const val ColorRed = -0x10000
        const val ColorGreen = -0xff0100

        /**
         * This Gson maps a field such as deviceTypeId to the JSON key device_type_id, and reads
         * and writes dates with no zone or fraction.
         */
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create()!!

        //Known Device Types
        val CUEDeviceTypeId = UUID.fromString("38a47c80-71da-4e12-ae28-0b51c160ef89")!!
        val CUEPlusDeviceTypeId = UUID.fromString("80ce30ac-4bc9-4bb5-8fec-6adfbcdd0bf0")!!
        var VectorDeviceTypeId = UUID.fromString("5755d771-4a12-4ee5-bb29-1fcf85401e1f")!!
        val BlankUUIDFromString = UUID.fromString("00000000-0000-0000-0000-000000000000")!!

        val AssessmentGeneralTypeId = UUID.fromString("5fc3d03f-6719-4ff2-a7f3-1b0bc6a8de2a")!!

        val firmwareVersion = FirmwareVersion(1,0,1)
    }


}
