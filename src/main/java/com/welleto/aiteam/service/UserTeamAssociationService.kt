/*
 * Wraps a Retrofit endpoint that fetches and updates a user's team association, and adds a bearer
 * authorization header built from the login token to each call. The constructor reads that token
 * once and builds the Retrofit client once. LoginService must already hold a token before an
 * instance is created, or the non-null assertion throws. initialize replaces the shared instance
 * so it reads the token and base URL again. Returned Observables do their network work on the io
 * scheduler.
 */
package com.welleto.aiteam.service

import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.endpoint.UserTeamAssociationEndpoint
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.ResultWithIssues
import com.welleto.aiteam.model.Token
import com.welleto.aiteam.model.UserTeamAssociation

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.UUID

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class UserTeamAssociationService private constructor() {
    /**
     * It starts with an empty default association, so new subscribers get a value at once.
     */
    var user: BehaviorSubject<UserTeamAssociation> = BehaviorSubject.createDefault(UserTeamAssociation())

    private val mToken: Token
    private val mApiService: UserTeamAssociationEndpoint

    fun getUserTeamAssociation(userId: UUID): Observable<Result> {
        val auth = "Bearer ${mToken.id}"
        return mApiService.getUserTeamAssociation(auth, userId)
    }

    fun updateUserTeamAssociation(assoc: UserTeamAssociation): Observable<ResultWithIssues> {
        val auth = "Bearer ${mToken.id}"
        return mApiService.update(auth, assoc)
    }

    companion object {
        /**
         * Built when the companion first initializes, so it needs a login token by then too.
         */
        var instance: UserTeamAssociationService = UserTeamAssociationService()
            private set

        @JvmStatic
        fun initialize() {
            instance = UserTeamAssociationService()
        }
    }

    init {
        mToken = LoginService.instance.token.value!!
        val urlBase = Setting.getInstance().baseUrl
        val retrofit = Retrofit.Builder()
            .baseUrl(urlBase)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create(Common.gson))
            .build()
        mApiService = retrofit.create(UserTeamAssociationEndpoint::class.java)
    }
}
