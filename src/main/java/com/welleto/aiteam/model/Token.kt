/*
 * Models a token record tied to a user and a token type, with an expiration Date, mapped to and
 * from JSON by Gson under the capitalised keys shown.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

class Token {
    // Id
    @SerializedName("Id")
    @Expose
    var id: UUID? = null

    // IsHidden
    @SerializedName("IsHidden")
    @Expose
    var isHidden: Boolean = false

    // UserId
    @SerializedName("UserId")
    @Expose
    var userId: UUID? = null

    // TokenTypeId
    @SerializedName("TokenTypeId")
    @Expose
    var tokenTypeId: UUID? = null

    // Expiration
    @SerializedName("Expiration")
    @Expose
    var expiration: Date? = null


    /**
     * Renders each field as Name='value' and prints null for an unset id or expiration; only
     * Expiration carries a leading comma.
     */
    override fun toString(): String {
        return "Token{" +
                "Id='" + id + '\''.toString() +
                "IsHidden='" + isHidden + '\''.toString() +
                "UserId='" + userId + '\''.toString() +
                "TokenTypeId='" + tokenTypeId + '\''.toString() +
                ", Expiration='" + expiration +
                '}'.toString()
    }
}
