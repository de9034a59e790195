/*
 * A single Retrofit GET that fetches an organization's subscriptions by its UUID, authorized by
 * the given token.
 */
package com.welleto.aiteam.endpoint

import com.welleto.aiteam.model.Result

import io.reactivex.Observable

import java.util.UUID

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface SubscriptionEndpoint {
	@GET("subscription/org/{orgId}/")
	fun getByOrgId(@Header("Authorization") authToken: String, @Path("orgId") orgId: UUID): Observable<Result>
}
