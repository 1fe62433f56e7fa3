package com.seltero.apponline

import androidx.appcompat.app.AppCompatActivity

// Screens that the home screen opens; each shows its title in the action bar.
class MyBidsActivity : AppCompatActivity()
/**
 * Opened from the bottom bar with the extras transfer_status and withdraw_status.
 */
class WalletActivity : AppCompatActivity()
class AddPaymentAct : AppCompatActivity()
