package com.welleto.aiteam.service

import android.util.Log
import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.endpoint.PlayerEndpoint
import com.welleto.aiteam.model.Player
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.ResultWithIssues
import com.welleto.aiteam.model.Team
import com.welleto.aiteam.model.Token
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID
import retrofit2.Retrofit
import io.reactivex.disposables.Disposable
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * PlayerService
 * This is the service that implemented rest call for Players
 * The player service is a singleton and can only be retrieved from its getInstance member
 */
class PlayerService private constructor() {

    companion object {

        //Initializes the service as a singleton
        private var instance  = PlayerService()

        //Returns the current instance of this service
        fun getInstance() : PlayerService {
            return this.instance
        }

        @JvmStatic
        fun initialize() {
            this.instance.mTeamSubscription.dispose()
            this.instance  = PlayerService()
        }
    }

    //Local values
    var mTag                   : String         = "PlayerService"
    var players                : BehaviorSubject<Array<Player>> = BehaviorSubject.createDefault(
            Array<Player>(0){ Player() }
        )

    //Used to keep track of the current team, token id
    private var mTeam         : Team       = TeamService.getInstance().selectedTeam.value
    private var mToken        : Token      = LoginService.instance.token.value
    private var mApiService   : PlayerEndpoint
    private val mTeamSubscription : Disposable

    /**
     * PlayerService Constructor
     */
    init {
        //Establishes the connection to the rest endpoint
        mApiService = Retrofit.Builder()
            .baseUrl(Setting.getInstance().baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create(Common.gson))
            .build()
            .create(PlayerEndpoint::class.java)

        //On changes to team, update players
        mTeamSubscription = TeamService.getInstance().selectedTeam
            .subscribe({ team ->
                if(team?.id != null) getPlayers(team.id!!) })
    }

    /**
     * Retrieves list of players via api
     */
    private fun getPlayers(id: UUID?) {
        val auth      = "Bearer ${mToken.id}"
        var players = mApiService.getPlayers(auth,
            id ?: Common.BlankUUIDFromString)
        players.subscribe(
            //Success Callback
            { result ->
                onPlayerSuccess(result)
            },
            //Failed Callback
            { error ->
                onPlayerFailure(error)
            }
        )
    }

    /**
     * Event handler when the subscribe returns success
     */
    private fun onPlayerSuccess(result: Result) {
        if(result.success) {
            //Get players
            val players = Common.gson.fromJson<Array<Player>>(result.data, Array<Player>::class.java)
            //Check which devices the players have
            val playersArray = players.filter { it.hasDevices() }.toTypedArray()
            DeviceService.instance.setDevicesForTeam(playersArray)
            //Update subject with players
            this.players.onNext(playersArray)
            Log.i("PlayerService", "Successfully called Players")
        }
        //Fallthrough for failed result
        else
            Log.e(mTag, "Error Select Team Activity onPlayerSuccess")
    }

    /**
     * Event handler when the subscribe returns failed
     */
    private fun onPlayerFailure(e: Throwable) {
        // The previous team's players are not kept for the newly selected team.
        Log.e(mTag, "Error Select Team Activity onPlayerFailure ${e.message}")
        this.players.onNext(emptyArray())
    }

    /**
     * Retrieves a player by id
     */
    fun getPlayer(id: UUID) : Observable<ResultWithIssues> {
        val auth = "Bearer ${mToken.id}"
        return mApiService.getPlayerById(auth, id)
    }
}
