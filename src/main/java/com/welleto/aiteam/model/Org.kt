/*
 * Holds one organization as decoded by Gson, with contact details, a postal address, branding
 * colours and icon path, subscription data, a type id, a time zone number and its teams. Keys
 * missing from the JSON keep the default of null, false or 0, because Gson builds the object
 * through the no-argument constructor. toString renders every field, and printing an org also
 * prints each of its teams.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

class Org {

    @SerializedName("Id")
    @Expose
    var id: UUID? = null

    @SerializedName("IsHidden")
    @Expose
    var isHidden: Boolean = false

    @SerializedName("Name")
    @Expose
    var name: String? = null

    @SerializedName("ContactName")
    @Expose
    var contactName: String? = null

    @SerializedName("PhoneNumber")
    @Expose
    var phoneNumber: String? = null

    @SerializedName("EmailAddress")
    @Expose
    var emailAddress: String? = null

    @SerializedName("LiveChat")
    @Expose
    var liveChat: String? = null

    @SerializedName("Street1")
    @Expose
    var street1: String? = null

    @SerializedName("Street2")
    @Expose
    var street2: String? = null

    @SerializedName("City")
    @Expose
    var city: String? = null

    @SerializedName("State")
    @Expose
    var state: String? = null

    @SerializedName("PostalCode")
    @Expose
    var postalCode: String? = null

    @SerializedName("IconPath")
    @Expose
    var iconPath: String? = null

    @SerializedName("Color1")
    @Expose
    var color1: String? = null

    @SerializedName("Color2")
    @Expose
    var color2: String? = null

    @SerializedName("SlrId")
    @Expose
    var slrId: String? = null

    @SerializedName("SubscriptionMode")
    @Expose
    var subscriptionMode: String? = null

    /**
     * Unlike the string timestamps in the other models, this is a java.util.Date, so Gson converts
     * it with the date format its instance is configured for, and a value that format cannot parse
     * fails the whole decode.
     */
    @SerializedName("SubscriptionExpirationDate")
    @Expose
    var subscriptionExpirationDate: Date? = null

    @SerializedName("OrgTypeId")
    @Expose
    var orgTypeId: UUID? = null

    @SerializedName("TimeZone")
    @Expose
    var timeZone: Int = 0

    /**
     * The list is null, not empty, when the JSON has no Teams key.
     */
    @SerializedName("Teams")
    @Expose
    var teams: List<Team>? = null

    @SerializedName("CustomerId")
    @Expose
    var customerId: String? = null

    @SerializedName("TaxExemptCode")
    @Expose
    var taxExemptCode: String? = null

    /**
     * The Date prints through Date.toString in the JVM default time zone, and teams print through
     * List.toString, which calls each Team's own toString; null fields show as null.
     */
    override fun toString(): String {
        return "Org{" +
                "Id='" + id + '\''.toString() +
                "IsHidden='" + isHidden + '\''.toString() +
                "Name='" + name + '\''.toString() +
                "ContactName='" + contactName + '\''.toString() +
                "PhoneNumber='" + phoneNumber + '\''.toString() +
                "EmailAddress='" + emailAddress + '\''.toString() +
                "LiveChat='" + liveChat + '\''.toString() +
                "Street1='" + street1 + '\''.toString() +
                "Street2='" + street2 + '\''.toString() +
                "City='" + city + '\''.toString() +
                "State='" + state + '\''.toString() +
                "PostalCode='" + postalCode + '\''.toString() +
                "IconPath='" + iconPath + '\''.toString() +
                "Color1='" + color1 + '\''.toString() +
                "Color2='" + color2 + '\''.toString() +
                "SlrId='" + slrId + '\''.toString() +
                "SubscriptionMode='" + subscriptionMode + '\''.toString() +
                "SubscriptionExpirationDate='" + subscriptionExpirationDate + '\''.toString() +
                "OrgTypeId='" + orgTypeId + '\''.toString() +
                "TimeZone='" + timeZone + '\''.toString() +
                "Teams='" + teams + '\''.toString() +
                "CustomerId='" + customerId + '\''.toString() +
                ", TaxExemptCode='" + taxExemptCode +
                '}'.toString()
    }

}
