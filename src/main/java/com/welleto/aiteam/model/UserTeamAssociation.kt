/*
 * Links a user to a team over a StartTime to EndTime span and carries the per-association
 * notification switches, all mapped by Gson.
 */
package com.welleto.aiteam.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.Date
import java.util.UUID

class UserTeamAssociation {
    // Id
    @SerializedName("Id")
    @Expose
    var id: UUID? = null

    // UserId
    @SerializedName("UserId")
    @Expose
    var userId: UUID? = null

    // TeamId
    @SerializedName("TeamId")
    @Expose
    var teamId: UUID? = null

    // StartTime
    @SerializedName("StartTime")
    @Expose
    var startTime: Date? = null

    // EndTime
    @SerializedName("EndTime")
    @Expose
    var endTime: Date? = null

    /**
     * The six notification keys begin in lowercase, unlike the capitalised keys above; Gson
     * matches names exactly and by default skips unknown keys, so a key in another case is ignored
     * and the switch keeps its false default.
     */
    @SerializedName("sessionStartNotifications")
    @Expose
    var sessionStartNotifications: Boolean = false

    @SerializedName("impactQuantityNotifications")
    @Expose
    var impactQuantityNotifications: Boolean = false

    @SerializedName("crownImpactQuantityNotifications")
    @Expose
    var crownImpactQuantityNotifications: Boolean = false

    @SerializedName("impactSeverityNotifications")
    @Expose
    var impactSeverityNotifications: Boolean = false

    @SerializedName("temperatureNotifications")
    @Expose
    var temperatureNotifications: Boolean = false

    @SerializedName("timeOnFieldNotifications")
    @Expose
    var timeOnFieldNotifications: Boolean = false
}
