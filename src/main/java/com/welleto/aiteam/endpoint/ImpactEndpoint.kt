/*
 * Retrofit calls that POST one ImpactFilter body to five routes: an impact listing and four
 * per-player count queries. Each call returns ResultWithIssues.
 */
package com.welleto.aiteam.endpoint

import com.welleto.aiteam.model.ImpactFilter
import com.welleto.aiteam.model.ResultWithIssues

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ImpactEndpoint {
	@POST("impact/mobile/")
	fun get(@Header("Authorization") authToken: String, @Body impactFilter: ImpactFilter): Observable<ResultWithIssues>

	@POST("impact/playercounts/")
	fun getPlayerCounts(@Header("Authorization") authToken: String, @Body impactFilter: ImpactFilter):
			Observable<ResultWithIssues>

	/**
	 * This route and the two below sit under dashboard rather than impact, but they take the same
	 * filter.
	 */
	@POST("dashboard/impactcountbyplayer/")
	fun getCounts(@Header("Authorization") authToken: String, @Body impactFilter: ImpactFilter):
			Observable<ResultWithIssues>

	@POST("dashboard/topcounttopofheadbyplayer/")
	fun getCrownCounts(@Header("Authorization") authToken: String, @Body impactFilter: ImpactFilter):
			Observable<ResultWithIssues>

	@POST("dashboard/tophighthresholdcountbyplayer/")
	fun getMagnitudeCounts(@Header("Authorization") authToken: String, @Body impactFilter: ImpactFilter):
			Observable<ResultWithIssues>
}
