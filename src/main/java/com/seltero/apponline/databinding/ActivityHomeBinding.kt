/*
 * Inflates activity_home without a parent and binds its content and drawer header sections by id;
 * the inflated root DrawerLayout serves as both root and drawerLayout.
 */
package com.seltero.apponline.databinding

import android.view.LayoutInflater
import androidx.drawerlayout.widget.DrawerLayout
import com.seltero.apponline.R

/** View binding for activity_home, written in the shape that the view binding generator gives. */
class ActivityHomeBinding private constructor(
    val root: DrawerLayout,
    val content: ContentHomeBinding,
    val drawerLayout: DrawerLayout,
    val navHeader: NavHeaderHomeBinding
) {
    companion object {
        fun inflate(inflater: LayoutInflater): ActivityHomeBinding {
            // Fails with a cast exception unless the layout's top view is a DrawerLayout.
            val root = inflater.inflate(R.layout.activity_home, null, false) as DrawerLayout
            return ActivityHomeBinding(
                root,
                ContentHomeBinding.bind(root.findViewById(R.id.content)),
                root,
                NavHeaderHomeBinding.bind(root.findViewById(R.id.nav_header))
            )
        }
    }
}
