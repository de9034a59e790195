/*
 * A single Retrofit call that posts an ImpactMessage to the Android impact route, with the token
 * as the Authorization header, and returns a Result Observable.
 */
package com.welleto.aiteam.endpoint

import com.welleto.aiteam.model.ImpactMessage
import com.welleto.aiteam.model.Result

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ImpactMessageEndpoint {
	@POST("impactmessage/addandroidimpact")
	fun add(@Header("Authorization") authToken: String, @Body impactMessage: ImpactMessage): Observable<Result>
}
