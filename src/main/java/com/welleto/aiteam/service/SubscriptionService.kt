package com.welleto.aiteam.service

import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.endpoint.SubscriptionEndpoint
import com.welleto.aiteam.model.Org
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.Subscription
import com.welleto.aiteam.model.Token
import com.welleto.aiteam.model.User
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * SubscriptionService
 * This is the service that implemented rest call for Subscriptions
 * The subscription service is a singleton and can only be retrieved from its getInstance member
 */
class SubscriptionService private constructor() {

    companion object {
        //Initializes the service as a singleton
        private var instance  = SubscriptionService()

        //Returns the current instance of this service
        fun getInstance() : SubscriptionService {
            return this.instance
        }

        @JvmStatic
        fun initialize() {
            this.instance  = SubscriptionService()
        }
    }

    //Local values
    var subscription             : BehaviorSubject<Subscription> = BehaviorSubject.createDefault(Subscription())
    //Used to keep track of the current user, token id and org
    private var mUser        : User       = UserService.getInstance().user.value
    private var mToken       : Token      = LoginService.instance.token.value
    private var mOrg         : Org        = OrgService.instance.org.value
    private var mApiService  : SubscriptionEndpoint

    /**
     * SubscriptionService Constructor
     */
    init {
        //Establishes the connection to the rest endpoint
        mApiService = Retrofit.Builder()
            .baseUrl(Setting.getInstance().baseUrl)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .addConverterFactory(GsonConverterFactory.create(Common.gson))
            .build()
            .create(SubscriptionEndpoint::class.java)
    }

    /**
     * Retrieves the subscription of the user's org via api
     */
    fun getOrgById() : Observable<Result> {
        val auth = "Bearer ${mToken.id}"
        return mApiService.getByOrgId(auth, mUser.orgId ?: Common.BlankUUIDFromString)
    }
}
