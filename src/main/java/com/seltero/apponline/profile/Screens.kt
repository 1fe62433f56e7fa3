package com.seltero.apponline.profile

import androidx.appcompat.app.AppCompatActivity

// Screens that the home screen opens; each shows its title in the action bar.
class ProfileDetails : AppCompatActivity()
/**
 * Opened from the drawer's addBankDetails entry, which sits in the nav header.
 */
class AddBankDetailsActivity : AppCompatActivity()
class PasswordBadloActivity : AppCompatActivity()
