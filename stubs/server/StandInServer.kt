// Stand-in for the app's server, which is not published: a small HTTP server on this machine
// (the JDK's HttpServer and Gson) that answers every call the app makes from its data file,
// data.json beside it, and keeps what the app sends while it runs. It also stands in for the SMS
// gateway: each one-time code it makes is written to its output.
package standin

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlin.random.Random

class StandInServer(val data: JsonObject = load()) {
    private lateinit var http: HttpServer
    /** The one-time codes sent, by user token: the SMS gateway's outbox. */
    val otps = HashMap<String, String>()

    val url get() = "http://localhost:${http.address.port}/"

    fun start(port: Int = 0): StandInServer {
        http = HttpServer.create(InetSocketAddress("localhost", port), 0)
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
        http.start()
        return this
    }

    fun stop() = http.stop(0)

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/")
        if (path.startsWith("images/")) {
            val image = javaClass.getResourceAsStream("/" + path.removePrefix("images/"))
            if (image == null) return exchange.sendResponseHeaders(404, -1)
            exchange.responseHeaders.add("Content-Type", "image/png")
            return send(exchange, image.readBytes())
        }
        val request = Gson().fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java)
        val base = "http://${exchange.requestHeaders.getFirst("Host")}/"
        exchange.responseHeaders.add("Content-Type", "application/json")
        send(exchange, answer(path, request, base).toString().toByteArray())
    }

    private fun send(exchange: HttpExchange, bytes: ByteArray) {
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    @Synchronized
    fun answer(call: String, request: JsonObject, base: String): JsonObject {
        if (request.text("app_key") != data.text("app_key")) return reply(false, "Invalid app key")
        val settings = data.getAsJsonObject("settings")
        when (call) {
            "SliderimageApi" -> return reply(true, "Slider images").also { reply ->
                reply.add("sliderdata", JsonArray().apply {
                    data.getAsJsonArray("sliders").forEach { image ->
                        add(JsonObject().apply { addProperty("slider_image", base + "images/" + image.asString) })
                    }
                })
            }
            "starlinegamedata" -> return reply(true, "Gali Desawar games").also { reply ->
                reply.add("web_galidessar_chart_url", settings["web_galidessar_chart_url"])
                reply.add("result", data.getAsJsonArray("gali_games"))
            }
            "userLogin" -> return login(request)
        }
        val user = users().firstOrNull { it.text("token") == request.text("unique_token") }
            ?: return reply(false, "User not found")
        return when (call) {
            "getdashboardData" -> reply(true, "Dashboard").also { reply ->
                settings.entrySet().forEach { (key, value) -> reply.add(key, value) }
                reply.add("wallet_amt", user["wallet_amt"])
                reply.add("account_block_status", user["account_block_status"])
                reply.add("device_result", user.getAsJsonArray("devices"))
                reply.add("result", data.getAsJsonArray("games"))
            }
            "refreshAmtApi" -> reply(true, "Limits").also { reply ->
                listOf("min_transfer", "max_transfer", "min_withdrawal", "max_withdrawal")
                    .forEach { reply.add(it, settings[it]) }
            }
            "CheckuserUpinumberAPI" -> reply(true, "Payment details").also { reply ->
                val fields = listOf("paytm_number", "google_pay_number", "phone_pay_number")
                // A user who has saved no number yet has no payment details row.
                reply.add("payment_details", JsonArray().apply {
                    if (fields.any { user.text(it) != "" }) add(JsonObject().apply { fields.forEach { add(it, user[it]) } })
                })
            }
            "AddusernumberAPI" -> {
                val (field, sent) = when (request.text("upi_type")) {
                    "1" -> "paytm_number" to "paytm_no"
                    "2" -> "google_pay_number" to "google_pay_no"
                    else -> "phone_pay_number" to "phon_pay_no"
                }
                user.addProperty(field, request.text(sent))
                reply(true, "Number saved successfully")
            }
            "updatefcm" -> keep(user, "fcm_token", request.text("fcm_token"), "Token updated")
            "notificationsetting" ->
                keep(user, "notification_status", request.text("notification_status"), "Notification setting saved")
            "sendOtp" -> {
                val otp = Random.nextInt(1000, 10000).toString()
                otps[user.text("token")] = otp
                println("SMS to ${user.text("mobile")}: your OTP is $otp")
                reply(true, "OTP sent to your mobile number")
            }
            "verifyOtp" -> {
                val kept = otps[user.text("token")]
                if (kept != null && kept == request.text("otp")) {
                    otps.remove(user.text("token"))
                    reply(true, "OTP verified")
                } else {
                    reply(false, "Wrong OTP")
                }
            }
            else -> reply(false, "Unknown call $call")
        }
    }

    /** Checks the mobile number and password, and records the device the user logs in from. */
    private fun login(request: JsonObject): JsonObject {
        val user = users().firstOrNull { it.text("mobile") == request.text("mobile") }
        if (user == null || user.text("password") != request.text("password")) {
            return reply(false, "Invalid mobile number or password")
        }
        val devices = user.getAsJsonArray("devices")
        if (devices.none { it.asJsonObject.text("device_id") == request.text("device_id") }) {
            devices.add(JsonObject().apply {
                addProperty("device_id", request.text("device_id"))
                addProperty("security_pin_status", "0")
                addProperty("logout_status", "0")
            })
        }
        return reply(true, "Login successful").also { reply ->
            reply.addProperty("unique_token", user.text("token"))
            reply.addProperty("user_name", user.text("name"))
            reply.addProperty("mobile", user.text("mobile"))
        }
    }

    private fun keep(user: JsonObject, field: String, value: String, message: String): JsonObject {
        user.addProperty(field, value)
        return reply(true, message)
    }

    fun users(): List<JsonObject> = data.getAsJsonArray("users").map { it.asJsonObject }

    private fun reply(status: Boolean, message: String) = JsonObject().apply {
        addProperty("status", status.toString())
        addProperty("msg", message)
    }

    private fun JsonObject.text(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""

    companion object {
        fun load(): JsonObject =
            Gson().fromJson(StandInServer::class.java.getResource("/data.json")!!.readText(), JsonObject::class.java)
    }
}
