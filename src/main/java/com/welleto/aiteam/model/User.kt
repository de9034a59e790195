package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * User record exchanged as JSON. Addresses, Players and Phones are typed List<Any>, so Gson fills
 * them with generic maps, lists and primitives rather than model objects. Emails and
 * TeamAssociations get typed elements instead. Boolean fields stay false and other fields null
 * when their keys are absent.
 */
class User {
    // Id
    @SerializedName("Id")
    @Expose
    var Id: UUID? = null

    // IsHidden
    @SerializedName("IsHidden")
    @Expose
    var IsHidden: Boolean = false

    // FirstName
    @SerializedName("FirstName")
    @Expose
    var FirstName: String? = null

    // LastName
    @SerializedName("LastName")
    @Expose
    var LastName: String? = null

    // UserName
    @SerializedName("UserName")
    @Expose
    var UserName: String? = null

    // Password
    @SerializedName("Password")
    @Expose
    var Password: String? = null

    // TeamId
    @SerializedName("TeamId")
    @Expose
    var TeamId: UUID? = null

    // IsMobile
    @SerializedName("IsMobile")
    @Expose
    var IsMobile: Boolean = false

    // Email
    @SerializedName("Email")
    @Expose
    var Email: String? = null

    // PhoneNumber
    @SerializedName("PhoneNumber")
    @Expose
    var PhoneNumber: String? = null

    // Street1
    @SerializedName("Street1")
    @Expose
    var Street1: String? = null

    // Street2
    @SerializedName("Street2")
    @Expose
    var Street2: String? = null

    // City
    @SerializedName("City")
    @Expose
    var City: String? = null

    // State
    @SerializedName("State")
    @Expose
    var State: String? = null

    // PostalCode
    @SerializedName("PostalCode")
    @Expose
    var PostalCode: String? = null

    // OrgId
    @SerializedName("OrgId")
    @Expose
    var OrgId: UUID? = null

    // UserRoleId
    @SerializedName("UserRoleId")
    @Expose
    var UserRoleId: UUID? = null

    // IsAdmin
    @SerializedName("IsAdmin")
    @Expose
    var IsAdmin: Boolean = false

    // IsEulaApproved
    @SerializedName("IsEulaApproved")
    @Expose
    var IsEulaApproved: Boolean = false

    // PublicKey
    @SerializedName("PublicKey")
    @Expose
    var PublicKey: String? = null

    // Addresses
    @SerializedName("Addresses")
    @Expose
    var Addresses: List<Any>? = null

    // Players
    @SerializedName("Players")
    @Expose
    var Players: List<Any>? = null

    // Emails
    @SerializedName("Emails")
    @Expose
    var Emails: List<UserEmail>? = null

    // Phones
    @SerializedName("Phones")
    @Expose
    var Phones: List<Any>? = null

    // PlayerId
    @SerializedName("PlayerId")
    @Expose
    var PlayerId: UUID? = null

    // team association
    @SerializedName("TeamAssociations")
    @Expose
    var TeamAssociations: List<UserTeamAssociation>? = null


    /**
     * Builds a debug string of the fields from Id through PlayerId in declaration order;
     * TeamAssociations is not included. Lists print through their elements' own toString, so
     * UserEmail entries show as class name and hash.
     */
    override fun toString(): String {
        return "User{" +
                "Id='" + Id + '\''.toString() +
                "IsHidden='" + IsHidden + '\''.toString() +
                "FirstName='" + FirstName + '\''.toString() +
                "LastName='" + LastName + '\''.toString() +
                "UserName='" + UserName + '\''.toString() +
                "Password='" + Password + '\''.toString() +
                "TeamId='" + TeamId + '\''.toString() +
                "IsMobile='" + IsMobile + '\''.toString() +
                "Email='" + Email + '\''.toString() +
                "PhoneNumber='" + PhoneNumber + '\''.toString() +
                "Street1='" + Street1 + '\''.toString() +
                "Street2='" + Street2 + '\''.toString() +
                "City='" + City + '\''.toString() +
                "State='" + State + '\''.toString() +
                "PostalCode='" + PostalCode + '\''.toString() +
                "OrgId='" + OrgId + '\''.toString() +
                "UserRoleId='" + UserRoleId + '\''.toString() +
                "IsAdmin='" + IsAdmin + '\''.toString() +
                "IsEulaApproved='" + IsEulaApproved + '\''.toString() +
                "PublicKey='" + PublicKey + '\''.toString() +
                "Addresses='" + Addresses + '\''.toString() +
                "Players='" + Players + '\''.toString() +
                "Emails='" + Emails + '\''.toString() +
                "Phones='" + Phones + '\''.toString() +
                ", PlayerId='" + PlayerId +
                '}'.toString()
    }
}
