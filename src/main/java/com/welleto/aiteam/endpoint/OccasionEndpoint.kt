/*
 * Retrofit calls that query occasions by filter and add or update one. Each sends the token as the
 * Authorization header and returns a Result Observable.
 */
package com.welleto.aiteam.endpoint

import com.welleto.aiteam.model.Occasion
import com.welleto.aiteam.model.OccasionFilter
import com.welleto.aiteam.model.Result

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

interface OccasionEndpoint {
	/**
	 * This is declared as POST because the OccasionFilter travels as a request body.
	 */
	@POST("occasion/byfilter")
	fun get(@Header("Authorization") authToken: String, @Body filter: OccasionFilter): Observable<Result>

	@POST("occasion/add")
	fun add(@Header("Authorization") authToken: String, @Body occasion: Occasion): Observable<Result>

	@PUT("occasion/update")
	fun update(@Header("Authorization") authToken: String, @Body occasion: Occasion): Observable<Result>
}
