/*
 * Retrofit calls that log a user in and check when a token expires.
 */
package com.welleto.aiteam.endpoint

import com.welleto.aiteam.model.LoginRequest
import com.welleto.aiteam.model.LoginResponse
import com.welleto.aiteam.model.ResultWithIssues
import com.welleto.aiteam.model.Token

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface LoginEndpoint {
	/**
	 * No Authorization header is sent, so this can be called before any token is held.
	 */
	@POST("login/")
	fun login(@Body body: LoginRequest): Observable<LoginResponse>

	/**
	 * A token travels both as the header and inside the Token body.
	 */
	@POST("login/tokenexpiration/")
	fun getTokenExpiration(@Header("Authorization") authToken: String, @Body token: Token):
			Observable<ResultWithIssues>
}
