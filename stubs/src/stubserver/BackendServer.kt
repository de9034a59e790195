// Stand-in for the app's REST back end and its SignalR hub, which can't be had here: a small
// in-memory server on 127.0.0.1, seeded from stubs/seed.json. It checks bearer tokens, stores what
// the app posts, filters by org, team, player and time, counts impacts and pushes heartbeats to
// SignalR clients. Start: BackendServerKt <port> [seed file], or -Dstub.port=<port>.
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.joda.time.DateTime
import java.io.File
import java.io.OutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.sqrt

class BackendServer(port: Int, seedFile: File = File("stubs/seed.json")) {
    private val http: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private val gson: Gson = GsonBuilder().serializeNulls().create()

    /** The stored records, by collection name ("Users", "Teams", "Impacts", ...), as the API's JSON. */
    val data: Map<String, MutableList<JsonObject>>
    private val tokens = HashMap<String, JsonObject>()
    private val hubClients = CopyOnWriteArrayList<HubClient>()

    private class HubClient(val orgId: String, val queue: LinkedBlockingQueue<String> = LinkedBlockingQueue())

    private class Call(val method: String, val path: List<String>, val body: JsonObject?, val user: JsonObject?)

    init {
        val seed = JsonParser.parseString(resolveTimes(seedFile.readText())).asJsonObject
        data = seed.keySet().associateWith { key ->
            seed.getAsJsonArray(key).map { it.asJsonObject }.toMutableList()
        }
        http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        http.createContext("/") { exchange -> handle(exchange) }
    }

    val port: Int get() = http.address.port

    fun start(): BackendServer {
        http.start()
        return this
    }

    fun stop() {
        hubClients.forEach { it.queue.put("") }
        http.stop(0)
    }

    private fun list(name: String): MutableList<JsonObject> = data.getValue(name)

    // ---------- HTTP plumbing ----------

    private fun handle(exchange: HttpExchange) {
        try {
            val segments = exchange.requestURI.path.split("/").filter { it.isNotEmpty() }
            val query = (exchange.requestURI.rawQuery ?: "").split("&").filter { it.contains("=") }
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            if (segments.firstOrNull() == "signalr") {
                signalR(exchange, segments.drop(1), query)
                return
            }
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) null else JsonParser.parseString(text).asJsonObject
            val path = segments.drop(1)
            val open = path.firstOrNull() == "login" && path.size == 1 || path.firstOrNull() == "reset"
            val user = userOf(exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer "))
            if (!open && user == null) {
                send(exchange, 401, "{\"Message\":\"Authorization has been denied for this request.\"}")
                return
            }
            val answer = route(Call(exchange.requestMethod, path, body, user))
            if (answer == null) send(exchange, 404, "{\"Message\":\"No route\"}") else send(exchange, 200, gson.toJson(answer))
        } catch (e: Exception) {
            send(exchange, 500, gson.toJson(mapOf("Message" to e.toString())))
        }
    }

