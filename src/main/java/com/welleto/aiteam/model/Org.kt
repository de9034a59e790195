package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

/**
 * Organisation record with nested Teams. Every field keeps its default when its key is absent,
 * since Gson uses the no-arg constructor.
 */
class Org {

    @SerializedName("Id")
    @Expose
    var Id: UUID? = null

    @SerializedName("IsHidden")
    @Expose
    var IsHidden: Boolean = false

    @SerializedName("Name")
    @Expose
    var Name: String? = null

    @SerializedName("ContactName")
    @Expose
    var ContactName: String? = null

    @SerializedName("PhoneNumber")
    @Expose
    var PhoneNumber: String? = null

    @SerializedName("EmailAddress")
    @Expose
    var EmailAddress: String? = null

    @SerializedName("LiveChat")
    @Expose
    var LiveChat: String? = null

    @SerializedName("Street1")
    @Expose
    var Street1: String? = null

    @SerializedName("Street2")
    @Expose
    var Street2: String? = null

    @SerializedName("City")
    @Expose
    var City: String? = null

    @SerializedName("State")
    @Expose
    var State: String? = null

    @SerializedName("PostalCode")
    @Expose
    var PostalCode: String? = null

    @SerializedName("IconPath")
    @Expose
    var IconPath: String? = null

    @SerializedName("Color1")
    @Expose
    var Color1: String? = null

    @SerializedName("Color2")
    @Expose
    var Color2: String? = null

    @SerializedName("SlrId")
    @Expose
    var SlrId: String? = null

    @SerializedName("SubscriptionMode")
    @Expose
    var SubscriptionMode: String? = null

    /**
     * Unlike the string times elsewhere, this value is parsed into a Date. The JSON text must
     * match the Gson instance's date format, or deserialization fails.
     */
    @SerializedName("SubscriptionExpirationDate")
    @Expose
    var SubscriptionExpirationDate: Date? = null

    @SerializedName("OrgTypeId")
    @Expose
    var OrgTypeId: UUID? = null

    /**
     * This is an Int, so a fractional JSON value such as 1.5 will not parse into it.
     */
    @SerializedName("TimeZone")
    @Expose
    var TimeZone: Int = 0

    /**
     * Parsed element by element as Team objects. It is null when the key is absent and empty when
     * the JSON list is empty.
     */
    @SerializedName("Teams")
    @Expose
    var Teams: List<Team>? = null

    @SerializedName("CustomerId")
    @Expose
    var CustomerId: String? = null

    @SerializedName("TaxExemptCode")
    @Expose
    var TaxExemptCode: String? = null

    /**
     * The output includes contact and address fields, so bear that in mind wherever it is logged.
     */
    override fun toString(): String {
        return "Org{" +
                "Id='" + Id + '\''.toString() +
                "IsHidden='" + IsHidden + '\''.toString() +
                "Name='" + Name + '\''.toString() +
                "ContactName='" + ContactName + '\''.toString() +
                "PhoneNumber='" + PhoneNumber + '\''.toString() +
                "EmailAddress='" + EmailAddress + '\''.toString() +
                "LiveChat='" + LiveChat + '\''.toString() +
                "Street1='" + Street1 + '\''.toString() +
                "Street2='" + Street2 + '\''.toString() +
                "City='" + City + '\''.toString() +
                "State='" + State + '\''.toString() +
                "PostalCode='" + PostalCode + '\''.toString() +
                "IconPath='" + IconPath + '\''.toString() +
                "Color1='" + Color1 + '\''.toString() +
                "Color2='" + Color2 + '\''.toString() +
                "SlrId='" + SlrId + '\''.toString() +
                "SubscriptionMode='" + SubscriptionMode + '\''.toString() +
                "SubscriptionExpirationDate='" + SubscriptionExpirationDate + '\''.toString() +
                "OrgTypeId='" + OrgTypeId + '\''.toString() +
                "TimeZone='" + TimeZone + '\''.toString() +
                "Teams='" + Teams + '\''.toString() +
                "CustomerId='" + CustomerId + '\''.toString() +
                ", TaxExemptCode='" + TaxExemptCode +
                '}'.toString()
    }

}
