/*
 * Queries, adds and updates occasions for the selected team through a Retrofit endpoint, and each
 * call carries the login token as a bearer header. The team and token are copied when the instance
 * is built. Only getSharedData refreshes them, since nothing subscribes, so callers must call it
 * after either one changes. get limits the query to the current day in the device's zone.
 */
package com.welleto.aiteam.service

import android.util.Log

import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.DateUtility
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.endpoint.OccasionEndpoint
import com.welleto.aiteam.model.Occasion
import com.welleto.aiteam.model.OccasionFilter
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.Team
import com.welleto.aiteam.model.Token

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import org.joda.time.DateTime

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class OccasionService private constructor() {

    private var mTag = "OccasionService"
    private var mTeam: Team
    private var mToken: Token
    private var mApiService: OccasionEndpoint

    init {
        // The casts require a selected team and a token to be present; a null value makes
        // construction throw.
        mTeam = TeamService.getInstance().selectedTeam.value as Team
        mToken = LoginService.instance.token.value as Token
        val retrofit = Retrofit.Builder()
                .baseUrl(Setting.getInstance().baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(Common.gson))
                .build()
        mApiService = retrofit.create(OccasionEndpoint::class.java)
    }

    fun getSharedData() {
        mTeam = TeamService.getInstance().selectedTeam.value as Team
        mToken = LoginService.instance.token.value as Token
    }

    fun get(): Observable<Result> {
        val bearerToken = "Bearer " + mToken.id
        val filter = OccasionFilter()
        filter.teamId = mTeam.id
        // Current time in the device's default zone; only its date and zone are used.
        val start = DateTime()
        // Window is today in the device's default zone. At 14:30 it spans 00:00:00.000 to
        // 23:59:59.999 of the same day.
        val startTime = DateTime(start.year, start.monthOfYear, start.dayOfMonth, 0, 0, 0, 0, start.zone)
        val endTime = DateTime(start.year, start.monthOfYear, start.dayOfMonth, 23, 59, 59, 999, start.zone)
        filter.startTime = DateUtility.formatDateForCloud(startTime.toDate())
        filter.endTime = DateUtility.formatDateForCloud(endTime.toDate())
        Log.i(mTag, "startTime: $startTime endTime: $endTime")
        // The returned observable is cold; the request runs on the io scheduler once subscribed.
        return mApiService.get(bearerToken, filter)
    }

    fun add(occasion: Occasion): Observable<Result> {
        val bearerToken = "Bearer " + mToken.id
        return mApiService.add(bearerToken, occasion)
    }

    fun update(occasion: Occasion): Observable<Result> {
        val bearerToken = "Bearer " + mToken.id
        return mApiService.update(bearerToken, occasion)
    }

    companion object {
        var instance = OccasionService()
            /**
             * Only initialize can replace the instance, and the new instance reads the team and
             * token afresh.
             */
            private set

        @JvmStatic
        fun initialize() {
            instance = OccasionService()
        }
    }
}
