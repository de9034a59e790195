package com.welleto.aiteam.service

import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.endpoint.UserEndpoint
import com.welleto.aiteam.model.ChangePasswordRequest
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.Token
import com.welleto.aiteam.model.User
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * UserService
 * This is the service that implemented rest call for Users
 * The user service is a singleton and can only be retrieved from its getInstance member
 */
class UserService private constructor() {

    companion object {
        //Initializes the service as a singleton
        private var instance  = UserService()

        //Returns the current instance of this service
        fun getInstance() : UserService {
            return this.instance
        }

        @JvmStatic
        fun initialize() {
            this.instance  = UserService()
        }
    }

    //Local values
    var user                 : BehaviorSubject<User> = BehaviorSubject.createDefault(User())

    //Used to keep track of the current token
    private var mToken       : Token      = LoginService.instance.token.value
    private var mApiService  : UserEndpoint

    /**
     * UserService Constructor
     */
    init {
        //Keep the current token up to date
        LoginService.instance.token.subscribe { token -> mToken = token }
        //Establishes the connection to the rest endpoint
        mApiService = Retrofit.Builder()
            .baseUrl(Setting.getInstance().baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create(Common.gson))
            .build()
            .create(UserEndpoint::class.java)
    }

    /**
     * Updates a user via api
     */
    fun update(user: User) : Observable<Result> {
        val auth = "Bearer ${mToken.id}"
        return mApiService.update(auth, user)
    }

    /**
     * Changes a user password via api
     */
    fun changePassword(request: ChangePasswordRequest) : Observable<Result> {
        val auth = "Bearer ${mToken.id}"
        return mApiService.changepassword(auth, request)
    }
}
