/*
 * Declares the server endpoints and builds one Retrofit service for the current base URL, reusing
 * it until that URL changes. It also offers onReply, so callers receive reply bodies on the main
 * thread while connection failures become a toast.
 */
package com.seltero.apponline.retrofit

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

/** The app's server calls: each posts a JSON body and gets a JSON object back. */
interface ApiService {
    /**
     * Every endpoint takes and returns a raw Gson JsonObject, so field names are checked only at
     * runtime by the callers.
     */
    @POST("SliderimageApi") fun SliderimageApi(@Body params: JsonObject): Call<JsonObject>
    @POST("getdashboardData") fun getdashboardData(@Body params: JsonObject): Call<JsonObject>
    @POST("starlinegamedata") fun starlinegamedata(@Body params: JsonObject): Call<JsonObject>
    @POST("refreshAmtApi") fun refreshAmtApi(@Body params: JsonObject): Call<JsonObject>
    @POST("CheckuserUpinumberAPI") fun CheckuserUpinumberAPI(@Body params: JsonObject): Call<JsonObject>
    @POST("AddusernumberAPI") fun AddusernumberAPI(@Body params: JsonObject): Call<JsonObject>
    @POST("updatefcm") fun updatefcm(@Body params: JsonObject): Call<JsonObject>
    @POST("notificationsetting") fun notificationsetting(@Body params: JsonObject): Call<JsonObject>
    @POST("userLogin") fun userLogin(@Body params: JsonObject): Call<JsonObject>
    @POST("sendOtp") fun sendOtp(@Body params: JsonObject): Call<JsonObject>
    @POST("verifyOtp") fun verifyOtp(@Body params: JsonObject): Call<JsonObject>
}

object RetrofitClient {
    /** The server's address: the system property app.server, else the stand-in on this machine. */
    var baseUrl: String = System.getProperty("app.server") ?: "http://localhost:8089/"

    /**
     * Pairs the built service with the URL it was built for, letting service detect a changed
     * baseUrl.
     */
    private var built: Pair<String, ApiService>? = null

    /**
     * Rebuilds when baseUrl differs from the cached one, as after a test sets baseUrl; the
     * executor posts every callback to the main looper so handlers may touch views.
     */
    val service: ApiService
        get() = built?.takeIf { it.first == baseUrl }?.second ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
            .build()
            .create(ApiService::class.java)
            .also { built = baseUrl to it }
}

/** Enqueues the call; the reply's body goes to onReply, a failure to reach the server is a toast. */
fun Call<JsonObject>.onReply(context: Context, onReply: (JsonObject?) -> Unit) = enqueue(object : Callback<JsonObject> {
    // For error statuses Retrofit gives a null body, so handlers must accept null.
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) = onReply(response.body())

    // The caller's onReply is not called here, so a caller waiting on it gets only the toast.
    override fun onFailure(call: Call<JsonObject>, t: Throwable) =
        Toast.makeText(context.applicationContext, "Unable to Connect to Internet", Toast.LENGTH_LONG).show()
})
