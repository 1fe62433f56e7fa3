/*
 * Runs the home screen: it shows the game lists, the wallet entry points, the side drawer and the
 * bottom navigation, and it keeps them in step with server data. onCreate first builds the session
 * and device id, then wires views through initValues, then attaches listeners. Every onResume
 * enqueues four Retrofit calls at once: wallet limits, saved UPI numbers, dashboard data and the
 * Gali Desawar list. Their callbacks write shared fields such as Betting_status,
 * transferAmountStatus, withdrawStatus, the limits and the contact numbers, and click listeners
 * read these later, so a click before a response uses the field's default. The dashboard callback
 * ends in checkConditions, which sets visibility, may send the user to maintenance or login, and
 * may show the update dialog. UPI numbers are confirmed by OtpVerifyActivity through
 * startActivityForResult, and onActivityResult posts the confirmed number to the server.
 */
package com.seltero.apponline

import android.Manifest
import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.util.Log
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Switch
import android.widget.TextView
import android.widget.Toast

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.denzcoskun.imageslider.ImageSlider
import com.denzcoskun.imageslider.constants.ScaleTypes
import com.denzcoskun.imageslider.models.SlideModel
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.gtmatkanew.android.AppKeyHolderClass
import com.seltero.apponline.all_adapter.HomeRecyclerAdapter
import com.seltero.apponline.all_adapter.StarlineGameAdapter
import com.seltero.apponline.bating.BatTimeActivity
import com.seltero.apponline.bating.ToperHistoryActivity
import com.seltero.apponline.common.CheckUpdateFlag
import com.seltero.apponline.common.ContactUs
import com.seltero.apponline.common.GameRates
import com.seltero.apponline.common.HowtoplayActivity
import com.seltero.apponline.common.UnderMaintenance
import com.seltero.apponline.databinding.ActivityHomeBinding
import com.seltero.apponline.login.LoginActivity
import com.seltero.apponline.login.OtpVerifyActivity
import com.seltero.apponline.model.Gamedataholder
import com.seltero.apponline.model.StarlineGamedataholder
import com.seltero.apponline.profile.AddBankDetailsActivity
import com.seltero.apponline.profile.PasswordBadloActivity
import com.seltero.apponline.profile.ProfileDetails
import com.seltero.apponline.realtask.GalidesawarGameActivity
import com.seltero.apponline.realtask.RealStarlineActivity
import com.seltero.apponline.retrofit.RetrofitClient
import com.seltero.apponline.session.MySession
import com.seltero.apponline.transfer.PointTransferActivity
import com.seltero.apponline.transfer.PointWithdrawActivity
import com.seltero.apponline.transfer.UserWalletActivity
import com.seltero.apponline.web.ChartDraw

