/*
 * Login credentials that Gson serializes as a JSON object with UserName and Password keys.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class LoginRequest {

    @SerializedName("UserName")
    @Expose
    var userName: String? = null

    @SerializedName("Password")
    @Expose
    var password: String? = null
}
