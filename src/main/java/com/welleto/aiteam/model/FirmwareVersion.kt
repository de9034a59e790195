package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FirmwareVersion {
    @Expose
    @SerializedName("Major")
    var Major: Byte = 0

    @Expose
    @SerializedName("Minor")
    var Minor: Byte = 0

    @Expose
    @SerializedName("Build")
    var Build = 0

    @Expose
    @SerializedName("IsModified")
    var IsModified = false

    constructor()

    constructor(Major: Byte, minor: Byte, build: Int) {
        this.Major = Major
        this.Minor = minor
        this.Build = build
    }

    // Parses "major.minor[.build]"; a missing build part becomes 0
    constructor(versionString: String) {
        val list: List<String> = versionString.split(".")
        // Needs at least one dot: "3" throws IndexOutOfBoundsException. A non-numeric part, or a
        // major or minor part above 127, throws NumberFormatException. Parts after the third are
        // ignored.
        this.Major = list.get(0).toByte()
        this.Minor = list.get(1).toByte()
        if (list.size > 2) {
            this.Build = list.get(2).toInt()
        } else {
            this.Build = 0
        }
    }

    fun toDisplay(): String {
        return this.Major.toString() + "." + this.Minor + "." + this.Build
    }

    /**
     * True when this version is equal to or newer than version. For example, 2.0.0 vs 1.9.50 is
     * true and 1.4.6 vs 1.4.7 is false. IsModified is ignored.
     */
    fun currentVersion(version: FirmwareVersion): Boolean {
        if (this.Major != version.Major) return this.Major > version.Major
        if (this.Minor != version.Minor) return this.Minor > version.Minor
        return this.Build >= version.Build
    }

    override fun toString(): String {
        return (("LoginRequest{" +
                "Major='" + this.Major.toString() + '\'' +
                "Minor='" + this.Minor + '\'' +
                "Build='" + this.Build.toString() + '\'' +
                ", IsModified='" + this.IsModified).toString() + '}')
    }
}
