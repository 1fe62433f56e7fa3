package com.seltero.apponline.realtask

import androidx.appcompat.app.AppCompatActivity

// Screens that the home screen opens; each shows its title in the action bar.
class GalidesawarGameActivity : AppCompatActivity()
/**
 * Opened by the home screen's menustarline item, with no extras.
 */
class RealStarlineActivity : AppCompatActivity()
