/*
 * Wraps the drawer header view and exposes five of its entries, looked up once by id; instances
 * come only from bind.
 */
package com.seltero.apponline.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.seltero.apponline.R

/** View binding for nav_header_home, the drawer's entries. */
class NavHeaderHomeBinding private constructor(val root: View) {
    val addBankDetails: TextView = root.findViewById(R.id.addBankDetails)
    val chooseLanguage: TextView = root.findViewById(R.id.chooseLanguage)
    val galiDiswar: TextView = root.findViewById(R.id.galiDiswar)
    /**
     * Per the tests, these open win and bid history with the extra set to home.
     */
    val menuItemUserWinHistory: LinearLayout = root.findViewById(R.id.menuItemUserWinHistory)
    val menuItemBidHistory: LinearLayout = root.findViewById(R.id.menuItemBidHistory)

    companion object {
        fun bind(root: View) = NavHeaderHomeBinding(root)
    }
}
