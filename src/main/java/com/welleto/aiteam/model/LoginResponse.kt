/*
 * Result of a login call as decoded by Gson, carrying the authorization flag, user, organization
 * id, token, password-change flag, message and an offline flag.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

class LoginResponse {

    /**
     * A response without this key leaves it false, so it reads as unauthorized.
     */
    @SerializedName("Authorized")
    @Expose
    var authorized: Boolean = false

    @SerializedName("User")
    @Expose
    var user: User? = null

    @SerializedName("OrgId")
    @Expose
    var orgId: UUID? = null

    @SerializedName("UserToken")
    @Expose
    var userToken: Token? = null

    @SerializedName("PasswordChangedRequired")
    @Expose
    var passwordChangedRequired: Boolean = false

    @SerializedName("Message")
    @Expose
    var message: String? = null

    @SerializedName("Offline")
    @Expose
    var offline =false
}
