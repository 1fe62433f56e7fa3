package com.seltero.apponline.common

import androidx.appcompat.app.AppCompatActivity

// Screens that the home screen opens; each shows its title in the action bar.
class GameRates : AppCompatActivity()
/**
 * Reached both from the drawer's contact entry and from the bottom bar's support item.
 */
class ContactUs : AppCompatActivity()
class HowtoplayActivity : AppCompatActivity()
