/*
 * Describes a status snapshot of a device and the phone it talks to, serialized through Gson.
 * Numbers default to 0, flags to false and the four status and phone strings to empty text.
 * Because the class has a no-arg constructor, these defaults remain whenever a JSON key is absent.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.Date
import java.util.UUID

class CueStatus {

    /**
     * This key is lowercase hardwareId while the others are capitalized. Gson matches names
     * exactly, so JSON must use this spelling.
     */
    @SerializedName("hardwareId")
    @Expose
    var hardwareId: Int = 0

    @SerializedName("HasHardwareId")
    @Expose
     var hasHardwareId: Boolean = false

    @SerializedName("IsHidden")
    @Expose
     var isHidden: Boolean = false

    @SerializedName("Battery")
    @Expose
     var battery: Int = 0

    @SerializedName("HasConnected")
    @Expose
     var hasConnected: Boolean = false

    @SerializedName("HasUpdatedRTC")
    @Expose
     var hasUpdatedRTC: Boolean = false

    @SerializedName("HasReadRTC")
    @Expose
     var hasReadRTC: Boolean = false

    @SerializedName("HasBattery")
    @Expose
     var hasBattery: Boolean = false

    @SerializedName("HasFirmware")
    @Expose
     var hasFirmware: Boolean = false

    @SerializedName("CueFirmwareVersion")
    @Expose
     var cueFirmwareVersion: @JvmSuppressWildcards FirmwareVersion? = null

    @SerializedName("AppVersion")
    @Expose
     var appVersion: @JvmSuppressWildcards FirmwareVersion? = null

    @SerializedName("Id")
    @Expose
     var id: UUID? = null

    @SerializedName("UserId")
    @Expose
     var userId: UUID? = null

    @SerializedName("TeamId")
    @Expose
     var teamId: UUID? = null

    @SerializedName("RTCTime")
    @Expose
     var rtcTime: Date? = null

    @SerializedName("LastEventId")
    @Expose
     var lastEventId: Int = 0

    @SerializedName("DownloadCount")
    @Expose
     var downloadCount: Int = 0

    @SerializedName("HasNoMoreImpacts")
    @Expose
     var hasNoMoreImpacts: Boolean = false

    /**
     * Non-null in Kotlin, starting as empty text rather than null.
     */
    @SerializedName("StatusType")
    @Expose
    var statusType: String = ""

    @SerializedName("OsVersion")
    @Expose
    var osVersion: String = ""

    @SerializedName("PhoneType")
    @Expose
    var phoneType: String = ""

    @SerializedName("PhoneVersion")
    @Expose
    var phoneVersion: String = ""
}
