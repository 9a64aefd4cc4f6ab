/*
 * Shows a season's mixed list of Video and ModelEpisodeItem entries in one RecyclerView, with both
 * kinds drawn from the item_season_episode layout. The item's class picks a view type, the view
 * type picks a holder, and binding casts the item back to the class that holder expects, so these
 * three steps must stay in agreement. Each holder fills the episode number, season text,
 * description, date and a Glide thumbnail, then forwards taps to OnItemClickListener.
 */
package com.calbevio.com.pk.ModelNew

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.calbevio.com.pk.Model.ModelEpisodeItem
import com.calbevio.com.pk.R

import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * items may hold only Video and ModelEpisodeItem objects; any other element throws
 * IllegalArgumentException as soon as its view type is asked for. seasonNo is shown unchanged on
 * every row.
 */
class MergedAdapter(
    val seasonNo: String,
    private val items: List<Any>,
    val context: Context,
    private val listener: OnItemClickListener // Handles item clicks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
     var season: String = seasonNo
    companion object {
        /**
         * The two view type values only need to differ; both still inflate the same layout.
         */
        private const val TYPE_VIDEO = 1
        private const val TYPE_EPISODE = 2
    }

    /**
     * For a list of a Video followed by a ModelEpisodeItem, this returns 1 for position 0 and 2
     * for position 1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return when (item) {
            is Video -> TYPE_VIDEO
            is ModelEpisodeItem -> TYPE_EPISODE
            else -> throw IllegalArgumentException("Invalid item type")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_VIDEO -> {
                // attachToRoot is false because RecyclerView attaches the row itself; parent is
                // still passed so the layout's root params are resolved against it.
                val itemView = LayoutInflater.from(context).inflate(R.layout.item_season_episode, parent, false)
                VideoViewHolder(itemView)
            }
            TYPE_EPISODE -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.item_season_episode, parent, false)
                EpisodeViewHolder(itemView)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * The casts below hold only because each holder was created for the view type of its item; if
     * getItemViewType and onCreateViewHolder drift apart, they throw ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        Log.d("MergedAdapter", "Binding item at position $position: ${item::class.java.name}")

        when (holder) {
            is VideoViewHolder -> holder.bind(item as Video, listener, seasonNo)
            is EpisodeViewHolder -> holder.bind(item as ModelEpisodeItem, listener,seasonNo)
        }
    }


    override fun getItemCount(): Int = items.size

    /**
     * Views are looked up once per holder and reused for every item it is later bound to, so each
     * bind must overwrite every field it uses.
     */
    class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val episodeThumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
        private val description: TextView = itemView.findViewById(R.id.tvDescription)
        private val downloadButton: ImageView = itemView.findViewById(R.id.ivDownload)
        private val episodeNo: TextView = itemView.findViewById(R.id.tvEpisodeNumber)
        private val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        private val seasonNoText: TextView = itemView.findViewById(R.id.tvSeasonNo)
        private val unlock: ImageView = itemView.findViewById(R.id.ivUnlock)



        fun bind(video: Video, listener: OnItemClickListener,seasonNo: String) {
            description.text = video.description
            // Video rows always show the unlock icon and have no privacy check.
            unlock.visibility=View.VISIBLE
            episodeNo.text = video.episode_number.toString()
            seasonNoText.text =seasonNo


            // Load thumbnail using Glide
            val thumbnailUrl = video.thumbnail
                ?.replace("//images", "/images")
                ?: "" // Fix malformed URLs if needed

            // created_at must match year-month-day hours:minutes:seconds; it is rewritten as
            // abbreviated month, day and year, using the device locale's month names.
            val inputDate = video.created_at
            val inputFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            val date = inputFormat.parse(inputDate)
            val outputFormat = SimpleDateFormat("MMM dd, yyyy", Locale.getDefault())
            val formattedDate = outputFormat.format(date)


            tvDate.text=formattedDate
            // Above, every //images in the thumbnail URL was collapsed to /images, and a null
            // thumbnail became an empty string. logoimg shows while the image loads and stays if
            // the load fails.
            Glide.with(itemView.context)
                .load(thumbnailUrl)
                .placeholder(R.drawable.logoimg)
                .error(R.drawable.logoimg)
                .into(episodeThumbnail)

            // Set up click listeners for video
            itemView.setOnClickListener { listener.onVideoClick(video) }
            // Listeners are set again on each bind so they capture the current item rather than
            // one from an earlier use of this recycled row.
            downloadButton.setOnClickListener { listener.onVideoDownloadClick(video) }
        }
    }

    class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val episodeThumbnail: ImageView = itemView.findViewById(R.id.thumbnail)
        private val description: TextView = itemView.findViewById(R.id.tvDescription)
        private val episodeNo: TextView = itemView.findViewById(R.id.tvEpisodeNumber)
        private val seasonNoText: TextView = itemView.findViewById(R.id.tvSeasonNo)
        private val downloadButton: ImageView = itemView.findViewById(R.id.ivDownload)
        private val dateTextView: TextView = itemView.findViewById(R.id.tvDate)
        /**
         * This is the lock icon, ivLock, which is separate from the ivUnlock icon that video rows
         * show.
         */
        private val ivlock : ImageView = itemView.findViewById(R.id.ivLock)
        fun bind(episode: ModelEpisodeItem, listener: OnItemClickListener,seasonNo: String) {
            // This fallback stays as the shown text when created_at cannot be parsed in the
            // expected pattern, because any exception from parsing is swallowed below.
            var formattedDate = "Invalid Date"
            try {
                val createdAt = episode.created_at
                val inputFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

                // Format the date to desired format
                val outputFormatter = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.getDefault())

                // Parse the string into LocalDateTime
                val dateTime = LocalDateTime.parse(createdAt, inputFormatter)
                // Unlike video rows, the day comes before the abbreviated month here.
                formattedDate = dateTime.format(outputFormatter)
            } catch (e: Exception) {
                // Unparseable dates keep the fallback text
            }

            // Set text or pass the formatted date to your UI components
            dateTextView.text = formattedDate


            episodeNo.text = episode.episode_number.toString()
            seasonNoText.text = seasonNo
           description.text = episode.description
            // thumbnail goes through toString before the same //images collapse, so a value that
            // is not a String is accepted; null still becomes an empty string.
            val thumbnailUrl = episode.thumbnail
                ?.toString()
                ?.replace("//images", "/images")
                ?: "" // Fix malformed URLs if needed

            // Load thumbnail using Glide
            Glide.with(itemView.context)
                .load(thumbnailUrl)
                .placeholder(R.drawable.logoimg)
                .error(R.drawable.logoimg)
                .into(episodeThumbnail)

            // The match is exact and case-sensitive. The lock is hidden again for a public episode,
            // since a recycled row may have shown a private one.
            ivlock.visibility = if (episode.privacy=="private") View.VISIBLE else View.GONE
            // Set up click listeners for episode
            itemView.setOnClickListener {
                // Tapping a private episode opens the dialog instead of calling onEpisodeClick.
                if (episode.privacy=="private"){
                            ivlock.visibility=View.VISIBLE
                    listener.showDialog(episode)
                }else{
                    listener.onEpisodeClick(episode)

                }

           }
            // Downloads follow the same privacy rule, so a private episode never reaches
            // onEpisodeDownloadClick from this button.
            downloadButton.setOnClickListener {
                if (episode.privacy=="private"){
                    listener.showDialog(episode)
                }else{
                    listener.onEpisodeDownloadClick(episode)
                }

            }
        }
    }

    /**
     * Video rows call only onVideoClick and onVideoDownloadClick; episode rows call the other
     * three, and use showDialog only for private episodes.
     */
    interface OnItemClickListener {
        fun onVideoClick(video: Video)
        fun onEpisodeClick(episode: ModelEpisodeItem)
        fun onVideoDownloadClick(video: Video)
        fun showDialog(episode: ModelEpisodeItem)
        fun onEpisodeDownloadClick(episode: ModelEpisodeItem)
    }
}
