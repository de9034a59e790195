/*
 * Retrofit calls that list an organization's teams and update a team, either as a whole or only
 * its thresholds through a separate route.
 */
package com.welleto.aiteam.endpoint

import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.Team

import io.reactivex.Observable

import java.util.UUID

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path

interface TeamEndpoint {
	@GET("team/org/{orgId}/")
	fun getTeamsByOrg(@Header("Authorization") authToken: String, @Path("orgId") orgId: UUID): Observable<Result>

	@PUT("team/update")
	fun update(@Header("Authorization") authToken: String, @Body team: Team): Observable<Result>

	/**
	 * This takes the whole Team body, like update, but targets the thresholds route.
	 */
	@PUT("team/updatethresholds")
	fun updateThreshold(@Header("Authorization") authToken: String, @Body team: Team): Observable<Result>
}
