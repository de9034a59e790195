/*
 * Carries the user name, token id and new password for a password reset as one Gson-serialized
 * object.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResetPasswordRequest
{
    // The empty-string defaults keep these properties non-null, so Gson writes all three keys even
    // when they are unset.
    @SerializedName(value = "UserName")
    @Expose
    var userName = ""
    @SerializedName(value = "TokenId")
    @Expose
    var tokenId = ""
    @SerializedName(value = "newPassword")
    @Expose
    var newPassword = ""
}
