/*
 * Request body for a password change, serialized by Gson under the keys OldPassword, NewPassword
 * and User, with the User object nested.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ChangePasswordRequest {
    @SerializedName("OldPassword")
    @Expose
    var oldpassword: String? = null
    @SerializedName("NewPassword")
    @Expose
    var newpassword: String? = null
    @SerializedName("User")
    @Expose
    var user: User? = null

}
