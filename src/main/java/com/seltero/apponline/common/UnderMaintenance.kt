package com.seltero.apponline.common

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/** Shows the server's maintenance message, handed in as the extra "message". */
class UnderMaintenance : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply {
            // A missing extra gives null, which leaves the screen blank.
            text = intent.getStringExtra("message")
            textSize = 18f
            // These values are in pixels, not dp.
            setPadding(48, 48, 48, 48)
        })
    }
}
