/*
 * Keeps an organisation's devices in BehaviorSubjects and derives team views from them. Each org
 * the org subject emits triggers a device request; a successful result replaces allDevices, and
 * allDevicesLoaded turns true once the request ends either way. Callers then pass the team's
 * players to setDevicesForTeam, which fills teamDevices and its cue, vector and cue-plus subsets
 * from whatever allDevices holds. Live heartbeats later patch times into teamDevices in place.
 */
package com.welleto.aiteam.service

import com.welleto.aiteam.common.Common
import com.welleto.aiteam.common.Setting
import com.welleto.aiteam.endpoint.DeviceEndpoint
import com.welleto.aiteam.model.Device
import com.welleto.aiteam.model.FirmwareUpdate
import com.welleto.aiteam.model.HeartbeatLight
import com.welleto.aiteam.model.Org
import com.welleto.aiteam.model.PersonName
import com.welleto.aiteam.model.Player
import com.welleto.aiteam.model.Result
import com.welleto.aiteam.model.Token
import com.google.gson.GsonBuilder
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID
import retrofit2.Retrofit
import io.reactivex.disposables.Disposable
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

class DeviceService private constructor() {

    private val mTag = "DeviceService"
    private val mApiService: DeviceEndpoint
    private val mToken: Token
    private val org: Org

    private val mOrgSubscription: Disposable
    var firmwareWarningShown = false
    /**
     * Each subject starts with an empty array or false, so its value is non-null from the start
     * and a new subscriber gets the latest value at once.
     */
    var allDevices: BehaviorSubject<Array<Device>>
    var teamDevices: BehaviorSubject<Array<Device>>
    var cueOnly: BehaviorSubject<Array<Device>>
    var vectorOnly: BehaviorSubject<Array<Device>>
    var cuePlusOnly: BehaviorSubject<Array<Device>>
    var allDevicesLoaded: BehaviorSubject<Boolean>
    var allDevicesLoadedForTeam: BehaviorSubject<Boolean>

