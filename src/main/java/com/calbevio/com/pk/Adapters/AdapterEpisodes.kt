/*
 * Shows a fixed list of ModelEpisodeItem in season-episode rows and reports taps to the
 * EpisodeItemClicklistner from the constructor. Episode and season numbers are turned into text
 * and the thumbnail is loaded with Glide. A row tap sends the video path and the item's id. A tap
 * on the download icon sends the path, the thumbnail string and the item.
 */
package com.calbevio.com.pk.Adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calbevio.com.pk.Model.ModelEpisodeItem
import com.calbevio.com.pk.R
import com.calbevio.com.pk.databinding.ItemSeasonEpisodeBinding

/**
 * Episode rows (item_season_episode); a row tap plays, the download icon downloads.
 */
class AdapterEpisodes(
    private val episodes: List<ModelEpisodeItem>,
    private val context: Context,
    private val listener: EpisodeItemClicklistner
) : RecyclerView.Adapter<AdapterEpisodes.Holder>() {

    interface EpisodeItemClicklistner {
        fun OnVideoitemClick(videoUrl: String, video_id: Int)
        fun OnDownloaditemClick(videoUrl: String, ImageUrl: String, modelEpisodeItem: ModelEpisodeItem)
    }

    class Holder(val binding: ItemSeasonEpisodeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSeasonEpisodeBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = episodes.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val episode = episodes[position]
        val b = holder.binding
        b.tvEpisodeNumber.text = episode.episode_number.toString()
        b.tvSeasonNo.text = episode.season_number.toString()
        b.tvDramaName.text = episode.drama_name
        b.tvDescription.text = episode.description
        b.tvDate.text = episode.created_at
        b.ivUnlock.visibility = View.VISIBLE
        // The same string feeds Glide and the download callback, so both see one thumbnail value.
        val thumbnail = episode.thumbnail.toString()
        // logoimg is shown while loading and kept if the image can't be loaded.
        Glide.with(context).load(thumbnail).placeholder(R.drawable.logoimg).error(R.drawable.logoimg).into(b.thumbnail)
        // Listeners are replaced on each bind, so a recycled row reports the item now at its
        // position.
        holder.itemView.setOnClickListener { listener.OnVideoitemClick(episode.video_path, episode.id) }
        b.ivDownload.setOnClickListener { listener.OnDownloaditemClick(episode.video_path, thumbnail, episode) }
    }
}
