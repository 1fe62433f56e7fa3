/*
 * Shows text in a long snackbar placed from the given view.
 */
package com.seltero.apponline

import android.view.View
import com.google.android.material.snackbar.Snackbar

object Extensions {
    fun showSnackbar(view: View, text: String) {
        Snackbar.make(view, text, Snackbar.LENGTH_LONG).show()
    }
}
