package com.seltero.apponline.model

/** A main game row of the dashboard; dabbaRate is its result with missing parts masked. */
data class Gamedataholder(
    val openTime: String,
    val closeTime: String,
    val gameName: String,
    val dabbaRate: String,
    val msg: String,
    val webUrl: String,
    val msgStatus: String,
    val gameId: String,
    val bettingStatus: String
)
