/*
 * Holds one subscription record as a Gson-mapped bean: each @SerializedName gives the exact,
 * case-sensitive JSON key, and @Expose keeps the field when Gson is built to skip unannotated
 * fields. Gson creates the object through the implicit no-arg constructor and then sets only the
 * keys present, so missing booleans stay false and missing ids, Expiration and Mode stay null.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

class Subscription {
    // Id
    @SerializedName("Id")
    @Expose
    var id: UUID? = null

    // IsHidden
    @SerializedName("IsHidden")
    @Expose
    var isHidden: Boolean = false

    // OrgId
    @SerializedName("OrgId")
    @Expose
    var orgId: UUID? = null

    // Expiration
    @SerializedName("Expiration")
    @Expose
    var expiration: Date? = null

    // AutomaticRenewal
    @SerializedName("AutomaticRenewal")
    @Expose
    var automaticRenewal: Boolean = false

    // SubscriptionTypeId
    @SerializedName("SubscriptionTypeId")
    @Expose
    var subscriptionTypeId: UUID? = null

    // Mode
    @SerializedName("Mode")
    @Expose
    var mode: String? = null

    // PaymentId
    @SerializedName("PaymentId")
    @Expose
    var paymentId: UUID? = null

    // ProviderId
    @SerializedName("ProviderId")
    @Expose
    var providerId: UUID? = null

    /**
     * Builds a debug string by concatenating Name='value' pairs, where an unset property prints as
     * null; only ProviderId is preceded by a comma, so an empty object starts
     * Subscription{Id='null'IsHidden='false'.
     */
    override fun toString(): String {
        return "Subscription{" +
                "Id='" + id + '\''.toString() +
                "IsHidden='" + isHidden + '\''.toString() +
                "OrgId='" + orgId + '\''.toString() +
                "Expiration='" + expiration + '\''.toString() +
                "AutomaticRenewal='" + automaticRenewal + '\''.toString() +
                "SubscriptionTypeId='" + subscriptionTypeId + '\''.toString() +
                "Mode='" + mode + '\''.toString() +
                "PaymentId='" + paymentId + '\''.toString() +
                ", ProviderId='" + providerId +
                '}'.toString()
    }
}
