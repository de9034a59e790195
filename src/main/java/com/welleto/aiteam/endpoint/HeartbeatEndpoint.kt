/*
 * Retrofit calls that read the live heartbeats for one team of an organization and post a
 * heartbeat to the cue route, both authorized by the given token.
 */
package com.welleto.aiteam.endpoint

import com.welleto.aiteam.model.Heartbeat
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.ResultWithIssues

import io.reactivex.Observable

import java.util.UUID

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

interface HeartbeatEndpoint {
	/**
	 * The last path segment is always the literal true. Only orgId and teamId vary.
	 */
	@GET("heartbeat/live/{orgId}/{teamId}/true")
	fun getLatest(@Header("Authorization") authToken: String,
				  @Path("orgId") orgId: UUID,
				  @Path("teamId") teamId: UUID): Observable<Result>

	@POST("heartbeat/cue")
	fun add(@Header("Authorization") authToken: String, @Body heartbeat: Heartbeat): Observable<ResultWithIssues>
}
