/*
 * Sends cue status records to the server, adding new ones or updating existing ones, and hands
 * back the endpoint's Observable of Result for the caller to subscribe to. It keeps one shared
 * instance, fixes the login token at construction and issues each request on the io scheduler.
 */
package com.welleto.aiteam.service

import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.endpoint.CueStatusEndpoint
import com.welleto.aiteam.model.CueStatus
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.Token
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class CueStatusService private constructor() {

    private val mTag = "CueStatusService"
    private val mApiService: CueStatusEndpoint
    private val mToken: Token

    init {
        this.mToken = LoginService.instance.token.value!!
        val retrofit = Retrofit.Builder()
            .baseUrl(Setting.getInstance().baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create(Common.gson))
            .build()

        this.mApiService = retrofit.create(CueStatusEndpoint::class.java)
    }

    fun add(cueStatus: CueStatus): Observable<Result> {
        // The header is built from the token captured in init, so a later token is not picked up
        // until initialize builds a new instance.
        val token = "Bearer ${mToken.id}"
        return mApiService.add(token, cueStatus)
    }

    fun update(cueStatus: CueStatus): Observable<Result> {
        val token = "Bearer ${mToken.id}"
        return mApiService.update(token, cueStatus)
    }

    companion object {
        var instance = CueStatusService()
            private set

        @JvmStatic
        fun initialize() {
            CueStatusService.instance = CueStatusService()
        }
    }
}
