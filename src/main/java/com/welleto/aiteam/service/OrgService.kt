/*
 * Fetches the current user's organisation through a Retrofit endpoint and exposes an org subject
 * that starts with an empty Org. The user and token come from UserService and LoginService and are
 * then kept current by subscriptions, so each read of orgById uses the latest values.
 */
package com.welleto.aiteam.service

import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.endpoint.OrgEndpoint
import com.welleto.aiteam.model.Org
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.Token
import com.welleto.aiteam.model.User

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class OrgService private constructor() {
    var org: BehaviorSubject<Org> = BehaviorSubject.createDefault(Org())

    private var mUser: User
    private var mToken: Token

    private var mApiService : OrgEndpoint

    init {
        mUser = UserService.getInstance().user.value ?: User()
        mToken = LoginService.instance.token.value ?: Token()
    }

    init {
        // These subscriptions are not kept, so they stay attached to the subjects after initialize
        // replaces this instance.
        UserService.getInstance().user.subscribe({ user -> mUser = user })
        LoginService.instance.token.subscribe({token -> mToken = token })
        mApiService = Retrofit.Builder()
                .baseUrl(Setting.getInstance().baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(Common.gson))
                .build()
                .create(OrgEndpoint::class.java)
    }

    val orgById: Observable<Result>
        get() {
            val bearerToken = "Bearer " + mToken.id
            // A user without an org id falls back to Common.BlankUUIDFromString, so the request is
            // still sent.
            val id = if (mUser.orgId != null) mUser.orgId else Common.BlankUUIDFromString
            return mApiService.getById(bearerToken, id!!)
        }

    companion object {
        @JvmField
        var instance = OrgService()

        @JvmStatic
        fun initialize() {
            instance = OrgService()
        }
    }
}
