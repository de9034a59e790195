/*
 * Opens a SignalR connection over server-sent events for the current organisation and token, and
 * forwards the device heartbeats the server pushes to DeviceService. The org id and token come
 * from OrgService and LoginService when the instance is built, and subscriptions held in a
 * CompositeDisposable keep them current. startSignalR reads both once, blocks until the connection
 * starts, and only then registers the heartbeat handler.
 */
package com.welleto.aiteam.service

import android.util.Log

import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.model.HeartbeatLight
import com.welleto.aiteam.model.HeartbeatLightResponse
import com.welleto.aiteam.model.Token
import com.google.gson.Gson

import io.reactivex.disposables.CompositeDisposable
import java.util.UUID
import java.util.concurrent.ExecutionException
import java.util.stream.Collectors

import microsoft.aspnet.signalr.client.Logger
import microsoft.aspnet.signalr.client.hubs.HubConnection
import microsoft.aspnet.signalr.client.hubs.HubProxy
import microsoft.aspnet.signalr.client.hubs.SubscriptionHandler1
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport

class LiveDataService private constructor() {
    private var mToken: Token
    private var orgId: UUID?
    private val mSubscriptions = CompositeDisposable()

    private var mHubProxy: HubProxy? = null
    private var mHubConnection: HubConnection? = null
    private val mTag = "AITeam LiveDataService"

    init {
        orgId = OrgService.instance.org.value!!.id
    }

    init {
        mToken = LoginService.instance.token.value?: Token()
        // A BehaviorSubject replays its latest value on subscribe, so each field is overwritten at
        // once and then follows later emissions until the subscriptions are disposed.
        mSubscriptions.add(OrgService.instance.org.subscribe({ org -> orgId = org.id }))
        mSubscriptions.add(LoginService.instance.token.subscribe({ token -> mToken = token }))
    }

    fun startSignalR() {
        val signalRUrl = Setting.getInstance().signalRUrl
        val logger = Logger { message, _ -> Log.v(mTag, "Internal Msg: $message") }
        // The values are read once here, so later org or token changes do not reach a connection
        // that is already open.
        val queryString = "id=${1}&orgId=$orgId&token=${mToken.id}"
        mHubConnection = HubConnection(signalRUrl, queryString, false, logger)
        Log.i(mTag, "Starting signalr. Org: $orgId")

        mHubProxy = mHubConnection!!.createHubProxy("SignalRHub")
        val clientTransport = ServerSentEventsTransport(mHubConnection!!.logger)
        val signalRFuture = mHubConnection!!.start(clientTransport)

        try {
            // Blocks the calling thread until the start completes or fails; on failure the method
            // returns without registering the handler.
            signalRFuture.get()
        } catch (e: InterruptedException) {
            e.printStackTrace()
            // Restores the interrupt flag cleared by the exception so callers further up can still
            // see it.
            Thread.currentThread().interrupt()
            return
        } catch (e: ExecutionException) {
            e.printStackTrace()
            return
        }

        // The server pushes device heartbeats as a JSON array
        mHubProxy!!.on("SendDeviceHeartbeatsToPlatform", SubscriptionHandler1<String> { message ->
            val response = Gson().fromJson<Array<HeartbeatLightResponse>>(message, Array<HeartbeatLightResponse>::class.java)
            val responseStream = response.asList().stream()
            // Each response contributes its value in array order: an array of three responses
            // becomes a list of three heartbeats.
            val hbs = responseStream.map<HeartbeatLight> { o -> o.value }.collect(Collectors.toList())
            DeviceService.instance.retrieveLiveHeartbeats(hbs)
        }, String::class.java)
    }

    companion object {
        @JvmField
        var instance = LiveDataService()

        @JvmStatic
        fun initialize() {
            // Replaces the singleton; the old instance's subscriptions are released.
            instance.mSubscriptions.dispose()
            instance = LiveDataService()
        }
    }
}
