package com.welleto.aiteam.service

import android.util.Log

import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.DateUtility
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.endpoint.ImpactEndpoint
import com.welleto.aiteam.model.AlertImpact
import com.welleto.aiteam.model.ImpactFilter
import com.welleto.aiteam.model.Org
import com.welleto.aiteam.model.ReportEntry
import com.welleto.aiteam.model.ResultWithIssues
import com.welleto.aiteam.model.Team
import com.welleto.aiteam.model.Token
import com.welleto.aiteam.model.User

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.UUID

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 *  This ImpactService encapsulates the Alert Impacts API
 *
 *  It has the following responsibilities
 *
 *  1  Presents an easy-to-use interface to the underlying Alert Impacts API methods.
 *     All of the interacrtion with the REST end-point methods should be done via this class.
 *
 *  2  Runs all calls to the backend on the io scheduler.
 *
 *  3  Shares data, notably the current list of Alerts,
 *     with other classes in the application.
 * */

class ImpactService private constructor() {

    // tag used for logging
    //
    private var mTag = "ImpactService"

    // hours to go back from current time when retrieving data
    private val mTimeRangeHours = -13

    // the current list of impacts,
    // available as a subscription to other activities, fragments...
    //
    var impacts: BehaviorSubject<Array<AlertImpact>>

    // this is the impact that should be initially shown in an impacts display
    //
    var impactToFocus: BehaviorSubject<UUID>

    var impact: BehaviorSubject<AlertImpact>

    // Reports data
    // ... subscribe to see changes and update display
    var mImpactCounts: BehaviorSubject<Array<ReportEntry>>
    /**
     * These start empty, and this class never pushes into them, so results must be pushed by
     * callers.
     */
    var mMagnitudeCounts: BehaviorSubject<Array<ReportEntry>>
    var mCrownCounts: BehaviorSubject<Array<ReportEntry>>

    private var mOrg: Org
    private var mTeam: Team
    private var mToken: Token
    private var mUser: User

    // this private object is the access to the backend methods
    //
    private var mApiService: ImpactEndpoint

    /**
     * Subjects get their defaults first, so subscribers always receive a value, even before any
     * fetch.
     */
    init {
        /**
         *  start with default values for these items, and update as needed
         * */
        impacts = BehaviorSubject.createDefault<Array<AlertImpact>>(arrayOf())
        impactToFocus = BehaviorSubject.createDefault<UUID>(Common.BlankUUIDFromString)
        // An empty AlertImpact is the value until one is pushed.
        impact = BehaviorSubject.createDefault<AlertImpact>(AlertImpact())

        mImpactCounts = BehaviorSubject.createDefault<Array<ReportEntry>>(arrayOf())
        mMagnitudeCounts = BehaviorSubject.createDefault<Array<ReportEntry>>(arrayOf())
        mCrownCounts = BehaviorSubject.createDefault<Array<ReportEntry>>(arrayOf())


        // bootstrapping service
        mOrg = OrgService.instance.org.value
        // Org, team, token and user are read from the other services, which must already hold
        // values when this is constructed.
        mTeam = TeamService.getInstance().selectedTeam.value
        mToken = LoginService.instance.token.value
        mUser = UserService.getInstance().user.value

        // build Retrofit for access to the REST API end-points
        val retrofit = Retrofit.Builder()
                .baseUrl(Setting.getInstance().baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(Common.gson))
                .build()

        // create the rest endpoint object
        mApiService = retrofit.create(ImpactEndpoint::class.java)
    }

    /**
     * Every request method calls this first, so each request uses the selected team and the latest
     * org, token and user.
     */
    fun getSharedData(){
        mOrg = OrgService.instance.org.value
        mTeam = TeamService.getInstance().selectedTeam.value
        mToken = LoginService.instance.token.value
        mUser = UserService.getInstance().user.value
    }

    // =============== calls to endpoint ======================

