/*
 * Pairs an assessment type's display name with its UUID, both read through Gson from the keys Name
 * and Id.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.util.UUID

class AssessmentType {
    @SerializedName("Name")
    @Expose
    var name: String? = null
    @SerializedName("Id")
    @Expose
    var id: UUID? = null
}
