package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

/**
 * Gson model of a subscription record. Each field maps to the JSON key named in its
 * SerializedName. Expose keeps the field when the Gson instance is built to exclude unannotated
 * fields.
 */
class Subscription {
    // Id
    @SerializedName("Id")
    @Expose
    var Id: UUID? = null

    // IsHidden
    @SerializedName("IsHidden")
    @Expose
    var IsHidden: Boolean = false

    // OrgId
    @SerializedName("OrgId")
    @Expose
    var OrgId: UUID? = null

    // Expiration
    @SerializedName("Expiration")
    @Expose
    var Expiration: Date? = null

    // AutomaticRenewal
    @SerializedName("AutomaticRenewal")
    @Expose
    var AutomaticRenewal: Boolean = false

    // SubscriptionTypeId
    @SerializedName("SubscriptionTypeId")
    @Expose
    var SubscriptionTypeId: UUID? = null

    // Mode
    @SerializedName("Mode")
    @Expose
    var Mode: String? = null

    // PaymentId
    @SerializedName("PaymentId")
    @Expose
    var PaymentId: UUID? = null

    // ProviderId
    @SerializedName("ProviderId")
    @Expose
    var ProviderId: UUID? = null

    /**
     * Builds a debug string of every field in declaration order; null members print as "null".
     */
    override fun toString(): String {
        return "Subscription{" +
                "Id='" + Id + '\''.toString() +
                "IsHidden='" + IsHidden + '\''.toString() +
                "OrgId='" + OrgId + '\''.toString() +
                "Expiration='" + Expiration + '\''.toString() +
                "AutomaticRenewal='" + AutomaticRenewal + '\''.toString() +
                "SubscriptionTypeId='" + SubscriptionTypeId + '\''.toString() +
                "Mode='" + Mode + '\''.toString() +
                "PaymentId='" + PaymentId + '\''.toString() +
                ", ProviderId='" + ProviderId +
                '}'.toString()
    }
}
