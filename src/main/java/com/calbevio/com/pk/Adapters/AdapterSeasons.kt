/*
 * Shows a fixed list of ModelSeasonItem as thumbnail cards with a season number and an episode
 * count. A tap starts ActivityOnSeasonClick. The season's id, number and drama id go with it as
 * string extras under seasonid, seasonNo and dramaId.
 */
package com.calbevio.com.pk.Adapters

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calbevio.com.pk.Model.ModelSeasonItem
import com.calbevio.com.pk.R
import com.calbevio.com.pk.Ui.ActivityOnSeasonClick
import com.calbevio.com.pk.databinding.ItemHomeSeasonsBinding

/**
 * Season rows for the home tab and the all-seasons screen; a tap opens ActivityOnSeasonClick.
 */
class AdapterSeasons(private val seasons: List<ModelSeasonItem>, private val context: Context) :
    RecyclerView.Adapter<AdapterSeasons.Holder>() {

    class Holder(val binding: ItemHomeSeasonsBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemHomeSeasonsBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = seasons.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val season = seasons[position]
        // A missing season number leaves the label as "Season ", and a missing episode count shows
        // "0 Episodes".
        holder.binding.seasonNumber.text = "Season ${season.season_number ?: ""}"
        holder.binding.toatalEpisodes.text = "${season.total_episodes ?: 0} Episodes"
        // Glide shows logoimg while the thumbnail loads and keeps it on failure.
        Glide.with(context).load(season.thumbnail).placeholder(R.drawable.logoimg).error(R.drawable.logoimg)
            .into(holder.binding.seasonThumnail)
        holder.itemView.setOnClickListener {
            // The activity is started from the adapter's context, which is whatever the creating
            // screen passed in.
            context.startActivity(
                Intent(context, ActivityOnSeasonClick::class.java)
                    .putExtra("seasonid", season.id.toString())
                    .putExtra("seasonNo", season.season_number.toString())
                    .putExtra("dramaId", season.drama_id.toString())
            )
        }
    }
}
