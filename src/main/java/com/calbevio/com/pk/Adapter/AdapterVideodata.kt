/*
 * Shows a fixed list of VideoData in season-episode rows and hands taps to the
 * EpisodeItemClicklistner given at construction. Each bind fills the row's texts from the item and
 * loads the thumbnail with Glide. The season label comes from seasonNo for every row. Row taps and
 * download-icon taps go to different callbacks.
 */
package com.calbevio.com.pk.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calbevio.com.pk.R
import com.calbevio.com.pk.TestModel.VideoData
import com.calbevio.com.pk.databinding.ItemSeasonEpisodeBinding

/**
 * The signed-in user's private videos of a season, in item_season_episode rows.
 */
class AdapterVideodata(
    private val seasonNo: String,
    private val videos: List<VideoData>,
    private val context: Context,
    private val listener: EpisodeItemClicklistner
) : RecyclerView.Adapter<AdapterVideodata.Holder>() {

    /**
     * A row tap reports the video path and numeric id. A download tap also passes the thumbnail
     * URL and the whole item.
     */
    interface EpisodeItemClicklistner {
        fun OnVideoDataitemClick(videoUrl: String, video_id: Int)
        fun OnDownloadVideoDataitemClick(videoUrl: String, ImageUrl: String, videoData: VideoData)
    }

    class Holder(val binding: ItemSeasonEpisodeBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ItemSeasonEpisodeBinding.inflate(LayoutInflater.from(context), parent, false))

    override fun getItemCount() = videos.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val video = videos[position]
        val b = holder.binding
        b.tvEpisodeNumber.text = video.episode_number
        b.tvSeasonNo.text = seasonNo
        b.tvDramaName.text = video.drama_name
        b.tvDescription.text = video.description
        b.tvDate.text = video.created_at
        b.ivUnlock.visibility = View.VISIBLE
        // logoimg stands in while the thumbnail loads and stays when loading fails.
        Glide.with(context).load(video.thumbnail).placeholder(R.drawable.logoimg).error(R.drawable.logoimg).into(b.thumbnail)
        // Listeners are set again on every bind, so a recycled row always reports the item now at
        // its position.
        holder.itemView.setOnClickListener { listener.OnVideoDataitemClick(video.video_path, video.video_id.toInt()) }
        b.ivDownload.setOnClickListener { listener.OnDownloadVideoDataitemClick(video.video_path, video.thumbnail, video) }
    }
}
