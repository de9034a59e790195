/*
 * Retrofit GET calls that load a team's players or a single player by id. Both decode to
 * ResultWithIssues.
 */
package com.welleto.aiteam.endpoint

import com.welleto.aiteam.model.ResultWithIssues

import io.reactivex.Observable

import java.util.UUID

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface PlayerEndpoint {
	@GET("player/team/{teamId}/")
	fun getPlayers(@Header("Authorization") authToken: String, @Path("teamId") teamId: UUID): Observable<ResultWithIssues>

	/**
	 * The path ends in a slash after the id, and it is sent as written.
	 */
	@GET("player/{playerId}/")
	fun getPlayerById(@Header("Authorization") authToken: String, @Path("playerId") playerId: UUID):
			Observable<ResultWithIssues>
}
