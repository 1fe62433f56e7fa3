package com.seltero.apponline.transfer

import androidx.appcompat.app.AppCompatActivity

// Screens that the home screen opens; each shows its title in the action bar.
class UserWalletActivity : AppCompatActivity()
class PointWithdrawActivity : AppCompatActivity()
class PointTransferActivity : AppCompatActivity()
