/*
 * Holds the home content's views, each looked up once by id when the binding is made, so callers
 * reach them as plain properties instead of repeated searches.
 */
package com.seltero.apponline.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.seltero.apponline.R

/** View binding for content_home, the home screen's content. */
class ContentHomeBinding private constructor(val root: View) {
    val centerIcon: ImageView = root.findViewById(R.id.centerIcon)
    val ivDrawer: ImageView = root.findViewById(R.id.ivDrawer)
    val ivWallet: ImageView = root.findViewById(R.id.ivWallet)
    /**
     * Per the tests, it shows the balance prefixed with ₹ once loaded, and clicking it opens the
     * wallet screen with transfer and withdraw status extras.
     */
    val tvAmount: TextView = root.findViewById(R.id.tvAmount)
    val tvHeadline: TextView = root.findViewById(R.id.tvHeadline)
    val marqueeText: TextView = root.findViewById(R.id.marqueeText)
    val llWhatsapp: TextView = root.findViewById(R.id.llWhatsapp)
    /**
     * Shows the contact number from the server's mobile_no setting; a refresh from the bottom bar
     * updates it.
     */
    val tvWp: TextView = root.findViewById(R.id.tvWp)
    val homemaingame: TextView = root.findViewById(R.id.homemaingame)
    val homeGalidesawar: TextView = root.findViewById(R.id.homeGalidesawar)
    val myhomerecyclerview: RecyclerView = root.findViewById(R.id.myhomerecyclerview)
    val galidesawarRecyclerview: RecyclerView = root.findViewById(R.id.galidesawarRecyclerview)
    val homeswipeRefresh: SwipeRefreshLayout = root.findViewById(R.id.homeswipe_refresh)
    val bottomNavigation: BottomNavigationView = root.findViewById(R.id.bottomNavigation)
    val llTelegram: TextView = root.findViewById(R.id.llTelegram)
    val llWithdraw: TextView = root.findViewById(R.id.llWithdraw)
    val llFund: TextView = root.findViewById(R.id.llFund)
    val llWp: TextView = root.findViewById(R.id.llWp)
    val llWhatsapp2: TextView = root.findViewById(R.id.llWhatsapp2)
    /**
     * Clicking it starts a dial intent for the contact number.
     */
    val phoneCard: TextView = root.findViewById(R.id.phoneCard)
    val playGaliDesh: TextView = root.findViewById(R.id.playGaliDesh)
    val linearmain: LinearLayout = root.findViewById(R.id.linearmain)

    companion object {
        // The private constructor makes this the only way to build the binding; the caller
        // supplies an already inflated view.
        fun bind(root: View) = ContentHomeBinding(root)
    }
}
