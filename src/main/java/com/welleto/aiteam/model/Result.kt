package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Open so that ResultWithIssues can extend it. Success reads false when the JSON omits it.
 */
open class Result {
    @Expose
    @SerializedName("Data")
    var Data: String? = null

    @Expose
    @SerializedName("Id")
    var Id: String? = null

    @Expose
    @SerializedName("Message")
    var Message: String? = null

    @Expose
    @SerializedName("Success")
    var Success: Boolean = false
}
