/*
 * Posts messages tied to a given impact through a Retrofit endpoint whose calls run on the io
 * scheduler, using one shared instance. Construction copies the current org, selected team and
 * login token from their services. getSharedData() later refreshes only the team and token. add()
 * sends the message with whatever token was read last as a Bearer header, so after a new login,
 * getSharedData() or initialize() must run first.
 */
package com.welleto.aiteam.service

import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.endpoint.ImpactMessageEndpoint
import com.welleto.aiteam.model.ImpactMessage
import com.welleto.aiteam.model.Org
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.Team
import com.welleto.aiteam.model.Token

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

// singleton
class ImpactMessageService private constructor(){

    companion object {
        var instance: ImpactMessageService = ImpactMessageService()
            private set

        /**
         * Builds a fresh instance that re-reads org, team, token and base URL; because the setter
         * is private, this is the only way to replace instance.
         */
        @JvmStatic fun initialize(){
            instance = ImpactMessageService()
        }
    }

    private val mTimeRangeHours = -13
    private var mOrg: Org
    private var mTeam: Team
    private var mToken: Token

    private var mApiService: ImpactMessageEndpoint

    init {

        mOrg = OrgService.instance.org.value
        mTeam = TeamService.getInstance().selectedTeam.value
        mToken = LoginService.instance.token.value

        val retrofit = Retrofit.Builder()
                .baseUrl(Setting.getInstance().baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(Common.gson))
                .build()

        mApiService = retrofit.create(ImpactMessageEndpoint::class.java)
    }

    /**
     * The org is not refreshed here and keeps the value read at construction.
     */
    fun getSharedData(){
        mTeam = TeamService.getInstance().selectedTeam.value
        mToken = LoginService.instance.token.value
    }

    // =============== calls to endpoint ======================

    // add a message for a specific impact
    fun add(impactMessage: ImpactMessage): Observable<Result> {

        val iamtoken = "Bearer " + mToken.id
        return mApiService.add(iamtoken,impactMessage)
    }


}
