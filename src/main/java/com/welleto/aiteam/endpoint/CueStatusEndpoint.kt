/*
 * Retrofit calls that create or update a cue status, sending the CueStatus as the request body and
 * the token as the Authorization header.
 */
package com.welleto.aiteam.endpoint

import com.welleto.aiteam.model.CueStatus
import com.welleto.aiteam.model.Result

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT

interface CueStatusEndpoint {
	@POST("cuestatus/add")
	fun add(@Header("Authorization") authToken: String, @Body cueStatus: CueStatus): Observable<Result>

	@PUT("cuestatus/update")
	fun update(@Header("Authorization") authToken: String, @Body cueStatus: CueStatus): Observable<Result>
}
