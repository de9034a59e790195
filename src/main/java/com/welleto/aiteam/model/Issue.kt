package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.UUID

/**
 * Missing keys keep these initial values, because Gson builds the object through the no-arg
 * constructor.
 */
class Issue {

    @SerializedName("FieldName")
    @Expose
    var FieldName: String? = null

    @SerializedName("TypeName")
    @Expose
    var TypeName: String? = null

    @SerializedName("Data")
    @Expose
    var Data: String? = null

    @SerializedName("ExceptionMessage")
    @Expose
    var ExceptionMessage: String? = null

    @SerializedName("ExceptionStackTrace")
    @Expose
    var ExceptionStackTrace: String? = null
    @SerializedName("RemoteData")
    @Expose
    var RemoteData: String? = null
    @SerializedName("IsConflict")
    @Expose
    var IsConflict: Boolean = false
    /**
     * A missing Id leaves this null, and callers must handle that.
     */
    @SerializedName("Id")
    @Expose
    var Id: UUID? = null
}
