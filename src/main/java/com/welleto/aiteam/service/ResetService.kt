package com.welleto.aiteam.service

import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.endpoint.ResetEndpoint
import com.welleto.aiteam.model.ResetPasswordRequest
import com.welleto.aiteam.model.Result
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * ResetService
 * This is the service that implemented rest call for password resets
 * The reset service is a singleton and can only be retrieved from its getInstance member
 */
class ResetService private constructor() {

    companion object {
        //Initializes the service as a singleton
        private var instance  = ResetService()

        //Returns the current instance of this service
        fun getInstance() : ResetService {
            return this.instance
        }

        @JvmStatic
        fun initialize() {
            this.instance  = ResetService()
        }
    }

    //Local values
    private var mApiService   : ResetEndpoint

    /**
     * ResetService Constructor
     */
    init {
        //Establishes the connection to the rest endpoint
        mApiService = Retrofit.Builder()
            .baseUrl(Setting.getInstance().baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create(Common.gson))
            .build()
            .create(ResetEndpoint::class.java)
    }

    /**
     * Resets a user password via Api
     */
    fun post(resetPasswordRequest: ResetPasswordRequest) : Observable<Result> {
        return mApiService.post(resetPasswordRequest)
    }
}
