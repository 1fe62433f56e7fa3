/*
 * Binds game lists to rows of item_game. The generic adapter inflates each row into a holder that
 * looks up its four text views once. A lambda given for each list then runs with that holder as
 * receiver and fills the views from one item.
 */
package com.seltero.apponline.all_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seltero.apponline.R
import com.seltero.apponline.model.Gamedataholder

/** A game row: its name, result, times and message (item_game). */
class GameRowHolder(view: View) : RecyclerView.ViewHolder(view) {
    val name: TextView = view.findViewById(R.id.gameName)
    val result: TextView = view.findViewById(R.id.gameResult)
    val time: TextView = view.findViewById(R.id.gameTime)
    val msg: TextView = view.findViewById(R.id.gameMsg)
}

/** A list of games, each shown in a game row by show. */
open class GameRowAdapter<T>(
    private val context: Context,
    private val list: List<T>,
    private val show: GameRowHolder.(T) -> Unit
) : RecyclerView.Adapter<GameRowHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GameRowHolder(LayoutInflater.from(context).inflate(R.layout.item_game, parent, false))

    override fun getItemCount() = list.size

    /**
     * Runs show on the holder, so the lambda writes name, result, time and msg directly.
     */
    override fun onBindViewHolder(holder: GameRowHolder, position: Int) = holder.show(list[position])
}

/** The dashboard's main games. */
class HomeRecyclerAdapter(context: Context, list: List<Gamedataholder>) :
    GameRowAdapter<Gamedataholder>(context, list, { game ->
        name.text = game.gameName
        result.text = game.dabbaRate
        /**
         * Joins the two times with a dash; for example, open 10:00 and close 11:00 give 10:00 -
         * 11:00.
         */
        time.text = "${game.openTime} - ${game.closeTime}"
        msg.text = game.msg
    })