    private fun send(exchange: HttpExchange, status: Int, json: String) {
        val bytes = json.toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun userOf(tokenId: String?): JsonObject? {
        val token = synchronized(tokens) { tokens[tokenId ?: return null] } ?: return null
        if (!parse(token.str("Expiration"))!!.after(Date())) return null
        return list("Users").firstOrNull { it.str("Id") == token.str("UserId") }
    }

    /** The envelope the app reads: Data is a JSON string. */
    private fun result(success: Boolean, data: Any? = null, message: String? = null): JsonObject {
        val o = JsonObject()
        o.addProperty("Success", success)
        o.addProperty("Data", if (data == null) null else if (data is String) data else gson.toJson(data))
        o.addProperty("Message", message)
        if (data is JsonObject && data.has("Id")) o.add("Id", data.get("Id"))
        return o
    }

    private fun route(c: Call): JsonObject? = synchronized(this) {
        val p = c.path
        val key = c.method + " " + p.joinToString("/") { if (isUuid(it)) "{id}" else it }
        when (key) {
            "POST login" -> login(c.body!!)
            "POST reset/RequestPasswordReset" -> {
                val known = list("Users").any { it.str("UserName").equals(c.body!!.str("UserName"), true) }
                result(known, message = if (known) "A reset link has been sent" else "Unknown user name")
            }
            "GET org/{id}" -> list("Orgs").firstOrNull { it.str("Id") == p[1] && p[1] == c.user!!.str("OrgId") }
                ?.let { result(true, it) } ?: result(false, message = "Org not found")
            "GET subscription/org/{id}" -> result(true, JsonArray().also { a ->
                list("Subscriptions").filter { it.str("OrgId") == p[2] && p[2] == c.user!!.str("OrgId") }.forEach(a::add)
            })
            "GET team/org/{id}" -> result(true, JsonArray().also { a ->
                list("Teams").filter { it.str("OrgId") == p[2] && p[2] == c.user!!.str("OrgId") }.forEach { a.add(teamJson(it)) }
            })
            "PUT team/updatethresholds" -> {
                val team = list("Teams").firstOrNull { it.str("Id") == c.body!!.str("Id") }
                    ?: return result(false, message = "Team not found")
                for (field in listOf("HighG", "HighGCountThreshold", "TopOfHeadCountThreshold")) team.add(field, c.body!!.get(field))
                result(true, team)
            }
            "GET player/team/{id}" -> result(true, JsonArray().also { a ->
                list("Players").filter { it.str("TeamId") == p[2] }.forEach { a.add(playerJson(it)) }
            })
            "GET player/{id}" -> list("Players").firstOrNull { it.str("Id") == p[1] }
                ?.let { result(true, playerJson(it)) } ?: result(false, message = "Player not found")
            "GET device/org/{id}" -> result(true, JsonArray().also { a ->
                list("Devices").filter { it.str("OrgId") == p[2] }.forEach { a.add(deviceJson(it, zonedFormat())) }
            })
            "PUT device/update2" -> {
                val device = list("Devices").firstOrNull { it.int("HardwareId") == c.body!!.int("HardwareId") }
                    ?: return result(false, message = "Device not found")
                val version = JsonObject()
                for (field in listOf("Major", "Minor", "Build", "IsModified")) version.add(field, c.body!!.get(field))
                device.add("FirmwareVersion", version)
                result(true, device)
            }
            "GET heartbeat/live/{id}/{id}/true" -> {
                val teamHardware = teamDevices(p[3]).map { it.int("HardwareId") }.toSet()
                val latest = list("Heartbeats").filter { it.int("HardwareId") in teamHardware && it.str("OrgId") == p[2] }
                    .groupBy { it.int("HardwareId") }.values.map { beats -> beats.maxByOrNull { parse(it.str("Time"))!!.time }!! }
                result(true, JsonArray().also { a -> latest.forEach(a::add) })
            }
            "POST heartbeat/cue" -> heartbeat(c.body!!, c.user!!)
            "POST cuestatus/add" -> store("CueStatuses", c.body!!)
            "PUT cuestatus/update" -> replace("CueStatuses", c.body!!)
            "POST impactmessage/addandroidimpact" -> impactMessage(c.body!!)
            "POST impact/mobile" -> result(true, JsonArray().also { a -> impactsIn(c.body!!).forEach(a::add) })
            "POST impact/playercounts" -> {
                val impacts = impactsIn(c.body!!).filter { it.str("PlayerId") == c.body!!.str("PlayerId") }
                val highG = teamOf(c.body!!)?.int("HighG") ?: 0
                result(true, listOf(entry("Impacts", impacts.size), entry("Crown Impacts", impacts.count { it.bool("Crown") }),
                    entry("Above Threshold", impacts.count { it.int("LinearAcceleration") >= highG })))
            }
            "POST dashboard/impactcountbyplayer" -> topByPlayer(c.body!!) { true }
            "POST dashboard/topcounttopofheadbyplayer" -> topByPlayer(c.body!!) { it.bool("Crown") }
            "POST dashboard/tophighthresholdcountbyplayer" -> {
                val highG = teamOf(c.body!!)?.int("HighG") ?: 0
                topByPlayer(c.body!!) { it.int("LinearAcceleration") >= highG }
            }
            "POST occasion/byfilter" -> {
                val from = parse(c.body!!.str("StartTime"))!!
                val to = parse(c.body!!.str("EndTime"))!!
                result(true, JsonArray().also { a ->
                    list("Occasions").filter { it.str("TeamId") == c.body!!.str("TeamId") }
                        .filter { val start = parse(it.str("StartTime"))!!; !start.before(from) && !start.after(to) }
                        .forEach { a.add(occasionJson(it)) }
                })
            }
            "POST occasion/add" -> {
                val occasion = c.body!!.deepCopy()
                occasion.addProperty("Id", UUID.randomUUID().toString())
                list("Occasions").add(occasion)
                result(true, occasionJson(occasion))
            }
            "PUT occasion/update" -> {
                val stored = list("Occasions").firstOrNull { it.str("Id") == c.body!!.str("Id") }
                    ?: return result(false, message = "Occasion not found")
                for (field in listOf("StartTime", "EndTime", "SessionTypeId")) stored.add(field, c.body!!.get(field))
                result(true, occasionJson(stored))
            }
            "GET assessment/{id}" -> list("Assessments").firstOrNull { it.str("Id") == p[1] }
                ?.let { result(true, it) } ?: result(false, message = "Assessment not found")
            "POST assessment/add" -> {
                val assessment = c.body!!.deepCopy()
                assessment.addProperty("Id", UUID.randomUUID().toString())
                assessment.addProperty("CreateTime", localFormat().format(Date()))
                list("Assessments").add(assessment)
                list("Impacts").firstOrNull { it.str("ImpactId") == assessment.str("ImpactId") }
                    ?.addProperty("AssessmentId", assessment.str("Id"))
                result(true, assessment)
            }
            "PUT assessment/update" -> replace("Assessments", c.body!!)
            "PUT user/ChangePassword" -> {
                val user = c.user!!
                if (user.str("Password") != c.body!!.str("OldPassword") || c.body!!.str("NewPassword").isNullOrBlank()) {
                    result(false, message = "Password not changed")
                } else {
                    user.addProperty("Password", c.body!!.str("NewPassword"))
                    result(true, message = "Password changed")
                }
            }
            "GET userteamassociation/user/{id}" -> result(true, JsonArray().also { a ->
                list("UserTeamAssociations").filter { it.str("UserId") == p[2] }.forEach(a::add)
            })
            "PUT userteamassociation/update" -> replace("UserTeamAssociations", c.body!!)
            else -> null
        }
    }

    // ---------- the routes' work ----------

    private fun login(body: JsonObject): JsonObject {
        val answer = JsonObject()
        val user = list("Users").firstOrNull {
            it.str("UserName").equals(body.str("UserName"), true) && it.str("Password") == body.str("Password")
        }
        answer.addProperty("Authorized", user != null)
        if (user == null) {
            answer.addProperty("Message", "Invalid user name or password")
            return answer
        }
        val token = JsonObject()
        token.addProperty("Id", UUID.randomUUID().toString())
        token.addProperty("UserId", user.str("Id"))
        token.addProperty("Expiration", localFormat().format(Date(System.currentTimeMillis() + TimeUnit.HOURS.toMillis(12))))
        synchronized(tokens) { tokens[token.str("Id")!!] = token }
        val public = user.deepCopy()
        public.remove("Password")
        public.add("TeamAssociations", JsonArray().also { a ->
            list("UserTeamAssociations").filter { it.str("UserId") == user.str("Id") }.forEach(a::add)
        })
        answer.add("User", public)
        answer.addProperty("OrgId", user.str("OrgId"))
        answer.add("UserToken", token)
        return answer
    }

    private fun heartbeat(body: JsonObject, user: JsonObject): JsonObject {
        val beat = body.deepCopy()
        beat.addProperty("Id", UUID.randomUUID().toString())
        if (beat.str("OrgId") == null) beat.addProperty("OrgId", user.str("OrgId"))
        val time = parse(beat.str("Time")) ?: Date()
        beat.addProperty("Time", localFormat().format(time))
        list("Heartbeats").add(beat)
        list("Devices").firstOrNull { it.int("HardwareId") == beat.int("HardwareId") }
            ?.addProperty("LastHeartbeatTime", localFormat().format(time))
        val light = JsonObject()
        light.addProperty("id", beat.str("Id"))
        light.addProperty("hardwareId", beat.int("HardwareId"))
        light.add("firmwareVersion", beat.get("DeviceFirmwareVersion"))
        light.add("batteryVoltage", beat.get("BatteryVoltage"))
        light.add("queuedImpactCount", beat.get("QueuedImpactCount"))
        light.add("chargingCaseBatteryVoltage", beat.get("ChargingCaseBatteryVoltage"))
        light.add("temperatureC", beat.get("TemperatureCelsius"))
        light.addProperty("time", isoFormat().format(time))
        val entry = JsonObject()
        entry.addProperty("Key", beat.int("HardwareId"))
        entry.add("Value", light)
        pushToHub(beat.str("OrgId")!!, "SendDeviceHeartbeatsToPlatform", JsonArray().also { it.add(entry) }.toString())
        val answer = result(true, beat)
        answer.add("Issues", JsonArray())
        return answer
    }

    /**
     * An impact from a sensor: its peak accelerometer sample gives the G (1 LSB = 0.1 g) and the
     * direction, which is a crown impact when the z axis leads.
     */
    private fun impactMessage(body: JsonObject): JsonObject {
        val hardwareId = body.int("hardwareId")
        val eventId = body.int("EventId")
        val known = list("ImpactMessages").firstOrNull { it.int("hardwareId") == hardwareId && it.int("EventId") == eventId }
        if (known != null) return result(true, known, "impact already exists")
        val device = list("Devices").firstOrNull { it.int("HardwareId") == hardwareId }
            ?: return result(false, body, "Unknown device")
        val player = list("Players").firstOrNull { it.str("Id") == device.str("PlayerId") }
            ?: return result(false, body, "Device has no player")
        val message = body.deepCopy()
        message.addProperty("Id", UUID.randomUUID().toString())
        list("ImpactMessages").add(message)

        val samples = body.getAsJsonObject("AccelerometerSamples")
        val axes = listOf("X", "Y", "Z").map { axis -> samples.getAsJsonArray(axis).map { it.asInt } }
        val peak = axes[0].indices.maxByOrNull { i -> axes.sumOf { it[i] * it[i] } } ?: 0
        val vector = axes.map { it.getOrElse(peak) { 0 } / 10.0 }
        val impact = JsonObject()
        impact.addProperty("ImpactId", message.str("Id"))
        impact.addProperty("TeamId", player.str("TeamId"))
        impact.addProperty("PlayerId", player.str("Id"))
        impact.addProperty("HardwareId", hardwareId)
        impact.addProperty("LinearAcceleration", Math.round(sqrt(vector.sumOf { it * it })).toInt())
        impact.addProperty("Crown", abs(vector[2]) >= abs(vector[0]) && abs(vector[2]) >= abs(vector[1]))
        impact.add("ImpactDirection", JsonObject().also { d ->
            listOf("X", "Y", "Z").forEachIndexed { i, axis -> d.addProperty(axis, vector[i]) }
        })
        impact.addProperty("Time", localFormat().format(parse(body.str("TimeCreated")) ?: Date()))
        list("Impacts").add(impact)
        return result(true, message)
    }

    private fun teamOf(filter: JsonObject): JsonObject? = list("Teams").firstOrNull { it.str("Id") == filter.str("TeamId") }

    /** A team with the device kinds its players wear. */
    private fun teamJson(team: JsonObject): JsonObject {
        val out = team.deepCopy()
        val types = teamDevices(team.str("Id")!!).mapNotNull { it.str("DeviceTypeId") }
        out.addProperty("hasCue1", CUE in types)
        out.addProperty("hasCuePlus", CUE_PLUS in types)
        out.addProperty("hasVector", VECTOR in types)
        return out
    }

    private fun teamDevices(teamId: String): List<JsonObject> {
        val players = list("Players").filter { it.str("TeamId") == teamId }.mapNotNull { it.str("Id") }.toSet()
        return list("Devices").filter { it.str("PlayerId") in players }
    }

    /** The impacts of the filter's org and team in its time window, highest G first, as AlertImpacts. */
    private fun impactsIn(filter: JsonObject): List<JsonObject> {
        val team = teamOf(filter) ?: return emptyList()
        if (filter.str("OrgId") != null && team.str("OrgId") != filter.str("OrgId")) return emptyList()
        val from = parse(filter.str("StartTime")) ?: Date(0)
        val to = parse(filter.str("EndTime")) ?: Date(Long.MAX_VALUE)
        return list("Impacts").filter { it.str("TeamId") == team.str("Id") }
            .filter { val t = parse(it.str("Time"))!!; !t.before(from) && !t.after(to) }
            .sortedByDescending { it.int("LinearAcceleration") }
            .map { impact ->
                val player = list("Players").firstOrNull { it.str("Id") == impact.str("PlayerId") }
                val out = impact.deepCopy()
                out.addProperty("PlayerName", player?.let { fullName(it) })
                out.addProperty("JerseyNumber", player?.int("JerseyNumber") ?: 0)
                out.addProperty("Alert", impact.int("LinearAcceleration") >= team.int("HighG"))
                out
            }
    }

    private fun topByPlayer(filter: JsonObject, counted: (JsonObject) -> Boolean): JsonObject {
        val take = filter.int("Take").let { if (it > 0) it else 5 }
        val counts = impactsIn(filter).filter(counted).groupBy { it.str("PlayerName") ?: "" }
            .map { (name, impacts) -> name to impacts.size }.sortedByDescending { it.second }.take(take)
        return result(true, counts.map { entry(it.first, it.second) })
    }

    private fun entry(name: String, value: Int) = mapOf("Name" to name, "Value" to value.toString())

    private fun fullName(player: JsonObject): String {
        val name = player.getAsJsonObject("Name")
        return "${name.str("First")} ${name.str("Last")}"
    }

    private fun playerJson(player: JsonObject): JsonObject {
        val out = player.deepCopy()
        out.add("Devices", JsonArray().also { a ->
            list("Devices").filter { it.str("PlayerId") == player.str("Id") }.forEach { a.add(deviceJson(it, localFormat())) }
        })
        return out
    }

    private fun deviceJson(device: JsonObject, format: SimpleDateFormat): JsonObject {
        val out = device.deepCopy()
        parse(device.str("LastHeartbeatTime"))?.let { out.addProperty("LastHeartbeatTime", format.format(it)) }
        return out
    }

    /** An occasion is active until its end time. */
    private fun occasionJson(occasion: JsonObject): JsonObject {
        val out = occasion.deepCopy()
        out.addProperty("IsActive", parse(occasion.str("EndTime"))?.after(Date()) ?: true)
        return out
    }

    private fun store(name: String, body: JsonObject): JsonObject {
        val record = body.deepCopy()
        record.addProperty("Id", UUID.randomUUID().toString())
        list(name).add(record)
        return result(true, record)
    }

    private fun replace(name: String, body: JsonObject): JsonObject {
        val records = list(name)
        val index = records.indexOfFirst { it.str("Id") == body.str("Id") }
        if (index < 0) return result(false, message = "Not found")
        records[index] = body.deepCopy()
        return result(true, body)
    }

    // ---------- SignalR hub ----------

    private fun signalR(exchange: HttpExchange, path: List<String>, query: Map<String, String>) {
        if (userOf(query["token"]) == null) {
            send(exchange, 401, "{}")
            return
        }
        // This negotiate answer holds only ConnectionToken, ConnectionId and ProtocolVersion,
        // where an ASP.NET SignalR server also sends fields such as Url, KeepAliveTimeout,
        // DisconnectTimeout and TryWebSockets.
        when (path.firstOrNull()) {
            "negotiate" -> send(exchange, 200, gson.toJson(mapOf("ConnectionToken" to UUID.randomUUID().toString(),
                "ConnectionId" to UUID.randomUUID().toString(), "ProtocolVersion" to "1.3")))
            "connect" -> {
                val client = HubClient(query["orgId"] ?: "")
                hubClients.add(client)
                exchange.responseHeaders.add("Content-Type", "text/event-stream")
                exchange.sendResponseHeaders(200, 0)
                try {
                    exchange.responseBody.use { out ->
                        event(out, "initialized")
                        // Between pushed messages this stub writes nothing on the stream, where an
                        // ASP.NET SignalR server sends periodic keep-alive messages.
                        while (true) {
                            val message = client.queue.take()
                            if (message.isEmpty()) break
                            event(out, message)
                        }
                    }
                } finally {
                    hubClients.remove(client)
                }
            }
            else -> send(exchange, 404, "{}")
        }
    }

    private fun event(out: OutputStream, data: String) {
        out.write("data: $data\n\n".toByteArray(Charsets.UTF_8))
        out.flush()
    }

    private fun pushToHub(orgId: String, method: String, argument: String) {
        val invocation = JsonObject()
        invocation.addProperty("H", "SignalRHub")
        invocation.addProperty("M", method)
        invocation.add("A", JsonArray().also { it.add(argument) })
        // The pushed message carries only the M array, without the C message id that an ASP.NET
        // SignalR server adds to each message.
        val message = JsonObject()
        message.add("M", JsonArray().also { it.add(invocation) })
        hubClients.filter { it.orgId == orgId }.forEach { it.queue.put(message.toString()) }
    }

    companion object {
        private const val CUE = "38a47c80-71da-4e12-ae28-0b51c160ef89"
        private const val CUE_PLUS = "80ce30ac-4bc9-4bb5-8fec-6adfbcdd0bf0"
        private const val VECTOR = "5755d771-4a12-4ee5-bb29-1fcf85401e1f"

        /** Common.gson's date form in the app: local time, no zone. */
        fun localFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        /** DeviceService's date form. */
        fun zonedFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        fun isoFormat() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX")

        /** Reads the app's date texts: ISO 8601 with or without a zone, or the app's local display form. */
        fun parse(text: String?): Date? {
            if (text.isNullOrBlank()) return null
            return try {
                DateTime.parse(text.replace(Regex("([+-]\\d\\d)(\\d\\d)$"), "$1:$2")).toDate()
            } catch (e: IllegalArgumentException) {
                SimpleDateFormat("MM-dd-yyyy hh:mm:ss a").parse(text)
            }
        }

        private fun isUuid(s: String) = s.length == 36 && s.count { it == '-' } == 4

        /** Seed times are written relative to now: "now-90m", "now+2h", "now-1d". */
        private fun resolveTimes(seed: String): String =
            Regex("\"now([+-]\\d+)([mhd])\"").replace(seed) { m ->
                val amount = m.groupValues[1].toLong()
                val unit = when (m.groupValues[2]) { "m" -> TimeUnit.MINUTES; "h" -> TimeUnit.HOURS; else -> TimeUnit.DAYS }
                "\"" + localFormat().format(Date(System.currentTimeMillis() + unit.toMillis(amount))) + "\""
            }

        private fun JsonObject.str(name: String): String? = get(name)?.takeUnless { it.isJsonNull }?.asString
        private fun JsonObject.int(name: String): Int = get(name)?.takeUnless { it.isJsonNull }?.asInt ?: 0
        private fun JsonObject.bool(name: String): Boolean = get(name)?.takeUnless { it.isJsonNull }?.asBoolean ?: false
    }
}

fun main(args: Array<String>) {
    val port = (args.getOrNull(0) ?: System.getProperty("stub.port", "8080")).toInt()
    val server = BackendServer(port, File(args.getOrNull(1) ?: "stubs/seed.json")).start()
    println("Stand-in back end on http://127.0.0.1:${server.port}/api/ (SignalR at /signalr/)")
    Thread.currentThread().join()
}
