/*
 * Holds one email address for a user, together with its type id, as a Gson bean; because it
 * defines no toString, printing it, including inside User.toString, shows only the class name and
 * hash.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

class UserEmail {
    // Id
    @SerializedName("Id")
    @Expose
    var id: UUID? = null

    // IsHidden
    @SerializedName("IsHidden")
    @Expose
    var isHidden: Boolean = false

    // Address
    @SerializedName("Address")
    @Expose
    var address: String? = null

    // UserId
    @SerializedName("UserId")
    @Expose
    var userId: UUID? = null

    // EmailTypeId
    @SerializedName("EmailTypeId")
    @Expose
    var emailTypeId: UUID? = null


}
