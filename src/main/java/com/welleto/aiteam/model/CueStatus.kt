package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.Date
import java.util.UUID

class CueStatus {

    /**
     * The wire key is lowercase "hardwareId", unlike the PascalCase keys around it.
     */
    @SerializedName("hardwareId")
    @Expose
    var HardwareId: Int = 0

    @SerializedName("HasHardwareId")
    @Expose
     var HasHardwareId: Boolean = false

    @SerializedName("IsHidden")
    @Expose
     var IsHidden: Boolean = false

    @SerializedName("Battery")
    @Expose
     var Battery: Int = 0

    @SerializedName("HasConnected")
    @Expose
     var HasConnected: Boolean = false

    @SerializedName("HasUpdatedRTC")
    @Expose
     var HasUpdatedRTC: Boolean = false

    @SerializedName("HasReadRTC")
    @Expose
     var HasReadRTC: Boolean = false

    @SerializedName("HasBattery")
    @Expose
     var HasBattery: Boolean = false

    @SerializedName("HasFirmware")
    @Expose
     var HasFirmware: Boolean = false

    @SerializedName("CueFirmwareVersion")
    @Expose
     var CueFirmwareVersion: @JvmSuppressWildcards FirmwareVersion? = null

    @SerializedName("AppVersion")
    @Expose
     var AppVersion: @JvmSuppressWildcards FirmwareVersion? = null

    @SerializedName("Id")
    @Expose
     var Id: UUID? = null

    @SerializedName("UserId")
    @Expose
     var UserId: UUID? = null

    @SerializedName("TeamId")
    @Expose
     var TeamId: UUID? = null

    /**
     * Property RtcTime maps to the JSON key "RTCTime".
     */
    @SerializedName("RTCTime")
    @Expose
     var RtcTime: Date? = null

    @SerializedName("LastEventId")
    @Expose
     var LastEventId: Int = 0

    @SerializedName("DownloadCount")
    @Expose
     var DownloadCount: Int = 0

    @SerializedName("HasNoMoreImpacts")
    @Expose
     var HasNoMoreImpacts: Boolean = false

    /**
     * These strings default to empty rather than null, so they never serialize as null unless
     * assigned null from Java.
     */
    @SerializedName("StatusType")
    @Expose
    var StatusType: String = ""

    @SerializedName("OsVersion")
    @Expose
    var OsVersion: String = ""

    @SerializedName("PhoneType")
    @Expose
    var PhoneType: String = ""

    /**
     * The lowercase property still serializes under "PhoneVersion".
     */
    @SerializedName("PhoneVersion")
    @Expose
    var phoneVersion: String = ""
}
