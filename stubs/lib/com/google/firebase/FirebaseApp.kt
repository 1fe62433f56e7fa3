// Stand-in for Firebase, which no registry here serves: the app is only set up, nothing is sent.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor() {
    companion object {
        private var app: FirebaseApp? = null

        /**
         * Always gives an app here. Firebase gives null when no default options are found.
         */
        fun initializeApp(context: Context): FirebaseApp =
            app ?: FirebaseApp().also { app = it }
    }
}