import im.delight.android.webview.AdvancedWebView

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
    AdvancedWebView.Listener {
    /**
     * Assigned in initValues. Both the swipe gesture and the bottom-bar refresh item rerun
     * retrofitgamedata and clear the spinner right away, because that call is asynchronous and has
     * its own overlay.
     */
    lateinit var swipetorefresh: SwipeRefreshLayout
    lateinit var homesliderimage: ImageSlider
    /**
     * Filled from home_text by the dashboard callback; with the key absent, the
     * ?.asString.toString() chain yields the text "null", not null. checkConditions renders it as
     * HTML in the marquee.
     */
    var hometxt: String? = null
    private var waNumberGetIntent: String? = null
    lateinit var session: MySession
    lateinit var naviUserName: TextView
    lateinit var naviUserFirstLetter: TextView
    lateinit var menuItemAddpoints: LinearLayout
    lateinit var menuItemWithdrawpoints: LinearLayout
    lateinit var menuItemTransferpoints: LinearLayout
    /**
     * This device's Settings.Secure.ANDROID_ID. checkConditions logs out when it is missing from
     * the device_result ids, and the retrofitgamedata loop uses it to choose whose pin and logout
     * flags to copy.
     */
    lateinit var checkDeviceId: String
    lateinit var app_key: AppKeyHolderClass
    /**
     * Starts as true. checkConditions replaces it with false before it shows the update dialog, so
     * the dialog appears at most once per activity instance even though every resume reruns the
     * checks.
     */
    private lateinit var checkUpdateFlag: CheckUpdateFlag
    lateinit var getdoublepanavalue: TextView
    lateinit var getsingelpanavalue: TextView
    lateinit var gettripplepanavalue: TextView
    lateinit var getsingeldigitvalue: TextView
    private lateinit var starlineGame: LinearLayout
    lateinit var progressBar: RelativeLayout
    lateinit var navigationView: NavigationView
    private lateinit var naviUserPhone: TextView
    private lateinit var profileNavigationItem: RelativeLayout
    lateinit var winHistoryNavigationItem: LinearLayout
    lateinit var bidHistoryNavigationItem: LinearLayout
    lateinit var gameRateNavigationItem: RelativeLayout
    lateinit var shareNavigationItem: RelativeLayout
    lateinit var contactUsNavigationItem: RelativeLayout
    lateinit var ratingNavigationItem: RelativeLayout
    lateinit var howToPlayNavigationItem: RelativeLayout
    lateinit var changePasswordNavigationItem: RelativeLayout
    lateinit var logoutNavigationItem: RelativeLayout
    lateinit var gameChartNavigationItem: RelativeLayout
    lateinit var menuItemphonepe: RelativeLayout
    lateinit var menuItempaytm: RelativeLayout
    lateinit var walletNavigationItem: LinearLayout
    lateinit var drawerLayout: DrawerLayout
    lateinit var menuItemgpay: RelativeLayout
    /**
     * Set from maintainence_msg_status; only the value "1" opens UnderMaintenance, with
     * maintainMessage as its "message" extra.
     */
    var maintainStatus: String? = null
    /**
     * updateMessage, updateLinkBtn and updateActionBtn hold the texts that showUpdateDialog puts
     * on its message and two buttons; they keep "none" until a dashboard response arrives.
     */
    var updateMessage: String = "none"
    var updateLinkBtn: String = "none"
    var updateActionBtn: String = "none"
    /**
     * Set to "1.0" in onCreate. checkConditions compares it with the server versions after
     * dropping the dots, so "1.0" counts as 10.
     */
    private var appVersion: String = "empty"
    var appCurrentVersion: String = "empty"
    var appMinimumVersion: String = "empty"
    /**
     * checkSecurityPin and checkLogoutStatus are overwritten only when a device_result entry
     * matches checkDeviceId, and they are not reset between responses. The value "1" in either one
     * logs the user out.
     */
    var checkSecurityPin: String = "null"
    var checkLogoutStatus: String = "null"
    /**
     * Rebuilt from device_result on each successful dashboard response. A response with an empty
     * or absent array leaves it empty, and checkConditions then logs out because checkDeviceId is
     * not in it.
     */
    var deviceArrayList: MutableList<String> = ArrayList()
    /**
     * Read by the transfer menu: "0" shows a toast, and any other value, including the empty
     * string before the first response, opens PointTransferActivity. It is also passed to the
     * wallet screens as "transfer_status".
     */
    var transferAmountStatus: String = ""
    var telegramNum: String = ""
    /**
     * Request code for startActivityForResult. showdialog sets it when a dialog is built, so the
     * dialog built last decides which branch of onActivityResult will handle the result.
     */
    private var upiCode = 0
    var Share_msg: String = ""
    var appLink: String = ""
    /**
     * The three saved UPI numbers prefill showdialog. retrofitCheckNumber loads them, and
     * retrofitAddnumber updates one of them after a successful save.
     */
    var registernumberget_Paytm: String = ""
    var registernumberget_Googlepay: String = ""
    var registernumberget_phonepe: String = ""
    /**
     * Holds the dialog's number across the OTP round trip, because onActivityResult gets no number
     * back from OtpVerifyActivity and sends this field instead.
     */
    var enteredNumber: String = ""
    /**
     * minTransfer, Max_Transfer, Min_Withdraw and maxWithdraw are strings filled by
     * retrofitRefreshAmt. The withdraw screen receives its limits under the same "min_transfer"
     * and "max_transfer" extra keys that the transfer screen uses.
     */
    var maxWithdraw: String = "0"
    var minTransfer: String = "0"
    var Max_Transfer: String = "0"
    var Min_Withdraw: String = "0"
    /**
     * Filled from the dashboard's mobile_no. The WhatsApp buttons and the phone card use it, so
     * before the first response they get an empty number.
     */
    var whatsapp_mobilenumber: String = ""
    /**
     * Only the value "0" makes checkConditions clear the login flag and start LoginActivity.
     */
    var accountBlockStatus: String = ""
    var withdrawStatus: String = ""
    private lateinit var binding: ActivityHomeBinding
    var maintainMessage: String = ""

    /**
     * Refilled from the dashboard "result" array on each success; it is cleared first so that the
     * games do not pile up across resumes.
     */
    var adapterArrayList: ArrayList<Gamedataholder> = ArrayList()
    var sliderImages: ArrayList<SlideModel> = ArrayList()
    lateinit var userbackBUT: ImageView
    lateinit var bidhistoryBUT: Button
    lateinit var winhistoryBUT: Button
    lateinit var startline_chartIV: ImageView

    private val notificationChannelId = "notification"

    var galiDesawarChartUrl: String = ""
    /**
     * Cleared at the start of every GaliDesawargamedata call, before the request is sent, and
     * refilled in its success callback.
     */
    var galiDesawarGames: ArrayList<StarlineGamedataholder> = ArrayList()
    /**
     * Server flag that drives most visibility: "1" shows the wallet, history and bottom-bar
     * controls, and any other value hides them (see checkConditions). It is empty until the first
     * dashboard response, and it is copied into the "method" preference and into each
     * Gamedataholder.
     */
    var Betting_status: String = ""


    /**
     * Registered while the activity is being constructed, because registerForActivityResult must
     * run before the activity is created. The grant result is ignored.
     */
    private val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The title feature request must come before setContentView, so these window changes run
        // before super.onCreate and the inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        supportActionBar?.hide()
        window?.statusBarColor = ContextCompat.getColor(this@HomeActivity,R.color.primaryDark)

        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The session is built before initValues, which reads the username, mobile number and
        // WhatsApp number from it.
        session = MySession(applicationContext)
        checkDeviceId = Settings.Secure.getString(applicationContext.contentResolver, Settings.Secure.ANDROID_ID)
        checkUpdateFlag = CheckUpdateFlag(true)
        appVersion = "1.0"

        // initValues assigns the lateinit views that the listeners below use; attaching a listener
        // before this call would throw UninitializedPropertyAccessException.
        initValues()
        // The slider loads once per creation, unlike the dashboard and the other lists, which
        // reload on every onResume.
        retrofitImageslider()

        binding.content.centerIcon.setOnClickListener {
            retrofitgamedata()

        }

        FirebaseApp.initializeApp(this)

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU); on older
        // versions no request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS)
                != PackageManager.PERMISSION_GRANTED) {
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
        // Fetches the FCM token asynchronously and posts it to the server; FirebaseApp was
        // initialised just above.
        getToken()


        binding.content. llTelegram.setOnClickListener {
            // telegramNum starts empty, so the snackbar shows until the server returns a
            // telegram_no that is not empty.
            if (telegramNum.isNotEmpty()) {
                AppDelegate.openTelegramByPhone(this, telegramNum)
            } else {
                Extensions.showSnackbar(binding.root, "Telegram Number is not available")
            }
        }

        // Returning true marks the tapped item as selected; the else branch returns false so that
        // unknown ids are not selected.
        binding.content.bottomNavigation.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_bids -> {
                    startActivity(Intent(this@HomeActivity, MyBidsActivity::class.java))
                    true
                }
                R.id.nav_gamerate -> {
                    startActivity(Intent(this@HomeActivity, GameRates::class.java))
                    true
                }

                R.id.nav_wallet -> {
                    val intent = Intent(this@HomeActivity, WalletActivity::class.java)
                    // The wallet screen gets the status flags as they stand when tapped, which is
                    // empty for transfer and empty for withdraw if the dashboard has not answered
                    // yet.
                    intent.putExtra("transfer_status", transferAmountStatus)
                    intent.putExtra("withdraw_status", withdrawStatus)
                    startActivity(intent)
                    true
                }
                R.id.navRefresh->{
                    retrofitgamedata()
                    swipetorefresh.isRefreshing = false
                    true
                }
                R.id.navSupports->{
                    startActivity(Intent(this@HomeActivity, ContactUs::class.java))
                    true
                }
                else -> {
                    false
                }
            }

        }


        // Each drawer entry below starts its screen and then closes the drawer, so the drawer is
        // shut when the user comes back.
        profileNavigationItem.setOnClickListener {
            startActivity(Intent(this@HomeActivity, ProfileDetails::class.java))
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        walletNavigationItem.setOnClickListener {
            val intent = Intent(this@HomeActivity, UserWalletActivity::class.java)
            intent.putExtra("transfer_status", transferAmountStatus)
            intent.putExtra("withdraw_status", withdrawStatus)
            startActivity(intent)
            drawerLayout.closeDrawer(GravityCompat.START)
        }

        binding.navHeader.addBankDetails.setOnClickListener {
            startActivity(
                Intent(
                    this@HomeActivity,
                    AddBankDetailsActivity::class.java
                )
            )
            drawerLayout.closeDrawer(GravityCompat.START)
        }

        // Passes the withdrawal limits from retrofitRefreshAmt; until that call succeeds, both
        // limits are "0".
        menuItemWithdrawpoints.setOnClickListener {
            val intent = Intent(this@HomeActivity, PointWithdrawActivity::class.java)
            intent.putExtra("min_transfer", Min_Withdraw)
            intent.putExtra("max_transfer", maxWithdraw)
            intent.putExtra("withdraw_status", withdrawStatus)
            startActivity(intent)
            drawerLayout.closeDrawer(GravityCompat.START)
        }

        // Same launch as the drawer withdraw entry, for the withdraw button in the main content.
        binding.content.llWithdraw.setOnClickListener {
            val intent = Intent(this@HomeActivity, PointWithdrawActivity::class.java)
            intent.putExtra("min_transfer", Min_Withdraw)
            intent.putExtra("max_transfer", maxWithdraw)
            intent.putExtra("withdraw_status", withdrawStatus)
            startActivity(intent)
            drawerLayout.closeDrawer(GravityCompat.START)
        }

        menuItemTransferpoints.setOnClickListener {

            // The check is for the exact text "0"; the value comes from transfer_point_status with
            // quotes stripped.
            if (transferAmountStatus == "0") {
                Toast.makeText(
                    this@HomeActivity,
                    "Transfer is not Available at this moment, Please Contact to Admin",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                val intent = Intent(this@HomeActivity, PointTransferActivity::class.java)
                intent.putExtra("min_transfer", minTransfer)
                intent.putExtra("max_transfer", Max_Transfer)
                intent.putExtra("transfer_status", transferAmountStatus)
                startActivity(intent)
                drawerLayout.closeDrawer(GravityCompat.START)
            }
        }
        // showdialog maps "1" to registernumberget_Paytm, "2" to registernumberget_Googlepay and
        // "3" to registernumberget_phonepe; the same code later selects the field in
        // retrofitAddnumber.
        menuItempaytm.setOnClickListener {
            showdialog("1").show()
        }
        menuItemphonepe.setOnClickListener {
            showdialog("3").show()
        }

        menuItemgpay.setOnClickListener {
            showdialog("2").show()
        }


        // Open win history
        winHistoryNavigationItem.setOnClickListener {
            val intent_2 = Intent(this@HomeActivity, ToperHistoryActivity::class.java)
            intent_2.putExtra("history_win", "home")
            startActivity(intent_2)
            drawerLayout.closeDrawer(GravityCompat.START)
        }


        // Open bid history
        bidHistoryNavigationItem.setOnClickListener {
            val intent_2 = Intent(this@HomeActivity, BatTimeActivity::class.java)
            intent_2.putExtra("history_bid", "home")
            startActivity(intent_2)
            drawerLayout.closeDrawer(GravityCompat.START)
        }

        gameRateNavigationItem.setOnClickListener {
            startActivity(Intent(this@HomeActivity, GameRates::class.java))
            drawerLayout.closeDrawer(GravityCompat.START)
        }

        shareNavigationItem.setOnClickListener {
            AppDelegate.shareApp(this@HomeActivity)
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        contactUsNavigationItem.setOnClickListener {
            startActivity(Intent(this@HomeActivity, ContactUs::class.java))
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        // startActivity throws ActivityNotFoundException when no app handles the store URI; the
        // catch keeps that from crashing the activity, and the drawer still closes.
        ratingNavigationItem.setOnClickListener {
            try {
                val uri = Uri.parse("market://details?id=$packageName")
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        changePasswordNavigationItem.setOnClickListener {
            startActivity(
                Intent(
                    this@HomeActivity,
                    PasswordBadloActivity::class.java
                )
            )
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        howToPlayNavigationItem.setOnClickListener {
            startActivity(Intent(this@HomeActivity, HowtoplayActivity::class.java))
            drawerLayout.closeDrawer(GravityCompat.START)
        }

        gameChartNavigationItem.setOnClickListener {
            startActivity(Intent(this@HomeActivity, ChartDraw::class.java))
            drawerLayout.closeDrawer(GravityCompat.START)
        }
        // On confirmation the language resets to "en" and the login flag is cleared. The
        // CLEAR_TASK and NEW_TASK flags plus finishAffinity remove this task's activities, so Back
        // cannot return to the home screen.
        logoutNavigationItem.setOnClickListener {
            AlertDialog.Builder(this@HomeActivity)
                .setMessage("Are you sure want to logout?")
                .setCancelable(false)
                .setPositiveButton("Yes") { dialog, which ->
                    val session = MySession(this@HomeActivity)
                    session.languageCode = "en"
                    AppDelegate.ChangeLanguage(this@HomeActivity, "en")
                    this@HomeActivity.session.login = false
                    drawerLayout.closeDrawer(GravityCompat.START)
                    val intent_2 = Intent(this@HomeActivity, LoginActivity::class.java)
                    intent_2.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent_2)
                    finishAffinity()
                }
                .setNegativeButton("No", null)
                .show()
        }
        // retrofitgamedata shows its own progress overlay, so the swipe spinner is cleared at once
        // rather than when the response arrives.
        swipetorefresh.setOnRefreshListener {
            retrofitgamedata()
            swipetorefresh.isRefreshing = false
        }


        // The chosen language takes effect through attachBaseContext when an activity is next
        // created.
        binding.navHeader.chooseLanguage.setOnClickListener {
            startActivity(
                Intent(
                    this@HomeActivity,
                    ChooseLanguageActivity::class.java
                )
            )
            drawerLayout.closeDrawer(GravityCompat.START)
        }

        binding.content.tvAmount.setOnClickListener {
            val intent = Intent(this@HomeActivity, UserWalletActivity::class.java)
            intent.putExtra("transfer_status", transferAmountStatus)
            intent.putExtra("withdraw_status", withdrawStatus)
            startActivity(intent)
        }

        // Both Gali Desawar entry points pass the current Betting_status, which is empty if the
        // dashboard has not answered yet.
        binding.navHeader.galiDiswar.setOnClickListener {
            var intent = Intent(this, GalidesawarGameActivity::class.java)
            intent.putExtra("betting_status", Betting_status)
            startActivity(intent)
        }
        binding.content.playGaliDesh.setOnClickListener {
            var intent = Intent(this, GalidesawarGameActivity::class.java)
            intent.putExtra("betting_status", Betting_status)
            startActivity(intent)

        }
        starlineGame.setOnClickListener {
            startActivity(Intent(this@HomeActivity, RealStarlineActivity::class.java))

        }
        // setChecked runs before the listener is attached, so the stored state shown at start does
        // not trigger a server call.
        val notificationSwitch = findViewById<Switch>(R.id.notificationSwitch)
        notificationSwitch.setChecked(session.notificationStatus)
        // The session flag is written before the request is sent, and a failed request does not
        // change it, so the switch and the stored value keep the new setting either way.
        notificationSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                session.notificationStatus = isChecked
                sendNotificationcontrol("1")
                AppDelegate.showToast(this@HomeActivity, "Notification Enabled")
            } else {
                session.notificationStatus = false
                sendNotificationcontrol("0")
                AppDelegate.showToast(this@HomeActivity, "Notification Disabled")
            }

        }
        setHeadline()

    }
    /**
     * Runs before onCreate: the locale comes from the session's languageCode and is applied both
     * as the process default and to a new configuration context. For example, a stored code of
     * "en" gives Locale("en") for every resource this activity loads.
     */
    override fun attachBaseContext(newBase: Context) {
        val session = MySession(newBase)
        val lang = session.languageCode
        val locale = Locale(lang)
        Locale.setDefault(locale)

        val config = Configuration(newBase.resources.configuration)
        config.setLocale(locale)

        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    /**
     * The span runs from the start of "Visit Now" to the end of the text. With an app_name of
     * "Abc", the string is "Abc website : Visit Now", so indexOf gives 14 and the span covers
     * characters 14 to 23. The phrase is built into the same string, so indexOf never returns -1.
     */
    private fun setHeadline() {
        val str = "${getString(R.string.app_name)} website : Visit Now"

        val spanned = SpannableString(str)
        val cs = object : ClickableSpan() {
            override fun onClick(widget: View) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.setData(Uri.parse("https://www.app-website.example/"))
                startActivity(intent)
            }

            // Colours and underlines only the span's range, so the rest of the headline keeps the
            // TextView's own style.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@HomeActivity, R.color.primaryDark)
                ds.isUnderlineText = true
            }
        }
        val visitNowIndex = str.indexOf("Visit Now")
        spanned.setSpan(cs, visitNowIndex, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanned.setSpan(StyleSpan(Typeface.BOLD), visitNowIndex, str.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.content.tvHeadline.text = spanned
        // ClickableSpan gets taps only when the TextView uses LinkMovementMethod; the transparent
        // highlight hides the press colour.
        binding.content.tvHeadline.movementMethod = LinkMovementMethod.getInstance()
        binding.content.tvHeadline.highlightColor = Color.TRANSPARENT

    }

    /**
     * All four requests are enqueued together and finish in any order. Each callback hides the
     * shared overlay on its own, so the first one to finish clears it even while the others are
     * still pending.
     */
    override fun onResume() {
        retrofitRefreshAmt()
        retrofitCheckNumber()
        retrofitgamedata()
        GaliDesawargamedata()

        super.onResume()
    }

    /**
     * Clears sliderImages before the request so that a repeat call would not add the images twice.
     */
    private fun retrofitImageslider() {
        sliderImages.clear()
        myHideShowProgress(true)
        val param = JsonObject()
        param.addProperty("app_key", AppKeyHolderClass().appKey)
        param.addProperty("env_type", "Prod")
        val call: Call<JsonObject> = RetrofitClient.service.SliderimageApi(param)
        call.enqueue(object : Callback<JsonObject?> {
            @SuppressLint("SetTextI18n")
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                if (response.isSuccessful) {
                    // Status is read through toString with the quotes removed, so both a JSON
                    // boolean true and the string "true" pass. An absent key gives "null", which
                    // fails the check.
                    if (response.body()?.get("status").toString().replace("\"", "")
                            .equals("true")
                    ) {
                        val getslider: JsonArray? = response.body()?.getAsJsonArray("sliderdata")
                        // An absent sliderdata array counts as size 0, so the slider gets an empty
                        // list rather than an exception.
                        for (i in 0 until (getslider?.size() ?: 0)) {
                            val slider = getslider?.get(i) as JsonObject
                            val sliderImage =
                                slider.get("slider_image").toString().replace("\"", "")

                            sliderImages.add(SlideModel(sliderImage, ScaleTypes.FIT))
                        }
                        homesliderimage.setImageList(sliderImages)
                        myHideShowProgress(false)
                    } else {
                        Toast.makeText(applicationContext, "No Record Found!", Toast.LENGTH_LONG)
                            .show()
                        myHideShowProgress(false)
                    }
                } else {
                    myHideShowProgress(false)
                }
            }

            // On a network failure only a toast is shown; the slider keeps its previous images.
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                Toast.makeText(this@HomeActivity.applicationContext, "Unable to Connect to Internet", Toast.LENGTH_LONG).show()
                myHideShowProgress(false)
            }

        })

    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call, so no
     * CALL_PHONE permission is used. Before the dashboard answers, the number is empty.
     */
    private fun dialWhatsappNumber() {

        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse("tel:$whatsapp_mobilenumber")
        startActivity(intent)
    }

    private fun initValues() {
        waNumberGetIntent = session.session_Whatappnumber
        swipetorefresh = findViewById(R.id.homeswipe_refresh)
        drawerLayout = findViewById(R.id.drawer_layout)
        progressBar = findViewById(R.id.progressbar2)
        navigationView = findViewById(R.id.nav_view)
        starlineGame = findViewById(R.id.menustarline)

        homesliderimage = findViewById(R.id.home_image_slider)

        // The drawer rows are looked up inside navigationView, where they live, rather than in the
        // activity's content.
        profileNavigationItem = navigationView.findViewById(R.id.menuItemUserProfile)
        menuItemAddpoints = navigationView.findViewById(R.id.menuItemAddpoints)
        menuItemWithdrawpoints = navigationView.findViewById(R.id.menuItemWithdrawpoints)
        menuItemTransferpoints = navigationView.findViewById(R.id.menuItemTransferpoints)
        menuItempaytm = navigationView.findViewById(R.id.menuItempaytm)
        menuItemphonepe = navigationView.findViewById(R.id.menuItemphonepe)
        menuItemgpay = navigationView.findViewById(R.id.menuItemgpay)
        walletNavigationItem = navigationView.findViewById(R.id.menuItemUserWallet)
        winHistoryNavigationItem = navigationView.findViewById(R.id.menuItemUserWinHistory)
        bidHistoryNavigationItem = navigationView.findViewById(R.id.menuItemBidHistory)
        gameRateNavigationItem = navigationView.findViewById(R.id.menuItemGameRate)
        shareNavigationItem = navigationView.findViewById(R.id.menuItemShare)
        contactUsNavigationItem = navigationView.findViewById(R.id.menuItemContact)
        ratingNavigationItem = navigationView.findViewById(R.id.menuItemRating)
        changePasswordNavigationItem = navigationView.findViewById(R.id.menuItemChangePassword)
        logoutNavigationItem = navigationView.findViewById(R.id.menuItemLogout)
        howToPlayNavigationItem = navigationView.findViewById(R.id.menuItemKseKhleGame)
        gameChartNavigationItem = navigationView.findViewById(R.id.menuItemGameChart)
        naviUserFirstLetter = navigationView.findViewById(R.id.userFirstLetter)
        naviUserName = navigationView.findViewById(R.id.nav_usernametxt)
        naviUserPhone = navigationView.findViewById(R.id.nav_phonenumbertxt)

        naviUserName.text = session.session_username
        naviUserPhone.text = session.session_usermobile
        // take(1) on an empty username gives an empty string instead of throwing.
        naviUserFirstLetter.text = session.session_username.take(1)


        // Each RecyclerView gets its own vertical LinearLayoutManager, because a layout manager
        // cannot be shared between two lists.
        val galiLayoutManager = LinearLayoutManager(this)
        galiLayoutManager.orientation = RecyclerView.VERTICAL
        binding.content.galidesawarRecyclerview.layoutManager = galiLayoutManager

        val homeLayoutManager = LinearLayoutManager(this)
        homeLayoutManager.orientation = RecyclerView.VERTICAL
        binding.content.myhomerecyclerview.layoutManager = homeLayoutManager
        // No toolbar is passed and both string ids are 0; the toggle is used for its drawer
        // listener and arrow colour, while ivDrawer opens the drawer.
        val toggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            null,
            0,
            0
        )
        toggle.getDrawerArrowDrawable().setColor(ContextCompat.getColor(this, R.color.white))
        drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        navigationView.setNavigationItemSelectedListener(this)

        // These three drawer rows stay hidden until checkConditions sees Betting_status equal to
        // "1".
        winHistoryNavigationItem.visibility = View.GONE
        bidHistoryNavigationItem.visibility = View.GONE
        gameRateNavigationItem.visibility = View.GONE

        // Switch between the main game list and the Gali Desawar list

        binding.content.homemaingame.setOnClickListener {
            binding.content.homemaingame.setBackgroundResource(R.drawable.button_design_active)
            binding.content.homemaingame.setTextColor(getColor(R.color.white))

            binding.content.homeGalidesawar.setBackgroundResource(R.drawable.button_design_inactive)
            binding.content.homeGalidesawar.setTextColor(getColor(R.color.black))

            binding.content.galidesawarRecyclerview.visibility = View.GONE
            binding.content.myhomerecyclerview.visibility = View.VISIBLE
            binding.content.bottomNavigation.visibility = View.GONE
        }

        binding.content.homeGalidesawar.setOnClickListener {
            binding.content.homeGalidesawar.setBackgroundResource(R.drawable.button_design_active)
            binding.content.homeGalidesawar.setTextColor(getColor(R.color.white))

            binding.content.homemaingame.setBackgroundResource(R.drawable.button_design_inactive)
            binding.content.homemaingame.setTextColor(getColor(R.color.black))

            binding.content.galidesawarRecyclerview.visibility = View.VISIBLE
            binding.content.myhomerecyclerview.visibility = View.GONE
            if (Betting_status == "1") {
                binding.content.bottomNavigation.visibility = View.VISIBLE
            } else {
                binding.navHeader.galiDiswar.visibility = View.GONE
                binding.content.bottomNavigation.visibility = View.GONE
            }
        }

        // Both WhatsApp buttons use the number from the last dashboard response.
        binding.content.llWp.setOnClickListener {
            AppDelegate.openWhatsapp(whatsapp_mobilenumber, this)
        }

        binding.content.llWhatsapp2.setOnClickListener {
            AppDelegate.openWhatsapp(whatsapp_mobilenumber, this)
        }

        binding.content.phoneCard.setOnClickListener {
            dialWhatsappNumber()
        }


        binding.content.ivDrawer.setOnClickListener {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }

    }

    //***********************for all game hide show condition here **** start
    private fun checkConditions() {
        // The constant is written first because maintainStatus is nullable and stays null until a
        // response sets it.
        if ("1" == maintainStatus) {
            val intent_2 = Intent(this@HomeActivity, UnderMaintenance::class.java)
            intent_2.putExtra("message", maintainMessage)
            startActivity(intent_2)
        }
        if (accountBlockStatus == "0") {
            session.login = false
            val intent_2 = Intent(this@HomeActivity, LoginActivity::class.java)
            intent_2.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent_2)
        }


        Log.d("globalbattingstatus", "" + Betting_status)


        // HIDE SHOW MAIN FEATURES

        if(Betting_status=="0"){
            Log.d("condition", "1...")
            binding.content.llFund.visibility = View.GONE
            menuItemAddpoints.setVisibility(View.GONE)
            menuItemWithdrawpoints.setVisibility(View.GONE)
            menuItemTransferpoints.setVisibility(View.GONE)

            binding.content.llWithdraw.visibility = View.GONE
            walletNavigationItem.visibility = View.GONE
            binding.content.tvAmount.visibility=View.GONE
            binding.content.ivWallet.visibility = View.GONE

        }else{
            Log.d("condition", "2...")

            binding.content.llFund.visibility = View.VISIBLE
            menuItemAddpoints.setVisibility(View.VISIBLE)
            menuItemWithdrawpoints.setVisibility(View.VISIBLE)
            menuItemTransferpoints.setVisibility(View.VISIBLE)

            binding.content.llWithdraw.visibility = View.VISIBLE
            walletNavigationItem.visibility = View.VISIBLE
            binding.content.tvAmount.visibility=View.VISIBLE
            binding.content.ivWallet.visibility = View.VISIBLE
            // The fund listeners are attached only when Betting_status is not "0"; before that,
            // tapping these views does nothing.
            binding.content.llFund.setOnClickListener {
                startActivity(Intent(this@HomeActivity,AddPaymentAct::class.java))
            }
            binding.content.llFund.setOnClickListener {
                startActivity(Intent(this@HomeActivity,AddPaymentAct::class.java))
            }
            menuItemAddpoints.setOnClickListener {
                startActivity(Intent(this@HomeActivity,AddPaymentAct::class.java))
                drawerLayout.closeDrawer(GravityCompat.START)
            }
        }

            println("++++++Betting_status  $Betting_status")
            // For "1", the payment-number rows and the history and rate rows appear, while the
            // how-to-play and chart rows are hidden.
            if (Betting_status == "1"){
                /*********************************condition for showing and hiding menu and layout  of main page */
                howToPlayNavigationItem.visibility = View.GONE
                menuItempaytm.visibility = View.VISIBLE
                menuItemphonepe.visibility = View.VISIBLE
                menuItemgpay.visibility = View.VISIBLE
                winHistoryNavigationItem.visibility = View.VISIBLE
                bidHistoryNavigationItem.visibility = View.VISIBLE
                gameRateNavigationItem.visibility = View.VISIBLE
                gameChartNavigationItem.visibility = View.GONE

                binding.content.linearmain.visibility = View.VISIBLE
                binding.content.tvAmount.visibility = View.VISIBLE


                // The marquee is made visible only when hometxt has text; the else branch hides it
                // in every case.
                if (hometxt != null && hometxt!!.isNotEmpty()) {
                    binding.content.marqueeText.visibility = View.VISIBLE
                }
                binding.content.bottomNavigation.visibility = View.VISIBLE
                binding.navHeader.menuItemUserWinHistory.visibility = View.VISIBLE
                binding.navHeader.menuItemBidHistory.visibility = View.VISIBLE
            } else {
                binding.navHeader.menuItemUserWinHistory.visibility = View.GONE
                binding.navHeader.menuItemBidHistory.visibility = View.GONE
                binding.content.llFund.visibility=View.GONE
                menuItemAddpoints.setVisibility(View.GONE)
                menuItemWithdrawpoints.setVisibility(View.GONE)
                menuItemTransferpoints.setVisibility(View.GONE)

                binding.content.llWithdraw.visibility = View.GONE
                walletNavigationItem.visibility = View.GONE

                binding.content.bottomNavigation.visibility = View.GONE
                binding.content.tvAmount.visibility = View.GONE
                binding.content.marqueeText.visibility = View.GONE


            }

            // Any one of these three conditions starts LoginActivity through logoutSession: a
            // logout flag of "1", a security pin flag of "1", or this device's id missing from the
            // list.
            if ("1" == checkLogoutStatus) {
                logoutSession()
            }
            if ("1" == checkSecurityPin) {
                logoutSession()
            }
            if (!deviceArrayList.contains(checkDeviceId)) {
                logoutSession()
            }
            binding.content.marqueeText.text =
                Html.fromHtml(hometxt, Html.FROM_HTML_MODE_LEGACY)
            // A marquee TextView scrolls only while it is selected, so isSelected must be true
            // after the text is set.
            binding.content.marqueeText.isSelected = true
            // Versions are compared as integers after the dots are removed. For example, a current
            // version of "1.1" gives 11, the installed "1.0" gives 10 and a minimum of "1.0" gives
            // 10; since 10 >= 10 and 11 > 10, the dialog is shown once.
            val currentVersion = appCurrentVersion.replace(".", "").toInt()
            val checkInstallVersion = appVersion.replace(".", "").toInt()
            val minimumVersion = appMinimumVersion.replace(".", "").toInt()
            if (checkInstallVersion >= minimumVersion) {
                if (currentVersion > checkInstallVersion) {
                    if (checkUpdateFlag.check) {
                        checkUpdateFlag = CheckUpdateFlag(false)
                        // Any argument other than "Hide" keeps the action button, so this dialog
                        // can be closed.
                        showUpdateDialog("show").show()
                    }
                }
            }
        }


        //***********************for all game hide show condition here **** end

        private fun logoutSession() {
        // Clears the login flag and starts LoginActivity in a new, cleared task; this activity is
        // not finished here.
        session.login = false
        val intent_2 = Intent(this@HomeActivity, LoginActivity::class.java)
        intent_2.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent_2)
    }

    /**
     * Posts the app key, environment and user token. The success callback refreshes all the
     * server-driven fields, rebuilds the main game list and then runs checkConditions.
     */
    private fun retrofitgamedata() {
        myHideShowProgress(true)

        val params = JsonObject()
        params.addProperty("app_key", AppKeyHolderClass().appKey)
        params.addProperty("env_type", "Prod")
        params.addProperty("unique_token", session.session_userid)
        val call1: Call<JsonObject> = RetrofitClient.service.getdashboardData(params)
        call1.enqueue(object : Callback<JsonObject?> {
            @SuppressLint("SimpleDateFormat")
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                // The swipe layout is made visible on any response, successful or not.
                binding.content.homeswipeRefresh.visibility = View.VISIBLE
                if (response.isSuccessful) {
                    if (response.body()?.get("status").toString().replace("\"", "")
                            .equals("true")
                    ) {

                        //set Wallet Balance
                        var walletAmt = response.body()?.get("wallet_amt").toString()
                            .replace("\"", "")

                        // The raw wallet_amt text is shown after the rupee sign with its quotes
                        // stripped and is not formatted as a number.
                        binding.content.tvAmount.text = "₹ $walletAmt"

                        //whatsapp number
                        whatsapp_mobilenumber = response.body()?.get("mobile_no").toString()
                            .replace("\"", "")
                        // Stored in the session so that initValues can read it on the next
                        // creation.
                        session.session_Whatappnumber = whatsapp_mobilenumber

                        binding.content.llWhatsapp.text = whatsapp_mobilenumber
                        binding.content.tvWp.text = whatsapp_mobilenumber

                        //telegram Link/Number
                        telegramNum = response.body()?.get("telegram_no")?.asString ?: ""

                        //App maintanance Message
                        maintainMessage = response.body()?.get("app_maintainence_msg").toString()
                            .replace("\"", "")

                        maintainStatus =
                            response.body()?.get("maintainence_msg_status").toString()
                                .replace("\"", "")


                        // shar Message
                        Share_msg = response.body()?.get("share_msg").toString()
                            .replace("\"", "")

                        appLink = response.body()?.get("app_link").toString()
                            .replace("\"", "")

                        //AppVersion
                        appMinimumVersion = response.body()?.get("user_minimum_version")?.asString.toString()
                        appCurrentVersion = response.body()?.get("user_current_version")?.asString.toString()



                        // An absent withdraw_status falls back to "0".
                        withdrawStatus = response.body()?.get("withdraw_status")?.asString ?: "0"


                        transferAmountStatus =
                            response.body()?.get("transfer_point_status").toString()
                                .replace("\"", "")

                        //Game Balance Status
                        Betting_status =
                            response.body()?.get("betting_status").toString()
                                .replace("\"", "")

                        if (Betting_status == "1"){
                            binding.content.bottomNavigation.visibility = View.VISIBLE
                        }else{
                            binding.content.bottomNavigation.visibility = View.GONE
                        }


                        // Saved under the "method" key, where other screens can read the flag
                        // without this activity.
                        AppPreference.savePreference(this@HomeActivity, "method", Betting_status)

                        //Account Status
                        accountBlockStatus =
                            response.body()?.get("account_block_status").toString()
                                .replace("\"", "")

                        updateMessage = response.body()?.get("message")?.asString.toString()

                        updateLinkBtn = response.body()?.get("link_btn_text")?.asString.toString()

                        updateActionBtn = response.body()?.get("action_btn_text")?.asString.toString()

                        hometxt = response.body()?.get("home_text")?.asString.toString()



                        //for device validation
                        val deviceResultsArray =
                            response.body()?.getAsJsonArray("device_result")
                        deviceArrayList.clear()
                        for (j in 0 until (deviceResultsArray?.size() ?: 0)) {
                            val device = deviceResultsArray?.get(j) as JsonObject
                            val deviceId = device.get("device_id").toString()
                                .replace("\"", "")
                            val checkSecurityPin =
                                device.get("security_pin_status").toString().replace(
                                    "\"",
                                    ""
                                )
                            val checkLogoutStatus =
                                device.get("logout_status").toString()
                                    .replace("\"", "")

                            if (deviceId == checkDeviceId) {
                                this@HomeActivity.checkSecurityPin = checkSecurityPin
                                this@HomeActivity.checkLogoutStatus = checkLogoutStatus
                            }
                            deviceArrayList.add(deviceId)
                        }

                        //for game result
                        val getjsonarray: JsonArray? = response.body()?.getAsJsonArray("result")
                        adapterArrayList.clear()
                        for (j in 0 until (getjsonarray?.size() ?: 0)) {
                            val slider = getjsonarray?.get(j) as JsonObject

                            val openTime = slider.get("open_time").toString().replace("\"", "")
                            val closeTime = slider.get("close_time").toString().replace("\"", "")
                            val gameName = slider.get("game_name").toString().replace("\"", "")
                            val openResult = slider.get("open_result").toString().replace("\"", "")
                            val closeResult = slider.get("close_result").toString().replace("\"", "")
                            // Empty parts are filled with X placeholders. With openResult "abc"
                            // and closeResult "", the value is "abcX-XXX"; with both empty it is
                            // "XXX-XX-XXX"; with both present they are joined with no separator. A
                            // JSON null arrives as the text "null", not "", so it is not replaced.
                            val dabbaRate = if (openResult == "" && closeResult == "") {
                                "XXX-XX-XXX"
                            } else if (openResult == "" && closeResult != "") {
                                "XXX-X" + closeResult
                            } else if (openResult != "" && closeResult == "") {
                                openResult + "X-XXX"
                            } else {
                                openResult + closeResult
                            }
                            val msg = slider.get("msg").toString().replace("\"", "")
                            val webUrl = slider.get("web_chart_url").toString().replace("\"", "")
                            val msgStatus = slider.get("msg_status").toString().replace("\"", "")
                            val game_id = slider.get("game_id").toString().replace("\"", "")

                            adapterArrayList.add(
                                Gamedataholder(
                                    openTime,
                                    closeTime,
                                    gameName,
                                    dabbaRate,
                                    msg,
                                    webUrl,
                                    msgStatus,
                                    game_id,
                                    Betting_status
                                )
                            )
                        }
                        // A new HomeRecyclerAdapter over adapterArrayList replaces the old adapter
                        // on every response, so the list always shows the latest parse.
                        if (Betting_status == "0"){
                            val homeadapter =
                                HomeRecyclerAdapter(
                                    applicationContext,
                                    adapterArrayList
                                )
                            binding.content.myhomerecyclerview.setHasFixedSize(true)
                            homeadapter.notifyDataSetChanged()
                            binding.content.myhomerecyclerview.adapter = homeadapter
                        }else{
                            val homeadapter =
                                HomeRecyclerAdapter(
                                    applicationContext,
                                    adapterArrayList
                                )
                            binding.content.myhomerecyclerview.setHasFixedSize(true)
                            homeadapter.notifyDataSetChanged()
                            binding.content.myhomerecyclerview.adapter = homeadapter
                        }

                        // for hiding so many things
                        checkConditions()
                        //progressbar off
                        myHideShowProgress(false)
                    } else {
                        Toast.makeText(
                            applicationContext,
                            "No Record Found!",
                            Toast.LENGTH_LONG
                        ).show()
                        myHideShowProgress(false)
                    }
                } else {
                    myHideShowProgress(false)
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                Toast.makeText(
                    this@HomeActivity.applicationContext,
                    "Unable to Connect to Internet",
                    Toast.LENGTH_LONG
                ).show()
                myHideShowProgress(false)
            }

        })

    }


    /**
     * Asks for confirmation first; only "Yes" goes on to the default back handling through call().
     */
    override fun onBackPressed() {
        AlertDialog.Builder(this)
            .setMessage("Are you sure want to close application?")
            .setCancelable(false)
            .setPositiveButton("Yes") { dialog, which -> call() }
            .setNegativeButton("No", null)
            .show()

    }

    /**
     * Gives the dialog's click lambda a way to reach the superclass back behaviour, which finishes
     * the activity.
     */
    fun call() {
        super.onBackPressed()
    }

    /**
     * While the overlay is visible, FLAG_NOT_TOUCHABLE stops the window from taking touches. Every
     * true call needs a later false call, or the screen stays untouchable.
     */
    fun myHideShowProgress(check: Boolean) {
        if (check) {
            progressBar.visibility = View.VISIBLE
            window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        } else {
            progressBar.visibility = View.GONE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Passing "Hide" removes the action button, which leaves the dialog with no way to close. The
     * link button opens appLink without dismissing, so the dialog stays up when the user returns.
     */
    private fun showUpdateDialog(checkCondition: String): AlertDialog {
        val alertDialog = AlertDialog.Builder(this)
        val dialogView = layoutInflater.inflate(R.layout.custom_dialog_app_update, null)
        alertDialog.setView(dialogView)
        val messageText: TextView = dialogView.findViewById(R.id.sucessmessage)
        val updateActionBUT: Button = dialogView.findViewById(R.id.cancelBut)
        updateActionBUT.text = updateActionBtn
        messageText.text = updateMessage
        val updateLinkBUT: Button = dialogView.findViewById(R.id.updateBut)
        updateLinkBUT.text = updateLinkBtn
        if (checkCondition == "Hide") {
            updateActionBUT.visibility = View.GONE
        }
        val alert = alertDialog.create()
        alert.setCanceledOnTouchOutside(false)
        alert.setCancelable(false)
        updateActionBUT.setOnClickListener { alert.dismiss() }
        updateLinkBUT.setOnClickListener {
            val openWeb = Intent(Intent.ACTION_VIEW)
            openWeb.setData(Uri.parse(appLink))
            startActivity(openWeb)
        }
        return alert
    }

/**************NAVIGATION WORK *****/

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Drawer taps go through the rows' own click listeners set in onCreate; this menu callback
        // only closes the drawer.
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Builds a dialog for one UPI type, prefills the saved number and sets upiCode for the OTP
     * result. The dialog is returned unshown, and the caller shows it.
     */
    private fun showdialog(upi_type: String): AlertDialog {
        val alertDialog = AlertDialog.Builder(this)
        val dialogView: View = getLayoutInflater().inflate(R.layout.custom_dialog_box, null)
        alertDialog.setView(dialogView)
        val input = dialogView.findViewById<EditText>(R.id.txt_input)

        val cancelButton = dialogView.findViewById<Button>(R.id.btn_cancel)
        val okayButton = dialogView.findViewById<Button>(R.id.btn_okay)
        val alert: AlertDialog = alertDialog.create()
        // The request code tells onActivityResult which UPI number was verified
        if (upi_type == "1") {
            input.setText(registernumberget_Paytm)
            upiCode = 63254
        }
        if (upi_type == "2") {
            input.setText(registernumberget_Googlepay)
            upiCode = 25468
        }
        if (upi_type == "3") {
            input.setText(registernumberget_phonepe)
            upiCode = 10235
        }
        alert.setCanceledOnTouchOutside(false)

        cancelButton.setOnClickListener { alert.dismiss() }
        okayButton.setOnClickListener {
            enteredNumber = input.text.toString()
            // Empty input shows an error and leaves the dialog open. Input shorter than 10
            // characters shows another error, so "12345" is rejected; only the length is checked,
            // not the characters.
            if (enteredNumber.isEmpty()) {
                input.error = "Can't be empty!"
                return@setOnClickListener
            }
            if (enteredNumber.length < 10) {
                input.error = "Invalid number!"
            } else {
                // The number is not sent yet: OtpVerifyActivity must confirm first, and
                // onActivityResult then reads enteredNumber and the request code.
                val intent_2 = Intent(this, OtpVerifyActivity::class.java)
                intent_2.putExtra("calling_activity", "UserWalletPaisa")
                startActivityForResult(intent_2, upiCode)
                alert.dismiss()
            }
        }
        return alert
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Each of these three branches sends the number typed in the dialog, held in
        // enteredNumber, together with the matching upi_type. The number is sent only after
        // OtpVerifyActivity returns RESULT_OK with the extra "Result" equal to "Success".
        if (requestCode == 63254) {
            // A result of RESULT_OK without "Success" in the Result extra, and RESULT_CANCELED,
            // both give the same red snackbar at the top. Other result codes are ignored.
            if (resultCode == RESULT_OK) {
                val result: String = data?.getStringExtra("Result").toString()
                if (result == "Success") {
                    retrofitAddnumber(enteredNumber, "1")
                } else {
                    val snackBar = Snackbar.make(
                        findViewById(R.id.content),
                        "Something went wrong! \n Request is not processed",
                        Snackbar.LENGTH_LONG
                    )
                    val view = snackBar.view
                    // The cast expects the snackbar view's layout params to be
                    // FrameLayout.LayoutParams; changing the gravity to TOP moves the snackbar to
                    // the top of the screen.
                    val params = view.layoutParams as FrameLayout.LayoutParams
                    params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    view.layoutParams = params
                    snackBar.setTextColor(Color.WHITE)
                    snackBar.setBackgroundTint(Color.RED)
                    snackBar.show()
                    val handler = Handler()
                    handler.postDelayed(
                        {


                        },
                        200
                    )
                }
            }
            if (resultCode == RESULT_CANCELED) {
                val snackBar = Snackbar.make(
                    findViewById(R.id.content),
                    "Something went wrong! \n Request is not processed",
                    Snackbar.LENGTH_LONG
                )
                val view = snackBar.view
                val params = view.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                view.layoutParams = params
                snackBar.setTextColor(Color.WHITE)
                snackBar.setBackgroundTint(Color.RED)
                snackBar.show()
                val handler = Handler()
                handler.postDelayed(
                    {


                    },
                    200
                )
            }
        }
        // Same handling as above; this request code sends the number as upi_type "3".
        if (requestCode == 10235) {
            if (resultCode == RESULT_OK) {
                val result: String = data?.getStringExtra("Result").toString()
                if (result == "Success") {
                    retrofitAddnumber(enteredNumber, "3")
                } else {
                    val snackBar = Snackbar.make(
                        findViewById(R.id.content),
                        "Something went wrong! \n Request is not processed",
                        Snackbar.LENGTH_LONG
                    )
                    val view = snackBar.view
                    val params = view.layoutParams as FrameLayout.LayoutParams
                    params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    view.layoutParams = params
                    snackBar.setTextColor(Color.WHITE)
                    snackBar.setBackgroundTint(Color.RED)
                    snackBar.show()
                    val handler = Handler()
                    handler.postDelayed(
                        {


                        },
                        200
                    )
                }
            }
            if (resultCode == RESULT_CANCELED) {
                val snackBar = Snackbar.make(
                    findViewById(R.id.content),
                    "Something went wrong! \n Request is not processed",
                    Snackbar.LENGTH_LONG
                )
                val view = snackBar.view
                val params = view.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                view.layoutParams = params
                snackBar.setTextColor(Color.WHITE)
                snackBar.setBackgroundTint(Color.RED)
                snackBar.show()
                val handler = Handler()
                handler.postDelayed(
                    {


                    },
                    200
                )
            }
        }
        // Same handling again; this request code sends the number as upi_type "2".
        if (requestCode == 25468) {
            if (resultCode == RESULT_OK) {
                val result: String = data?.getStringExtra("Result").toString()
                if (result == "Success") {
                    retrofitAddnumber(enteredNumber, "2")
                } else {
                    val snackBar = Snackbar.make(
                        findViewById(R.id.content),
                        "Something went wrong! \n Request is not processed",
                        Snackbar.LENGTH_LONG
                    )
                    val view = snackBar.view
                    val params = view.layoutParams as FrameLayout.LayoutParams
                    params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                    view.layoutParams = params
                    snackBar.setTextColor(Color.WHITE)
                    snackBar.setBackgroundTint(Color.RED)
                    snackBar.show()
                    val handler = Handler()
                    handler.postDelayed(
                        {


                        },
                        200
                    )
                }
            }
            if (resultCode == RESULT_CANCELED) {
                val snackBar = Snackbar.make(
                    findViewById(R.id.content),
                    "Something went wrong! \n Request is not processed",
                    Snackbar.LENGTH_LONG
                )
                val view = snackBar.view
                val params = view.layoutParams as FrameLayout.LayoutParams
                params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                view.layoutParams = params
                snackBar.setTextColor(Color.WHITE)
                snackBar.setBackgroundTint(Color.RED)
                snackBar.show()
                val handler = Handler()
                handler.postDelayed(
                    {


                    },
                    200
                )
            }
        }
    }


    /**
     * Sends all three number fields, with only the one for upi_type filled. For example, "2" puts
     * the number in google_pay_no and empty strings in the other two; any type other than "1" or
     * "2" fills phon_pay_no.
     */
    private fun retrofitAddnumber(enteredNumber: String, upi_type: String) {
        myHideShowProgress(true)
        val params = JsonObject()
        params.addProperty("app_key", AppKeyHolderClass().appKey)
        params.addProperty("env_type", "Prod")
        params.addProperty("unique_token", session.session_userid)
        params.addProperty("upi_type", upi_type)

        if (upi_type == "1") {
            params.addProperty("paytm_no", enteredNumber)
            params.addProperty("google_pay_no", "")
            params.addProperty("phon_pay_no", "")
        } else if (upi_type == "2") {
            params.addProperty("paytm_no", "")
            params.addProperty("google_pay_no", enteredNumber)
            params.addProperty("phon_pay_no", "")
        } else {
            params.addProperty("paytm_no", "")
            params.addProperty("google_pay_no", "")
            params.addProperty("phon_pay_no", enteredNumber)
        }
        val call: Call<JsonObject> =
            RetrofitClient.service.AddusernumberAPI(params)
        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                // The overlay is hidden before the body is read, so it clears even when the HTTP
                // response is unsuccessful.
                myHideShowProgress(false)
                if (response.isSuccessful) {
                    val status = response.body()?.get("status").toString().replace("\"", "")
                    val message = response.body()?.get("msg").toString().replace("\"", "")
                    // Only a "true" status updates the local field, so the next dialog for that
                    // type is prefilled with the new number.
                    if (status == "true") {
                        when (upi_type) {
                            "1" -> registernumberget_Paytm = enteredNumber
                            "2" -> registernumberget_Googlepay = enteredNumber
                            else -> registernumberget_phonepe = enteredNumber
                        }
                    }
                    // The server's msg is shown whether the save succeeded or not; with no msg
                    // key, the toast shows "null".
                    Toast.makeText(applicationContext, message, Toast.LENGTH_LONG).show()
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                Toast.makeText(
                    this@HomeActivity.applicationContext,
                    "Unable to Connect to Internet",
                    Toast.LENGTH_LONG
                ).show()
                myHideShowProgress(false)
            }
        })
    }

    /**
     * Loads the user's saved numbers so that showdialog can prefill them; it runs on every resume.
     */
    private fun retrofitCheckNumber() {
        myHideShowProgress(true)
        val params = JsonObject()
        params.addProperty("app_key", AppKeyHolderClass().appKey)
        params.addProperty("env_type", "Prod")
        params.addProperty("unique_token", session.session_userid)
        val call: Call<JsonObject> =
            RetrofitClient.service.CheckuserUpinumberAPI(params)
        call.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                if (response.isSuccessful) {
                    if (response.body()?.get("status").toString().replace("\"", "")
                            .equals("true")
                    ) {
                        val getPaymentDetail: JsonArray? =
                            response.body()?.getAsJsonArray("payment_details")
                        // The first entry of payment_details is read as the user's saved numbers;
                        // with no entry the numbers stay as they are. Values come through toString
                        // with the quotes stripped, so a JSON null arrives as the text "null".
                        val details = getPaymentDetail?.firstOrNull() as? JsonObject
                        if (details == null) {
                            myHideShowProgress(false)
                            return
                        }
                        registernumberget_Paytm =
                            details.get("paytm_number").toString().replace("\"", "")
                        registernumberget_Googlepay =
                            details.get("google_pay_number").toString().replace("\"", "")
                        registernumberget_phonepe =
                            details.get("phone_pay_number").toString().replace("\"", "")
                        myHideShowProgress(false)
                    } else {
                        myHideShowProgress(false)
                    }
                } else {
                    myHideShowProgress(false)
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                Toast.makeText(
                    this@HomeActivity.applicationContext,
                    "Unable to Connect to Internet",
                    Toast.LENGTH_LONG
                ).show()
                myHideShowProgress(false)
            }
        })
    }

    /**
     * Loads the transfer and withdrawal limits. Unlike the other parsers, it reads values with
     * asString and falls back to "0" when a key is absent.
     */
    @SuppressLint("SetTextI18n")
    private fun retrofitRefreshAmt() {
        myHideShowProgress(true)

        val params = JsonObject()
        params.addProperty("app_key", AppKeyHolderClass().appKey)
        params.addProperty("env_type", "Prod")
        params.addProperty("unique_token", session.session_userid)

        val call: Call<JsonObject> = RetrofitClient.service.refreshAmtApi(params)

        call.enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                myHideShowProgress(false)
                if (response.isSuccessful && response.body() != null) {
                    val resJson = response.body()!!
                    // asString turns both a JSON boolean true and the string "true" into "true",
                    // so either form passes.
                    if (resJson.get("status")?.asString == "true") {
                        minTransfer = resJson.get("min_transfer")?.asString ?: "0"
                        Max_Transfer = resJson.get("max_transfer")?.asString ?: "0"
                        Min_Withdraw = resJson.get("min_withdrawal")?.asString ?: "0"
                        maxWithdraw = resJson.get("max_withdrawal")?.asString ?: "0"
                        Log.d("RefreshAmt", "min=$minTransfer max=$Max_Transfer minW=$Min_Withdraw maxW=$maxWithdraw")
                    } else {
                        Log.e("RefreshAmt", resJson.get("msg")?.asString ?: "Unknown error")
                    }
                } else {
                    Log.e("RefreshAmt", "Invalid response")
                }
            }

            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                myHideShowProgress(false)
                Log.e("RefreshAmt", "API failed", t)
            }
        })
    }
    /**
     * The token arrives asynchronously. The try/catch covers only errors thrown while the request
     * is being started; a failed task is logged and stops early.
     */
    private fun getToken() {
        try {
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Log.w(ContentValues.TAG, "Fetching FCM registration token failed", task.exception)
                    return@addOnCompleteListener
                }

                // Get the token
                val token = task.result
                println("++++++token received")
                // Empty or null tokens are not sent.
                if (token != null && token != "") {
                    senddevicetoken(token)
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Posts the FCM token with the user's unique_token so that the server can address this device.
     */
    private fun senddevicetoken(devicetoken: String) {
        val params = JsonObject()
        params.addProperty("app_key", AppKeyHolderClass().appKey)
        params.addProperty("env_type", "Prod")
        params.addProperty("unique_token", session.session_userid)
        params.addProperty("fcm_token", devicetoken)

        val call1: Call<JsonObject> =
            RetrofitClient.service.updatefcm(params)
        call1.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                if (response.isSuccessful) {
                    val message = response.body()?.get("msg").toString().replace("\"", "")
                    val status = response.body()?.get("status").toString().replace("\"", "")
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                Toast.makeText(
                    this@HomeActivity.applicationContext,
                    "Unable to Connect to Internet",
                    Toast.LENGTH_LONG
                ).show()
                myHideShowProgress(false)
            }
        })
    }

    // Sends the notification setting ("1" on, "0" off) to the server
    private fun sendNotificationcontrol(notifications: String) {
        // Posts "1" or "0" as notification_status for the current user; the server's reply does
        // not change the switch.
        val params = JsonObject()
        params.addProperty("app_key", AppKeyHolderClass().appKey)
        params.addProperty("env_type", "Prod")
        params.addProperty("unique_token", session.session_userid)
        params.addProperty("notification_status",notifications)


        val call1: Call<JsonObject> =
            RetrofitClient.service.notificationsetting(params)
        call1.enqueue(object : Callback<JsonObject?> {
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                if (response.isSuccessful) {
                    val message = response.body()?.get("msg").toString().replace("\"", "")
                    val status = response.body()?.get("status").toString().replace("\"", "")
                }
            }

            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                Toast.makeText(
                    this@HomeActivity.applicationContext,
                    "Unable to Connect to Internet",
                    Toast.LENGTH_LONG
                ).show()
                myHideShowProgress(false)
            }
        })
    }

    /**
     * Fetches the Gali Desawar games through the starlinegamedata call. It does not show the
     * overlay itself but hides it on success and on failure; on an unsuccessful HTTP response it
     * only logs.
     */
    private fun GaliDesawargamedata() {

        galiDesawarGames.clear()

        val param = JsonObject()
        param.addProperty("app_key", AppKeyHolderClass().appKey)
        param.addProperty("env_type", "Prod")

        val call1: Call<JsonObject> = RetrofitClient.service.starlinegamedata(param)
        call1.enqueue(object : Callback<JsonObject?> {
            @RequiresApi(Build.VERSION_CODES.O)
            @SuppressLint("SimpleDateFormat")
            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>) {
                if (response.isSuccessful) {

                    Log.d("Desawar", "onResponse: ${response.body()}")
                    // Stored for later use; nothing else in this method reads it.
                    galiDesawarChartUrl =
                        response.body()?.get("web_galidessar_chart_url").toString()
                            .replace("\"", "")

                    // Parse the success response
                    val results: JsonArray? = response.body()?.getAsJsonArray("result")
                    // An absent result array counts as size 0, which leaves an empty adapter.
                    for (i in 0 until (results?.size() ?: 0)) {
                        val slider = results?.get(i) as JsonObject
                        // parse substring from  response
                        val game_id = slider["game_id"].toString().replace("\"", "")
                        val game_name =
                            slider["game_name"].toString().replace("\"", "")
                        val msg = slider["msg"].toString().replace("\"", "")
                        val msg_status = slider["msg_status"].toString().replace("\"", "")
                        val open_result = slider["open_result"].toString().replace("\"", "")
                        val close_result = slider["close_result"].toString().replace("\"", "")
                        val open_time = slider["open_time"].toString().replace("\"", "")

                        galiDesawarGames.add(
                            StarlineGamedataholder(
                                game_id,
                                game_name,
                                msg,
                                msg_status,
                                open_result,
                                close_result,
                                open_time
                            )
                        )
                    }
                    // The adapter is rebuilt over galiDesawarGames, which was cleared when the
                    // call started, so the list shows only this response.
                    val staradapter =
                        StarlineGameAdapter(this@HomeActivity.applicationContext, galiDesawarGames)
                    binding.content.galidesawarRecyclerview.setHasFixedSize(true)
                    staradapter.notifyDataSetChanged()
                    binding.content.galidesawarRecyclerview.adapter = staradapter
                    myHideShowProgress(false)
                } else {
                    // Handle error response
                    val errorResponse: String? = response.errorBody()?.string()
                    Log.e(
                        "Response",
                        "Response not successful. HTTP Status Code: ${response.code()}"
                    )
                    if (errorResponse != null) {
                        Log.e("Response", "Error message: $errorResponse")
                    } else {
                        Log.e("Response", "Error message is empty")
                    }
                }
            }


            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {

                Toast.makeText(
                    this@HomeActivity.applicationContext,
                    "Unable to Connect to Server",
                    Toast.LENGTH_LONG
                ).show()
                // Handle failure, e.g., network failure
                Log.e("Response", "Request failed", t)
                myHideShowProgress(false)
            }
        })
    }


    /**
     * These AdvancedWebView.Listener callbacks have empty bodies, so page and download events
     * reaching this activity have no effect.
     */
    override fun onPageStarted(url: String?, favicon: Bitmap?) {

    }

    override fun onPageFinished(url: String?) {

    }

    override fun onPageError(errorCode: Int, description: String?, failingUrl: String?) {

    }

    override fun onDownloadRequested(
        url: String?,
        suggestedFilename: String?,
        mimeType: String?,
        contentLength: Long,
        contentDisposition: String?,
        userAgent: String?
    ) {
    }

    override fun onExternalPageRequest(url: String?) {}
}
