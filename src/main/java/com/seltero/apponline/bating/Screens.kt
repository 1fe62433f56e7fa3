package com.seltero.apponline.bating

import androidx.appcompat.app.AppCompatActivity

// Screens that the home screen opens; each shows its title in the action bar.
class BatTimeActivity : AppCompatActivity()
/**
 * Opened from the drawer with the extra history_win set to "home".
 */
class ToperHistoryActivity : AppCompatActivity()
