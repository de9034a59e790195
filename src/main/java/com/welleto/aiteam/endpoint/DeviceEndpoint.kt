/*
 * Retrofit calls that read device types, an organization's devices and its orphan devices, then
 * add a device or post a firmware update. Reads and the update decode to Result, while add decodes
 * to ResultWithIssues.
 */
package com.welleto.aiteam.endpoint

import com.welleto.aiteam.model.Device
import com.welleto.aiteam.model.FirmwareUpdate
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.ResultWithIssues

import io.reactivex.Observable

import java.util.UUID

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface DeviceEndpoint {
	@GET("devicetype/")
	fun getDeviceTypes(@Header("Authorization") authToken: String): Observable<Result>

	@GET("device/orphans/{orgId}")
	fun getOrphans(@Header("Authorization") authToken: String, @Path("orgId") orgId: UUID): Observable<Result>

	/**
	 * Unlike the orphans route, this path ends in a slash, and Retrofit sends it as written.
	 */
	@GET("device/org/{orgId}/")
	fun get(@Header("Authorization") authToken: String, @Path("orgId") orgId: UUID): Observable<Result>

	@POST("device/add")
	fun add(@Header("Authorization") authToken: String, @Body device: Device): Observable<ResultWithIssues>

	/**
	 * The body is a FirmwareUpdate rather than a Device, and it goes to the update2 route.
	 */
	@PUT("device/update2")
	fun update(@Header("Authorization") authToken: String, @Body device: FirmwareUpdate): Observable<Result>
}
