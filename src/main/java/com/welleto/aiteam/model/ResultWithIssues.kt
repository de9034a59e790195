/*
 * Extends Result with a list of Issue objects, and Gson also maps the inherited Result properties.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ResultWithIssues:Result()
{
    @Expose
    @SerializedName("Issues")
    var issues : List<Issue>? = null
}