    init {
        this.allDevices = BehaviorSubject.createDefault(arrayOf())
        this.teamDevices = BehaviorSubject.createDefault(arrayOf())
        this.cueOnly = BehaviorSubject.createDefault(arrayOf())
        this.vectorOnly = BehaviorSubject.createDefault(arrayOf())
        this.cuePlusOnly = BehaviorSubject.createDefault(arrayOf())
        this.allDevicesLoaded = BehaviorSubject.createDefault(false)
        this.allDevicesLoadedForTeam = BehaviorSubject.createDefault(false)
        // Both values must be present at construction or this throws NullPointerException. The
        // token is not re-read afterwards; device loads follow each org the subject emits.
        this.org = OrgService.instance.org.value!!
        this.mToken = LoginService.instance.token.value!!
        val retrofit = Retrofit.Builder()
                .baseUrl(Setting.getInstance().baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(GsonConverterFactory.create(Common.gson))
                .build()

        this.mApiService = retrofit.create(DeviceEndpoint::class.java)

        // Reloads the devices of each org emitted, starting with the current one
        mOrgSubscription = OrgService.instance.org.subscribe {
            get(it.id!!)
        }
    }

    private fun get(orgId: UUID) {
        val token = "Bearer ${mToken.id}"

        // Subscribing here starts the request; with the io call adapter these callbacks, and so
        // the onNext calls, run on an io thread.
        this.mApiService.get(token, orgId).subscribe({
            if (it.success) {
                // The payload in data is parsed with its own Gson, whose pattern expects
                // timestamps with seconds and a numeric zone offset.
                val gson = GsonBuilder()
                        .setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
                        .create()

                val devices: Array<Device> = gson.fromJson(it.data, Array<Device>::class.java)
                allDevices.onNext(devices)
            }

            // Set even when the call is unsuccessful or fails; allDevices then keeps its previous
            // array.
            allDevicesLoaded.onNext(true)
        }, {
            allDevicesLoaded.onNext(true)
        })
    }

    fun setDevicesForTeam(players: Array<Player>) {
        val allDevices = this.allDevices.value!!
        // Keeps only devices whose player is found in players with a non-empty full name; no
        // player, the blank id or an unknown player drops the device.
        val devicesWithPlayers = allDevices.filter {
            it.playerId != null
                    && it.playerId != Common.BlankUUIDFromString
                    && playerName(it.playerId ?: Common.BlankUUIDFromString, players) != ""
        }.toTypedArray()

        for (d in devicesWithPlayers) {
            // playerFullName calls first, which throws when no player matches, so it is reached
            // only for devices that passed the filter above; the names are written onto the same
            // Device objects allDevices holds.
            val fullName = playerFullName(d.playerId ?: Common.BlankUUIDFromString, players)
            d.playerFirst = fullName.first
            d.playerLast = fullName.last
        }

        // Sorts by first name only, with null taken as an empty string: first names B, A and a
        // missing one come out as the missing one, A, B, and equal names keep their order.
        val devices = devicesWithPlayers.sortedWith(Comparator { d1: Device, d2: Device ->
            if (d1.playerFirst ?: "" > d2.playerFirst ?: "") {
                1
            } else if (d1.playerFirst == d2.playerFirst) {
                0
            } else {
                -1
            }
        })

        teamDevices.onNext(devices.toTypedArray())
        // The subsets keep the sorted order; vectorOnly takes every device not of the CUE type, so
        // a cue-plus device appears in both vectorOnly and cuePlusOnly unless the two type ids are
        // equal.
        cueOnly.onNext(devices.filter {
            it.deviceTypeId == Common.CUEDeviceTypeId
                    && playerName(it.playerId ?: Common.BlankUUIDFromString, players) != ""
        }.toTypedArray())
        vectorOnly.onNext(devices.filter {
            it.deviceTypeId != Common.CUEDeviceTypeId
                    && playerName(it.playerId ?: Common.BlankUUIDFromString, players) != ""
        }.toTypedArray())
        cuePlusOnly.onNext(devices.filter {
            it.deviceTypeId == Common.CUEPlusDeviceTypeId
                    && playerName(it.playerId ?: Common.BlankUUIDFromString, players) != ""
        }.toTypedArray())
        allDevicesLoadedForTeam.onNext(true)
    }

    private fun playerName(id: UUID, players: Array<Player>): String {
        var result = ""
        // Returns the empty string for no players, the blank id, no match or a player without a
        // name, which is what the filters above test for.
        if (players.isNotEmpty() && id != Common.BlankUUIDFromString) {
            val player = players.firstOrNull { it.id == id }
            if (player != null) {
                result = player.name?.full ?: ""
            }
        }
        return result
    }

    private fun playerFullName(id: UUID, players: Array<Player>): PersonName {
        if (players.isEmpty()) {
            return PersonName()
        }
        return players.first { it.id == id }.name ?: PersonName()
    }

    fun update(firmwareUpdate: FirmwareUpdate): Observable<Result> {
        val token = "Bearer ${this.mToken.id}"
        return this.mApiService.update(token, firmwareUpdate)
    }

    fun retrieveLiveHeartbeats(heartbeats: List<HeartbeatLight>) {
        // Each heartbeat sets the time on the first team device with the same hardware id, unknown
        // hardware is skipped, and the same array is emitted again so subscribers see the new
        // times.
        val teamDevices = this.teamDevices.value!!
        for (heartbeat in heartbeats) {
            teamDevices.firstOrNull { d -> d.hardwareId == heartbeat.hardwareId }?.lastHeartbeatTime = heartbeat.time
        }
        this.teamDevices.onNext(teamDevices)
    }

    companion object {
        @JvmField
        var instance = DeviceService()

        @JvmStatic
        fun initialize() {
            // A new instance re-reads the token and org and starts another device load; the old
            // one stops following the org.
            DeviceService.instance.mOrgSubscription.dispose()
            DeviceService.instance = DeviceService()
        }
    }
}
