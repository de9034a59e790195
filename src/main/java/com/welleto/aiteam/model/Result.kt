/*
 * A general reply envelope read by Gson, holding a success flag, a message, an id and a data
 * payload carried as text. It is open so that ResultWithIssues can extend it.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class Result {
    @Expose
    @SerializedName("Data")
    var data: String? = null

    @Expose
    @SerializedName("Id")
    var id: String? = null

    @Expose
    @SerializedName("Message")
    var message: String? = null

    @Expose
    @SerializedName("Success")
    var success: Boolean = false
}
