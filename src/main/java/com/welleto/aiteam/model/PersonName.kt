/*
 * Holds a person's first, middle and last name from JSON and builds a display name from them.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class PersonName {
    @SerializedName("First")
    @Expose
    var first: String? = null

    @SerializedName("Middle")
    @Expose
    var middle: String? = null

    @SerializedName("Last")
    @Expose
    var last: String? = null

    /**
     * Rebuilt on each read from first and last only; with first "Ana" and last unset it gives "Ana
     * null".
     */
    val full: String
        get() = "$first $last"

    override fun toString(): String {
        return "PersonName{" +
                "First='" + first + '\''.toString() +
                "Middle='" + middle + '\''.toString() +
                ", Last='" + last +
                '}'.toString()
    }
}
