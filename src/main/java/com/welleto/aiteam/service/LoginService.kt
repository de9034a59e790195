/*
 * Holds the current token in a BehaviorSubject that other services read and subscribe to, and
 * sends login requests through a Retrofit endpoint whose calls run on the io scheduler. The token
 * helpers read the subject of the current singleton instance, which after initialize is not
 * necessarily this object.
 */
package com.welleto.aiteam.service

import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.endpoint.LoginEndpoint
import com.welleto.aiteam.model.LoginRequest
import com.welleto.aiteam.model.LoginResponse
import com.welleto.aiteam.model.Token

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import java.util.Date
import java.util.UUID

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class LoginService private constructor() {
    var token: BehaviorSubject<Token> = BehaviorSubject.createDefault(Token())
    private var mApiService: LoginEndpoint
    internal var request: LoginRequest = LoginRequest()

    init {
        val retrofit = Retrofit.Builder()
                .baseUrl(Setting.getInstance().baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(Common.gson))
                .build()
        mApiService = retrofit.create(LoginEndpoint::class.java)
    }

    fun login(loginRequest: LoginRequest): Observable<LoginResponse> {
        request = loginRequest
        // Retrofit observables are cold, so nothing is sent until the caller subscribes.
        return mApiService.login(loginRequest)
    }

    fun validToken(): Boolean {
        val t = instance.token.value
        // True only when an expiration is set and lies in the future.
        return t != null && t.expiration != null && t.expiration!!.after(Date())
    }

    fun tokenId(): UUID? {
        val t = instance.token.value
        return if (t != null && t.expiration != null) {
            // The id is returned whenever an expiration is set, even one already in the past.
            t.id
        } else {
            null
        }
    }

    fun expireToken() {
        val t = instance.token.value
        if (t != null) {
            // Changes the held token in place without emitting, so subscribers get no new value;
            // validToken returns false from then on.
            t.expiration = Date()
        }
    }

    companion object {
        @JvmField
        var instance = LoginService()

        @JvmStatic
        fun initialize() {
            instance = LoginService()
        }
    }
}
