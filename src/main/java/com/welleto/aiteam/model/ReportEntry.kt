/*
 * A single name and value pair of strings, which Gson reads and writes under the keys Name and
 * Value.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ReportEntry {
    @SerializedName("Name")
    @Expose
    var name: String? = null
    @SerializedName("Value")
    @Expose
    var value: String? = null

    /**
     * No args constructor for use in serialization
     */
    constructor() {}

    /**
     * Fills both properties at once; they stay nullable because the no-arg path leaves them null.
     */
    constructor(name: String, value: String) {
        this.name = name
        this.value = value
    }

}
