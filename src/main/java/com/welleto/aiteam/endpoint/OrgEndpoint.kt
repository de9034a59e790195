/*
 * Retrofit GET calls that list organizations or fetch one by id, authorized by the given token.
 */
package com.welleto.aiteam.endpoint

import com.welleto.aiteam.model.Result

import io.reactivex.Observable

import java.util.UUID

import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path

interface OrgEndpoint {
	@GET("org")
	fun get(@Header("Authorization") authToken: String): Observable<Result>

	/**
	 * The string form of orgId fills the path segment.
	 */
	@GET("org/{orgId}/")
	fun getById(@Header("Authorization") authToken: String, @Path("orgId") orgId: UUID): Observable<Result>
}
