package com.seltero.apponline.model

/** A Gali Desawar game row. */
data class StarlineGamedataholder(
    val game_id: String,
    val game_name: String,
    val msg: String,
    val msg_status: String,
    val open_result: String,
    val close_result: String,
    val open_time: String
)
