package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * The flags default to false, so a response with no Authorized key reads as not authorized.
 */
class LoginResponse {

    @SerializedName("Authorized")
    @Expose
    var Authorized: Boolean = false

    @SerializedName("User")
    @Expose
    var User: User? = null

    @SerializedName("OrgId")
    @Expose
    var OrgId: UUID? = null

    @SerializedName("UserToken")
    @Expose
    var UserToken: Token? = null

    @SerializedName("PasswordChangedRequired")
    @Expose
    var PasswordChangedRequired: Boolean = false

    @SerializedName("Message")
    @Expose
    var Message: String? = null

    /**
     * The type is inferred as Boolean from the false initializer.
     */
    @SerializedName("Offline")
    @Expose
    var Offline =false
}
