/*
 * Lists the downloads saved by CustomDownloadService by reading its record files, not by talking
 * to the running service. While the fragment is resumed, a main-thread Runnable rebuilds the
 * adapter from those files once a second, so progress the service writes shows up within about a
 * second. Rows play completed downloads from their local path, and the delete icon removes a
 * download through the service's companion functions.
 */
package com.calbevio.com.pk.Fragments

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.calbevio.com.pk.R
import com.calbevio.com.pk.Service.CustomDownloadService
import com.calbevio.com.pk.Ui.ActivityOnlinePlayer
import com.calbevio.com.pk.databinding.ItemOfflineVideoBinding

/**
 * Downloads tab: the service's downloads with their progress, refreshed every second. A finished
 * one plays offline from its local file; the delete icon removes the file and its record.
 */
class DownloadFragment : Fragment() {
    /**
     * Main-looper handler, so load() and the adapter swap run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var list: RecyclerView? = null
    private val refresh = object : Runnable {
        override fun run() {
            load()
            // The Runnable reposts itself, giving a one-second loop that only removeCallbacks in
            // onPause ends.
            handler.postDelayed(this, 1000)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_download, container, false)
        list = view.findViewById<RecyclerView>(R.id.recyclerViewOfflineVideos).apply { layoutManager = LinearLayoutManager(requireContext()) }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Starts the loop on resume. Since onPause removes it, no refresh runs while the fragment
        // is off screen.
        handler.post(refresh)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(refresh)
    }

    fun load() {
        // A new adapter each tick, over the records in file modification order. list is null
        // before onCreateView, and then nothing is set.
        list?.adapter = Adapter(CustomDownloadService.readRecords(requireContext()))
    }

    private inner class Adapter(val records: List<CustomDownloadService.DownloadRecord>) :
        RecyclerView.Adapter<Adapter.Holder>() {
        inner class Holder(val binding: ItemOfflineVideoBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(ItemOfflineVideoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = records.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val r = records[position]
            val b = holder.binding
            b.tvDramaName.text = r.dramaName
            b.tvSeasonNo.text = "Season ${r.seasonNo}"
            b.tvEpisodeNumber.text = "Episode ${r.episodeNumber}"
            // progress is a Float and toInt() truncates, so 99.9 shows as 99%.
            b.tvDownloading.text = if (r.completed) "Downloaded" else "Downloading: ${r.progress.toInt()}%"
            Glide.with(this@DownloadFragment).load(r.imageUrl).placeholder(R.drawable.logoimg).error(R.drawable.logoimg).into(b.thumbnail)
            b.root.setOnClickListener {
                // Only completed rows react. filePath is then the finished local file, sent to the
                // player as videourl.
                if (r.completed) startActivity(Intent(requireContext(), ActivityOnlinePlayer::class.java).putExtra("videourl", r.filePath))
            }
            b.ivDelete.setOnClickListener {
                CustomDownloadService.deleteDownload(requireContext(), r)
                // Refreshes right away instead of waiting for the next tick.
                load()
            }
        }
    }
}
