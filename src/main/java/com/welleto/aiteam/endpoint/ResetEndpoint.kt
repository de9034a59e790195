/*
 * A single Retrofit call that posts a password reset request without an Authorization header, so
 * it can be made before login.
 */
package com.welleto.aiteam.endpoint

import com.welleto.aiteam.model.ResetPasswordRequest
import com.welleto.aiteam.model.Result

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface ResetEndpoint {
	@POST("reset/RequestPasswordReset/")
	fun post(@Body body: ResetPasswordRequest): Observable<Result>
}
