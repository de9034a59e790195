/*
 * Records one reported issue as decoded by Gson: the field and type it concerns, local and remote
 * data as strings, the exception message and stack trace, a conflict flag and an id.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

class Issue {

    @SerializedName("FieldName")
    @Expose
    var fieldName: String? = null

    @SerializedName("TypeName")
    @Expose
    var typeName: String? = null

    @SerializedName("Data")
    @Expose
    var data: String? = null

    @SerializedName("ExceptionMessage")
    @Expose
    var exceptionMessage: String? = null

    @SerializedName("ExceptionStackTrace")
    @Expose
    var exceptionStackTrace: String? = null
    @SerializedName("RemoteData")
    @Expose
    var remoteData: String? = null
    /**
     * Reads as false when the key is absent from the JSON.
     */
    @SerializedName("IsConflict")
    @Expose
    var isConflict: Boolean = false
    @SerializedName("Id")
    @Expose
    var id: UUID? = null
}
