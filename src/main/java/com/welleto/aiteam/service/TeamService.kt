package com.welleto.aiteam.service

import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.endpoint.TeamEndpoint
import com.welleto.aiteam.model.Org
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.Team
import com.welleto.aiteam.model.Token
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * TeamService
 * This is the service that implemented rest call for Teams
 * The team service is a singleton and can only be retrieved from its getInstance member
 */
class TeamService private constructor() {

    /**
     * Holds the service as a singleton
     */
    companion object {
        //Initializes the service as a singleton
        private var instance  = TeamService()

        //Returns the current instance of this service
        fun getInstance() : TeamService {
            return this.instance
        }

        @JvmStatic
        fun initialize() {
            this.instance  = TeamService()
        }
    }

    //Local values
    var teams                : BehaviorSubject<Array<Team>> = BehaviorSubject.createDefault(
            Array<Team>(0){ Team() }
        )
    var selectedTeam         : BehaviorSubject<Team>     = BehaviorSubject.createDefault(
            Team())

    //Used to keep track of the current org, token id
    private var mOrg         : Org       = OrgService.instance.org.value
    private var mToken       : Token     = LoginService.instance.token.value
    private var mApiService  : TeamEndpoint

    /**
     * TeamService Constructor
     */
    init {
        //Keep the current org up to date
        OrgService.instance.org
            .subscribe{ org ->
                if(org != null)
                    mOrg = org }

        //Establishes the connection to the rest endpoint
        mApiService = Retrofit.Builder()
            .baseUrl(Setting.getInstance().baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create(Common.gson))
            .build()
            .create(TeamEndpoint::class.java)
    }

    /**
     * Retrieves list of team via api
     */
    fun getTeamsById() : Observable<Result> {
        val auth = "Bearer ${mToken.id}"
        return mApiService.getTeamsByOrg(auth, mOrg.id ?: Common.BlankUUIDFromString)
    }

    /**
     * Updates the team.
     */
    fun update(team: Team) : Observable<Result> {
        val auth = "Bearer ${mToken.id}"
        return mApiService.update(auth, team)
    }

    /**
     * Updates the team threshold.
     */
    fun updateThreshold(team: Team) : Observable<Result> {
        val auth = "Bearer ${mToken.id}"
        return mApiService.updateThreshold(auth, team)
    }
}
