/*
 * Describes a user account as Gson maps it: identity and login fields, contact and postal details,
 * role and flag values, and nested collections. Emails and TeamAssociations are typed lists, so
 * Gson builds UserEmail and UserTeamAssociation objects for them. Addresses, Players and Phones
 * are List<Any>, so Gson turns their JSON objects into generic maps and their numbers into Double.
 * Every reference field starts null and every Boolean false, so readers must handle absent keys.
 * The single email, phoneNumber and teamId fields sit beside the list forms and are filled
 * independently of them.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

class User {
    // Id
    @SerializedName("Id")
    @Expose
    var id: UUID? = null

    // IsHidden
    @SerializedName("IsHidden")
    @Expose
    var isHidden: Boolean = false

    // FirstName
    @SerializedName("FirstName")
    @Expose
    var firstName: String? = null

    // LastName
    @SerializedName("LastName")
    @Expose
    var lastName: String? = null

    // UserName
    @SerializedName("UserName")
    @Expose
    var userName: String? = null

    // Password
    @SerializedName("Password")
    @Expose
    var password: String? = null

    // TeamId
    @SerializedName("TeamId")
    @Expose
    var teamId: UUID? = null

    // IsMobile
    @SerializedName("IsMobile")
    @Expose
    var isMobile: Boolean = false

    // Email
    @SerializedName("Email")
    @Expose
    var email: String? = null

    // PhoneNumber
    @SerializedName("PhoneNumber")
    @Expose
    var phoneNumber: String? = null

    // Street1
    @SerializedName("Street1")
    @Expose
    var street1: String? = null

    // Street2
    @SerializedName("Street2")
    @Expose
    var street2: String? = null

    // City
    @SerializedName("City")
    @Expose
    var city: String? = null

    // State
    @SerializedName("State")
    @Expose
    var state: String? = null

    // PostalCode
    @SerializedName("PostalCode")
    @Expose
    var postalCode: String? = null

    // OrgId
    @SerializedName("OrgId")
    @Expose
    var orgId: UUID? = null

    // UserRoleId
    @SerializedName("UserRoleId")
    @Expose
    var userRoleId: UUID? = null

    // IsAdmin
    @SerializedName("IsAdmin")
    @Expose
    var isAdmin: Boolean = false

    // IsEulaApproved
    @SerializedName("IsEulaApproved")
    @Expose
    var isEulaApproved: Boolean = false

    // PublicKey
    @SerializedName("PublicKey")
    @Expose
    var publicKey: String? = null

    // Addresses
    @SerializedName("Addresses")
    @Expose
    var addresses: List<Any>? = null

    // Players
    @SerializedName("Players")
    @Expose
    var players: List<Any>? = null

    // Emails
    @SerializedName("Emails")
    @Expose
    var emails: List<UserEmail>? = null

    // Phones
    @SerializedName("Phones")
    @Expose
    var phones: List<Any>? = null

    // PlayerId
    @SerializedName("PlayerId")
    @Expose
    var playerId: UUID? = null

    // team association
    @SerializedName("TeamAssociations")
    @Expose
    var teamAssociations: List<UserTeamAssociation>? = null


    /**
     * Lists every scalar field and the Addresses, Players, Emails and Phones lists as Name='value'
     * text, using each element's own toString for list contents, and prints null for anything
     * unset. TeamAssociations is not included, and UserEmail entries appear in the default
     * class-name-and-hash form because that class defines no toString.
     */
    override fun toString(): String {
        return "User{" +
                "Id='" + id + '\''.toString() +
                "IsHidden='" + isHidden + '\''.toString() +
                "FirstName='" + firstName + '\''.toString() +
                "LastName='" + lastName + '\''.toString() +
                "UserName='" + userName + '\''.toString() +
                "Password='" + password + '\''.toString() +
                "TeamId='" + teamId + '\''.toString() +
                "IsMobile='" + isMobile + '\''.toString() +
                "Email='" + email + '\''.toString() +
                "PhoneNumber='" + phoneNumber + '\''.toString() +
                "Street1='" + street1 + '\''.toString() +
                "Street2='" + street2 + '\''.toString() +
                "City='" + city + '\''.toString() +
                "State='" + state + '\''.toString() +
                "PostalCode='" + postalCode + '\''.toString() +
                "OrgId='" + orgId + '\''.toString() +
                "UserRoleId='" + userRoleId + '\''.toString() +
                "IsAdmin='" + isAdmin + '\''.toString() +
                "IsEulaApproved='" + isEulaApproved + '\''.toString() +
                "PublicKey='" + publicKey + '\''.toString() +
                "Addresses='" + addresses + '\''.toString() +
                "Players='" + players + '\''.toString() +
                "Emails='" + emails + '\''.toString() +
                "Phones='" + phones + '\''.toString() +
                ", PlayerId='" + playerId +
                '}'.toString()
    }
}
