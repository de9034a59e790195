/*
 * Wraps the heartbeat REST endpoint behind one shared instance. Construction copies the current
 * team, org and login token from their services and builds a Retrofit client whose calls run on
 * the io scheduler. get() re-reads team and org before asking for the latest heartbeats, while
 * add() posts one heartbeat. Both send the token captured at construction as a Bearer header, so
 * initialize() must run again after the token changes.
 */
package com.welleto.aiteam.service

import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.endpoint.HeartbeatEndpoint
import com.welleto.aiteam.model.Heartbeat
import com.welleto.aiteam.model.Org
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.ResultWithIssues
import com.welleto.aiteam.model.Team
import com.welleto.aiteam.model.Token

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

// singleton
class HeartbeatService private constructor(){

    companion object {
        @JvmField
        var instance: HeartbeatService = HeartbeatService()

        /**
         * Replaces the shared instance so token, team, org and base URL are read again; code still
         * holding the old instance keeps its old values.
         */
        @JvmStatic fun initialize(){
            instance = HeartbeatService()
        }
    }

    /**
     * Starts as an empty array, so subscribers get an immediate value even before any heartbeat is
     * set.
     */
    var heartbeats: BehaviorSubject<Array<Heartbeat>>

    private var mTeam: Team
    private var mOrg: Org
    private var mToken: Token
    private var mApiService: HeartbeatEndpoint

    init {

        /**
         *  start with empty list, and update as needed
         * */
        heartbeats = BehaviorSubject.createDefault<Array<Heartbeat>>(arrayOf())

        // These read the subjects' current values directly, so a team, org and token must already
        // exist when instance is first created.
        mTeam = TeamService.getInstance().selectedTeam.value
        mOrg = OrgService.instance.org.value
        mToken = LoginService.instance.token.value

        val retrofit = Retrofit.Builder()
                .baseUrl(Setting.getInstance().baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(Common.gson))
                .build()

        mApiService = retrofit.create(HeartbeatEndpoint::class.java)
    }

    fun get(): Observable<Result> {

        // Unlike team and org below, the token is not refreshed here; it stays the one read at
        // construction.
        val iamtoken = "Bearer " + mToken.id
        mTeam = TeamService.getInstance().selectedTeam.value
        mOrg = OrgService.instance.org.value

        // A null org or team id is sent as Common.BlankUUIDFromString instead of failing.
        return mApiService.getLatest(iamtoken, mOrg.id ?: Common.BlankUUIDFromString,mTeam.id ?: Common.BlankUUIDFromString )
    }

    fun add(heartbeat: Heartbeat): Observable<ResultWithIssues> {

        val iamtoken = "Bearer " + mToken.id
        return mApiService.add(iamtoken, heartbeat)
    }


}
