package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PersonName {
    @SerializedName("First")
    @Expose
    var First: String? = null

    @SerializedName("Middle")
    @Expose
    var Middle: String? = null

    @SerializedName("Last")
    @Expose
    var Last: String? = null

    /**
     * Middle is left out and a missing part prints as "null", e.g. First "X" and Last null give "X
     * null". There is no backing field, so Gson never serializes this.
     */
    val full: String
        get() = "$First $Last"

    override fun toString(): String {
        return "PersonName{" +
                "First='" + First + '\''.toString() +
                "Middle='" + Middle + '\''.toString() +
                ", Last='" + Last +
                '}'.toString()
    }
}
