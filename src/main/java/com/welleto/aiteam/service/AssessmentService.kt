/*
 * Wraps the assessment endpoint so callers can fetch an assessment by id, add one or update one,
 * each call returning the endpoint's Observable of Result. One shared instance lives in the
 * companion object; construction reads the current login token once and builds a Retrofit client
 * whose calls run on the io scheduler.
 */
package com.welleto.aiteam.service

import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.endpoint.AssessmentEndpoint
import com.welleto.aiteam.model.Assessment
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.Token
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.UUID
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class AssessmentService private constructor() {

    private val mTag = "AssessmentService"
    private val mApiService: AssessmentEndpoint
    private val mToken: Token

    init {
        // Throws NullPointerException if no token has been emitted yet; since instance is created
        // when the companion is first used, a token must exist by then.
        this.mToken = LoginService.instance.token.value!!
        val retrofit = Retrofit.Builder()
            .baseUrl(Setting.getInstance().baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create(Common.gson))
            .build()

        this.mApiService = retrofit.create(AssessmentEndpoint::class.java)
    }

    fun getById(id: UUID): Observable<Result> {
        val token = "Bearer ${mToken.id}"
        return mApiService.getById(token, id)
    }

    fun add(assessment: Assessment): Observable<Result> {
        val token = "Bearer ${mToken.id}"
        return mApiService.add(token, assessment)
    }

    fun update(assessment: Assessment): Observable<Result> {
        val token = "Bearer ${mToken.id}"
        return mApiService.update(token, assessment)
    }

    companion object {
        var instance = AssessmentService()
            private set

        @JvmStatic
        fun initialize() {
            // Replaces the shared instance so later calls use the token current at this moment.
            AssessmentService.instance = AssessmentService()
        }
    }

}
