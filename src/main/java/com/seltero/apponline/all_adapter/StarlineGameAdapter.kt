package com.seltero.apponline.all_adapter

import android.content.Context
import com.seltero.apponline.model.StarlineGamedataholder

/** The Gali Desawar games; a missing result digit shows as X. */
class StarlineGameAdapter(context: Context, list: List<StarlineGamedataholder>) :
    GameRowAdapter<StarlineGamedataholder>(context, list, { game ->
        name.text = game.game_name
        /**
         * Each side is masked on its own. For example, open "4" with an empty close shows "4X",
         * and both empty show "XX".
         */
        result.text = game.open_result.ifEmpty { "X" } + game.close_result.ifEmpty { "X" }
        time.text = game.open_time
        msg.text = game.msg
    })
