package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

/**
 * Token record. Expiration is parsed by Gson's Date handling, so which date text it accepts
 * depends on how that Gson instance is configured.
 */
class Token {
    // Id
    @SerializedName("Id")
    @Expose
    var Id: UUID? = null

    // IsHidden
    @SerializedName("IsHidden")
    @Expose
    var IsHidden: Boolean = false

    // UserId
    @SerializedName("UserId")
    @Expose
    var UserId: UUID? = null

    // TokenTypeId
    @SerializedName("TokenTypeId")
    @Expose
    var TokenTypeId: UUID? = null

    // Expiration
    @SerializedName("Expiration")
    @Expose
    var Expiration: Date? = null


    /**
     * Debug string of all five fields in declaration order.
     */
    override fun toString(): String {
        return "Token{" +
                "Id='" + Id + '\''.toString() +
                "IsHidden='" + IsHidden + '\''.toString() +
                "UserId='" + UserId + '\''.toString() +
                "TokenTypeId='" + TokenTypeId + '\''.toString() +
                ", Expiration='" + Expiration +
                '}'.toString()
    }
}
