/*
 * Holds a firmware version as signed-byte major and minor parts plus an integer build. It can be
 * made empty, from numbers, or by parsing a dotted string, and it is compared with currentVersion
 * and printed with toDisplay.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class FirmwareVersion {
    @Expose
    @SerializedName("Major")
    var major: Byte = 0

    @Expose
    @SerializedName("Minor")
    var minor: Byte = 0

    @Expose
    @SerializedName("Build")
    var build = 0

    @Expose
    @SerializedName("IsModified")
    var isModified = false

    constructor()

    constructor(major: Byte, minor: Byte, build: Int) {
        this.major = major
        this.minor = minor
        this.build = build
    }

    // Parses "major.minor[.build]"; a missing build part becomes 0
    constructor(versionString: String) {
        // The string "1.2" gives 1.2.0, and parts after the third are ignored. Fewer than two
        // parts, or a major or minor outside -128..127, throws.
        val list: List<String> = versionString.split(".")
        this.major = list.get(0).toByte()
        this.minor = list.get(1).toByte()
        if (list.size > 2) {
            this.build = list.get(2).toInt()
        } else {
            this.build = 0
        }
    }

    fun toDisplay(): String {
        // Always prints three parts, for example 1.2.0 even when the version was parsed from
        // "1.2".
        return this.major.toString() + "." + this.minor + "." + this.build
    }

    /**
     * Returns true when this version is equal to or newer than the argument. Major is compared
     * first, then minor, then build. For example, 2.0.0 against 1.9.50 gives true on the major
     * part, and 1.4.7 against 1.4.7 gives true because builds use >=.
     */
    fun currentVersion(version: FirmwareVersion): Boolean {
        if (this.major != version.major) return this.major > version.major
        if (this.minor != version.minor) return this.minor > version.minor
        return this.build >= version.build
    }

    override fun toString(): String {
        return (("LoginRequest{" +
                "Major='" + this.major.toString() + '\'' +
                "Minor='" + this.minor + '\'' +
                "Build='" + this.build.toString() + '\'' +
                ", IsModified='" + this.isModified).toString() + '}')
    }
}
