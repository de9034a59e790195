/*
 * Retrofit calls that read a user's team associations and update one association, each authorized
 * by the given token.
 */
package com.welleto.aiteam.endpoint

import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.ResultWithIssues
import com.welleto.aiteam.model.UserTeamAssociation

import io.reactivex.Observable

import java.util.UUID

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PUT
import retrofit2.http.Path

interface UserTeamAssociationEndpoint {
	@GET("userteamassociation/user/{userId}/")
	fun getUserTeamAssociation(@Header("Authorization") authToken: String, @Path("userId") userId: UUID):
			Observable<Result>

	/**
	 * Unlike the read, the update decodes to ResultWithIssues.
	 */
	@PUT("userteamassociation/update")
	fun update(@Header("Authorization") authToken: String, @Body assoc: UserTeamAssociation):
			Observable<ResultWithIssues>
}
