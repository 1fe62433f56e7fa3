package com.seltero.apponline.web

import androidx.appcompat.app.AppCompatActivity

// Screens that the home screen opens; each shows its title in the action bar.
class ChartDraw : AppCompatActivity()