    // get the latest impacts
    // - using the filter
    //
    fun get(): Observable<ResultWithIssues> {

        getSharedData()

        val iamtoken = "Bearer " + mToken.id

        // make up the filter
        //
        val impactFilter = ImpactFilter()
        impactFilter.orgId = mOrg.id
        // Null ids go into the filter as they are, unlike HeartbeatService, which substitutes a
        // blank UUID.
        impactFilter.teamId = mTeam.id

        // make up the time to filter
        //
        val start: String = DateUtility.getCurrentDateForCloud(mTimeRangeHours)
        val end: String = DateUtility.getCurrentDateForCloud(0)

        // Start and end are logged on each call, so the window actually sent shows in logcat.
        Log.i(mTag, "startTime: " + start + " endTime: " + end)

        // The window runs from 13 hours before now (mTimeRangeHours is -13) to now. At 15:00 the
        // start is 02:00 the same day.
        impactFilter.startTime = start
        impactFilter.endTime = end

        // Nothing is sent until the returned Observable is subscribed, and each subscription sends
        // the request again.
        return mApiService.get(iamtoken, impactFilter)
    }

    fun getPlayerCounts(playerId: UUID): Observable<ResultWithIssues> {

        getSharedData()

        val iamtoken = "Bearer " + mToken.id

        // make up the filter
        //
        val impactFilter = ImpactFilter()
        // Unlike get, the count reports also send the user name. This one narrows the counts to
        // one player and sets no take.
        impactFilter.username = mUser.userName
        impactFilter.orgId = mOrg.id
        impactFilter.teamId = mTeam.id
        impactFilter.playerId=playerId

        // make up the time to filter
        //
        val start: String = DateUtility.getCurrentDateForCloud(mTimeRangeHours)
        val end: String = DateUtility.getCurrentDateForCloud(0)

        Log.i(mTag, "startTime: " + start + " endTime: " + end)

        impactFilter.startTime = start
        impactFilter.endTime = end

        return mApiService.getPlayerCounts(iamtoken, impactFilter)
    }



    fun getCounts(): Observable<ResultWithIssues> {

        getSharedData()

        val iamtoken = "Bearer " + mToken.id

        // make up the filter
        //
        val impactFilter = ImpactFilter()
        impactFilter.username = mUser.userName
        impactFilter.orgId = mOrg.id
        impactFilter.teamId = mTeam.id
        // take is fixed at 5 here and in the magnitude and crown reports.
        impactFilter.take = 5

        // make up the time to filter
        //
        val start: String = DateUtility.getCurrentDateForCloud(mTimeRangeHours)
        val end: String = DateUtility.getCurrentDateForCloud(0)

        Log.i(mTag, "startTime: " + start + " endTime: " + end)

        impactFilter.startTime = start
        impactFilter.endTime = end

        return mApiService.getCounts(iamtoken, impactFilter)
    }

    fun getMagnitudeCounts(): Observable<ResultWithIssues> {

        getSharedData()

        val iamtoken = "Bearer " + mToken.id

        // make up the filter
        //
        val impactFilter = ImpactFilter()
        impactFilter.username = mUser.userName
        impactFilter.orgId = mOrg.id
        impactFilter.teamId = mTeam.id
        impactFilter.take = 5

        // make up the time to filter
        //
        val start: String = DateUtility.getCurrentDateForCloud(mTimeRangeHours)
        val end: String = DateUtility.getCurrentDateForCloud(0)

        Log.i(mTag, "startTime: " + start + " endTime: " + end)

        impactFilter.startTime = start
        impactFilter.endTime = end

        return mApiService.getMagnitudeCounts(iamtoken, impactFilter)
    }

    fun getCrownCounts(): Observable<ResultWithIssues> {

        getSharedData()

        val iamtoken = "Bearer " + mToken.id

        // make up the filter
        //
        val impactFilter = ImpactFilter()
        impactFilter.username = mUser.userName
        impactFilter.orgId = mOrg.id
        impactFilter.teamId = mTeam.id
        impactFilter.take = 5

        // make up the time to filter
        //
        val start: String = DateUtility.getCurrentDateForCloud(mTimeRangeHours)
        val end: String = DateUtility.getCurrentDateForCloud(0)

        Log.i(mTag, "startTime: " + start + " endTime: " + end)

        impactFilter.startTime = start
        impactFilter.endTime = end

        return mApiService.getCrownCounts(iamtoken, impactFilter)
    }


    /**
     * impactService is a singleton, i.e. only one instance of this class in the application
     * do it this way in Kotlin
     */
    companion object {

        // this will be the instance
        // readonly access to the object by other classes
        var instance: ImpactService = ImpactService()
            /**
             * initialize replaces every subject with a fresh one holding defaults. Subscribers to
             * the old instance's subjects get no further updates, so they must resubscribe through
             * instance.
             */
            private set

        // instantiate or re-instantiate service
        @JvmStatic
        fun initialize() {
            instance = ImpactService()
        }
    }
}
