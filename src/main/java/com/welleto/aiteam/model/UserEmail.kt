package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Entry of User.Emails. It has no toString override, so it prints in the default class-and-hash
 * form.
 */
class UserEmail {
    // Id
    @SerializedName("Id")
    @Expose
    var Id: UUID? = null

    // IsHidden
    @SerializedName("IsHidden")
    @Expose
    var IsHidden: Boolean = false

    // Address
    @SerializedName("Address")
    @Expose
    var Address: String? = null

    // UserId
    @SerializedName("UserId")
    @Expose
    var UserId: UUID? = null

    // EmailTypeId
    @SerializedName("EmailTypeId")
    @Expose
    var EmailTypeId: UUID? = null


}
