/*
 * Retrofit request declarations for fetching, adding and updating an assessment, each sending the
 * caller's token as is in the Authorization header and yielding an Observable of the decoded
 * Result.
 */
package com.welleto.aiteam.endpoint

import com.welleto.aiteam.model.Assessment
import com.welleto.aiteam.model.Result

import io.reactivex.Observable

import java.util.UUID

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AssessmentEndpoint {
	/**
	 * The UUID is written into the path in its string form.
	 */
	@GET("assessment/{id}")
	fun getById(@Header("Authorization") authToken: String, @Path("id") id: UUID): Observable<Result>

	@POST("assessment/add")
	fun add(@Header("Authorization") authToken: String, @Body assessment: Assessment): Observable<Result>

	@PUT("assessment/update")
	fun update(@Header("Authorization") authToken: String, @Body assessment: Assessment): Observable<Result>
}
