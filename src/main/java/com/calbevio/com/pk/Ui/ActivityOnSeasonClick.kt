package com.calbevio.com.pk.Ui

import android.app.Dialog
import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.util.Log
import android.view.LayoutInflater
import android.view.Window
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.button.MaterialButton
import com.scottyab.rootbeer.RootBeer
import com.calbevio.com.pk.Adapter.AdapterVideodata
import com.calbevio.com.pk.Adapters.AdapterEpisodes
import com.calbevio.com.pk.Fragments.DownloadDialogFragment
import com.calbevio.com.pk.Interfaces.ApiInterFace
import com.calbevio.com.pk.Interfaces.DownloadCancelListener
import com.calbevio.com.pk.Interfaces.PrivateSeasonIdRequest
import com.calbevio.com.pk.Interfaces.SeasonIdRequest
import com.calbevio.com.pk.Interfaces.UpdateVideoViewsResponse
import com.calbevio.com.pk.Interfaces.VideoViewsRequest
import com.calbevio.com.pk.Model.ModelEpisodeItem
import com.calbevio.com.pk.Model.RetrofitClient
import com.calbevio.com.pk.Model.VideoAccessResponse
import com.calbevio.com.pk.ModelNew.MergedAdapter
import com.calbevio.com.pk.ModelNew.ModelGroupPrivateVideo
import com.calbevio.com.pk.ModelNew.Video
import com.calbevio.com.pk.R
import com.calbevio.com.pk.Service.CustomDownloadService
import com.calbevio.com.pk.TestModel.FetchVideosRequest
import com.calbevio.com.pk.TestModel.VideoData
import com.calbevio.com.pk.Util.MySharedPref
import com.calbevio.com.pk.databinding.ActivityOnSeasonClickBinding

import java.io.File

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * This is the season screen. It lists episodes and private videos, checks access with the server
 * before playback, and starts downloads through DownloadManager or CustomDownloadService. It is
 * the click listener for all three list adapters.
 */
class ActivityOnSeasonClick : AppCompatActivity(), DownloadCancelListener, AdapterEpisodes.EpisodeItemClicklistner,
    MergedAdapter.OnItemClickListener, AdapterVideodata.EpisodeItemClicklistner {

    private var downloadDialogFragment: DownloadDialogFragment? = null
    lateinit var apiInterface: ApiInterFace
    private lateinit var binding: ActivityOnSeasonClickBinding
    private var isShowingPrivateVideos = false
    var seasonNo = "0"
    private var dramaId = "0"
    private var seasonId = "0"
    private var isTrackingProgress = false
    private var currentDownloadId: Long = -1L // Keep track of the download in progress
    private val channelId = "download_channel"
    private val notificationId = 1
    var TAG = "activity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOnSeasonClickBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On API 26 and above, a notification posted to a channel ID that is not registered is not
        // shown, so the channel is registered before any download can start.
        createNotificationChannel()
        binding.ivbackArrow.setOnClickListener {
            // This starts a new ActivitySeasonsViewMore rather than finishing. This activity stays
            // on the back stack.
            startActivity(Intent(this,ActivitySeasonsViewMore::class.java))
        }
        // Initialize "Click Here" text
        setupClickHereText()
        // All three extras are required, and `!!` throws if the launching intent omits any of
        // them. They must also be numeric strings, because later requests call toInt on them.
        seasonId = intent.getStringExtra("seasonid")!!
        seasonNo = intent.getStringExtra("seasonNo")!!
        dramaId = intent.getStringExtra("dramaId")!!
        // Fetch episodes initially
        apiInterface = RetrofitClient.apiInterface
        getEpisodes(seasonId)
    }

    private fun setupClickHereText() {
        binding.click.setOnClickListener {
            // Check if userModel is null
            if (MySharedPref.userModel == null) {
                // Show a toast indicating that the user mode is not set
                Toast.makeText(this, "User mode is not set. Please log in or configure your settings.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener // Exit the click listener if userModel is null
            }

            // Toggle between showing private videos and episodes
            isShowingPrivateVideos = !isShowingPrivateVideos
            if (isShowingPrivateVideos) {
                fetchVideodataListSingleUser()
                binding.click.text = "Show Episodes"
            } else {
                getEpisodes(seasonId)
                binding.click.text = "Click Here To See More Private Videos"
            }

        }
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Download Notifications"
            val descriptionText = "Channel for download progress"
            val importance = NotificationManager.IMPORTANCE_LOW
            val channel = NotificationChannel(channelId, name, importance).apply {
                description = descriptionText
            }

            // Register the channel with the system
            val notificationManager: NotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Playback needs two successful calls: the access check returns status true, then the
     * view-count update returns "success". A network failure of the access check shows a toast;
     * any other failure or non-2xx response does nothing. A denied access check shows the
     * subscription dialog.
     */
    override fun OnVideoitemClick(videoUrl: String,video_id: Int) {
        val apiInterface = RetrofitClient.apiInterface
        // `!!` throws if no user is logged in when an item is tapped.
        val call = apiInterface.checkVideoAccess(MySharedPref.userModel?.id!!, video_id)

        call.enqueue(object : Callback<VideoAccessResponse> {
            override fun onResponse(call: Call<VideoAccessResponse>, response: Response<VideoAccessResponse>) {
                if (response.isSuccessful) {
                    val videoAccessResponse = response.body()
                    if (videoAccessResponse?.status == true) {
                        // Update video views and proceed to play video
                        val call = RetrofitClient.apiInterface.updateVideoViews(
                           VideoViewsRequest(video_id = video_id, user_id = MySharedPref.userModel?.id!!)
                        )
                        call.enqueue(object : Callback<UpdateVideoViewsResponse> {
                            override fun onResponse(call: Call<UpdateVideoViewsResponse>, response: Response<UpdateVideoViewsResponse>) {
                                if (response.isSuccessful) {
                                    val responseBody = response.body()
                                    if (responseBody?.status == "success")
                                    startActivity(Intent(this@ActivityOnSeasonClick, ActivityOnlinePlayer::class.java).putExtra("videourl", videoUrl))
                                }
                            }

                            override fun onFailure(call: Call<UpdateVideoViewsResponse>, t: Throwable) {
                            }
                        })

                    } else {
                      showSubscriptionDialog()
                    }
                }
            }

            override fun onFailure(call: Call<VideoAccessResponse>, t: Throwable) {
                Toast.makeText(this@ActivityOnSeasonClick, "Network error", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * When logged out, only the season's public episodes are loaded. When logged in, this user's
     * private videos are loaded first, then the public episodes. The second request waits for the
     * first so that the filter has the private list.
     */
    private fun getEpisodes(seasonId: String) {
        // The list holds Any because MergedAdapter receives both private Video items and
        // ModelEpisodeItem entries in one list.
        val mergedEpisodeList: MutableList<Any> = mutableListOf()
        val userModel = MySharedPref.userModel

        // Check if user mode is not set
        if (userModel == null) {
            // Fetch episodes only
            val request = SeasonIdRequest(seasonId.toInt())

            apiInterface.getSeasonsEpisodes(request).enqueue(object : Callback<List<ModelEpisodeItem>> {
                override fun onResponse(call: Call<List<ModelEpisodeItem>>, response: Response<List<ModelEpisodeItem>>) {
                    if (response.isSuccessful) {
                        val episodes = response.body() ?: emptyList()
                        mergedEpisodeList.addAll(episodes)
                        updateRecyclerView(mergedEpisodeList, seasonNo)
                    } else {
                        Toast.makeText(this@ActivityOnSeasonClick, "Failed to fetch episodes", Toast.LENGTH_SHORT).show()
                    }
                }

                override fun onFailure(call: Call<List<ModelEpisodeItem>>, t: Throwable) {
                    Toast.makeText(this@ActivityOnSeasonClick, "Network Error", Toast.LENGTH_SHORT).show()
                }
            })
            return
        }

        // Fetch private videos first
        val privateRequest = PrivateSeasonIdRequest(userModel.id, seasonNo.toInt(),dramaId.toInt(),seasonId.toInt())
        apiInterface.getSeasonPrivateEpisodes(privateRequest).enqueue(object : Callback<ModelGroupPrivateVideo> {
            override fun onResponse(call: Call<ModelGroupPrivateVideo>, response: Response<ModelGroupPrivateVideo>) {
                if (response.isSuccessful) {
                    val privateVideos = response.body()?.videos ?: emptyList()

                    // Fetch episodes only if private videos are fetched successfully
                    val episodeRequest = SeasonIdRequest(seasonId.toInt())
                    apiInterface.getSeasonsEpisodes(episodeRequest).enqueue(object : Callback<List<ModelEpisodeItem>> {
                        override fun onResponse(call: Call<List<ModelEpisodeItem>>, response: Response<List<ModelEpisodeItem>>) {
                            if (response.isSuccessful) {
                                val episodes = response.body() ?: emptyList()

                                // Filter out episodes that exist in private videos
                                val filteredEpisodes = episodes.filter { episode ->
                                    !privateVideos.any { it.episode_id == episode.id }
                                }

                                // Add private videos first, then filtered episodes
                                mergedEpisodeList.addAll(privateVideos)
                                mergedEpisodeList.addAll(filteredEpisodes)

                                updateRecyclerView(mergedEpisodeList, seasonNo)
                            } else {
                                Toast.makeText(this@ActivityOnSeasonClick, "Failed to fetch episodes", Toast.LENGTH_SHORT).show()
                            }
                        }

                        // If the second request fails, the list that was on screen before stays
                        // unchanged, and the failure is shown.
                        override fun onFailure(call: Call<List<ModelEpisodeItem>>, t: Throwable) {
                            Toast.makeText(this@ActivityOnSeasonClick, "Network Error", Toast.LENGTH_SHORT).show()
                        }
                    })
                } else {
                    // Update RecyclerView as empty in case of failure
                    updateRecyclerView(emptyList(), seasonNo)
                    Toast.makeText(this@ActivityOnSeasonClick, "Failed to fetch private videos", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ModelGroupPrivateVideo>, t: Throwable) {
                Toast.makeText(this@ActivityOnSeasonClick, "Error fetching private videos", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun fetchVideodataListSingleUser() {

        // Check if user mode is not set
        val userModel = MySharedPref.userModel ?: return

        // Fetch this user's private videos for the season
        val videoRequest = FetchVideosRequest(userModel.id,dramaId.toInt(),seasonId.toInt(),seasonNo.toInt())
        apiInterface.fetchVideos(videoRequest).enqueue(object : Callback<List<VideoData>> {
            override fun onResponse(call: Call<List<VideoData>>, response: Response<List<VideoData>>) {
                if (response.isSuccessful) {
                    val videoData = response.body() ?: emptyList()
                            binding.rvEpisodes.layoutManager = LinearLayoutManager(this@ActivityOnSeasonClick)
                            binding.rvEpisodes.adapter = AdapterVideodata(seasonNo,videoData, this@ActivityOnSeasonClick,this@ActivityOnSeasonClick)

                } else {
                    Toast.makeText(this@ActivityOnSeasonClick, "Failed to fetch private videos", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<List<VideoData>>, t: Throwable) {
                // A network failure replaces the list with an empty AdapterVideodata rather than
                // keeping the previous one.
                binding.rvEpisodes.layoutManager = LinearLayoutManager(this@ActivityOnSeasonClick)
                binding.rvEpisodes.adapter = AdapterVideodata(seasonNo,emptyList(), this@ActivityOnSeasonClick,this@ActivityOnSeasonClick)
                Toast.makeText(this@ActivityOnSeasonClick, "No Videos", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * A new layout manager and adapter are set on each call, so the scroll position goes back to
     * the top.
     */
    fun updateRecyclerView(episodeList: List<Any>,seasonNo: String) {
        binding.rvEpisodes.layoutManager = LinearLayoutManager(this)//or any other layout you want
        binding.rvEpisodes.adapter = MergedAdapter(seasonNo, episodeList,this, this)

    }

    /**
     * The dialog can only be closed with Yes or No. download_access decides the target:
     * "appStorage" saves to the app-specific directory with in-app progress, "gallery" saves to
     * the public Movies directory, and any other value refuses the download.
     */
    override fun OnDownloaditemClick(videoUrl: String,ImageUrl : String, modelEpisodeItem: ModelEpisodeItem) {

        val builder = AlertDialog.Builder(this)

        // Set the dialog title and message
        builder.setTitle("Download")
        builder.setMessage("Are you sure you want to download 'm' and 'a'?")

        // Set positive action button
        builder.setPositiveButton("Yes") { dialog, which ->
            dialog.dismiss() // Dismiss the dialog
            // Action after user confirms (Yes)

            // Check the download access and perform the download
            if (modelEpisodeItem.download_access == "appStorage") {
                // Save to app-specific storage (no storage permission required)
                val appSpecificDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES)

                if (appSpecificDir != null && !appSpecificDir.exists()) {
                    appSpecificDir.mkdir()  // Create the directory if it doesn't exist
                }

                downloadFile(videoUrl, "video", videoUrl)

            } else if (modelEpisodeItem.download_access == "gallery") {
                // Save video to public external storage
                val moviesDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)

                if (moviesDir != null && !moviesDir.exists()) {
                    moviesDir.mkdir()  // Create the directory if it doesn't exist
                }
                downloadFile(videoUrl, "video", videoUrl, moviesDir)
                // This toast appears as soon as the request is enqueued, before the file has been
                // written.
                Toast.makeText(this, "Video saved to gallery", Toast.LENGTH_SHORT).show()
            } else {
                // If there's no valid download access, show a message
                Toast.makeText(this, "No Admin permission for download", Toast.LENGTH_SHORT).show()
            }

        }

        // Set negative action button
        builder.setNegativeButton("No") { dialog, which ->
            dialog.dismiss() // Dismiss the dialog
            // Action after user cancels (No)
            Toast.makeText(this, "Download cancelled", Toast.LENGTH_SHORT).show()
        }

        // Set cancelable to false so the dialog can't be dismissed by tapping outside
        builder.setCancelable(false)

        // Show the dialog
        builder.show()
    }

    /**
     * Downloads a file from a given URL and saves it to the specified directory.
     *
     * @param fileName     The name of the file to save.
     * @param fileType     The type of file, used as the file extension.
     * @param downloadUrl  The URL of the file to download.
     * @param directory    The directory where the file will be saved (private storage or public directory).
     */
    private fun downloadFile(fileName: String, fileType: String, downloadUrl: String, directory: File) {
        // Create a file in the specified directory
        // Callers pass the video URL as the name, so only its last path segment names the file.
        val file = File(directory, "${fileName.substringAfterLast('/')}.$fileType")

        // Use DownloadManager to handle the file download
        val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager
        val request = DownloadManager.Request(Uri.parse(downloadUrl))
            .setTitle(fileName)
            .setDescription("Downloading $fileName.$fileType")
            .setDestinationUri(Uri.fromFile(file)) // Save file in the chosen directory
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI or DownloadManager.Request.NETWORK_MOBILE)

        // Enqueue the download
        downloadManager.enqueue(request)
    }


    /**
     * This overload saves into the app-specific Movies directory. It hides the system download
     * notification and shows its own progress notification instead. If getExternalFilesDir returns
     * null because shared storage is unavailable, nothing is enqueued and no notification appears.
     */
    private fun downloadFile(fileName: String, fileType: String, fileUrl: String) {
        val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

        // Get the app-specific directory for video files (based on file type)
        val dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: return

        // Define the destination file path; callers pass the video URL, whose last segment names it
        val file = File(dir, fileName.substringAfterLast('/'))
        val destinationUri: Uri = Uri.fromFile(file)

        // Log the destination URI for debugging
        Log.d("Download", "Downloading $fileType to $destinationUri")

        // Create a request for the download
        val request = DownloadManager.Request(Uri.parse(fileUrl))
            .setTitle("Downloading $fileType")
            .setDescription("Downloading $fileType from ExampleMedia")
            .setDestinationUri(destinationUri) // Specify where to save the file
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
            .setAllowedOverMetered(true) // Allow download over mobile data
            .setAllowedOverRoaming(false) // Prevent downloading when roaming

        val downloadId = downloadManager.enqueue(request)

        // Start showing the download notification
        showDownloadNotification(downloadId, fileName, fileType)
    }
    private fun showDownloadNotification(downloadId: Long, fileName: String, fileType: String) {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // channelId is the channel registered in onCreate. Registering an existing ID again does
        // not create a second channel; it can only change the channel's name and description.
        // Each download gets its own notification because the ID comes from the download ID rather
        // than the fixed notificationId field. toInt keeps only the low 32 bits of the Long.
        val notificationId = downloadId.toInt() // Unique notification ID for each download

        // Create a notification channel for Android 8.0 (API level 26) and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Download Channel",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
        }

        // Notification builder
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(android.R.drawable.stat_sys_download) // Download icon
            .setContentTitle("Downloading $fileType")
            .setContentText("Downloading $fileName")
            .setPriority(NotificationCompat.PRIORITY_LOW) // Low priority for silent notifications
            .setOngoing(true) // Notification is ongoing while the download is in progress

        // Use a background thread to update the notification with real-time progress
        Thread {
            var isDownloading = true

            // Listen to the DownloadManager for progress updates
            val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager

            // The loop ends only when the row reports STATUS_SUCCESSFUL or STATUS_FAILED. While
            // the download is pending, running, paused, or its row or status column is missing, it
            // keeps polling once a second.
            while (isDownloading) {
                val query = DownloadManager.Query().setFilterById(downloadId)
                val cursor: Cursor = downloadManager.query(query)

                if (cursor.moveToFirst()) {
                    // Check if COLUMN_STATUS exists
                    val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    if (statusIndex != -1) {
                        val status = cursor.getInt(statusIndex)

                        when (status) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                isDownloading = false
                                notificationBuilder.setContentText("$fileType Download Complete")
                                    .setProgress(0, 0, false)
                                    .setOngoing(false)
                                // setProgress(0, 0, false) removes the progress bar. The finished
                                // notification then shows only the completion text, and it can be
                                // swiped away because ongoing is cleared.
                                notificationManager.notify(notificationId, notificationBuilder.build())
                            }
                            DownloadManager.STATUS_FAILED -> {
                                isDownloading = false
                                notificationBuilder.setContentText("$fileType Download Failed")
                                    .setOngoing(false)
                                notificationManager.notify(notificationId, notificationBuilder.build())
                            }
                            else -> {
                                // Check if both COLUMN_TOTAL_SIZE_BYTES and COLUMN_BYTES_DOWNLOADED_SO_FAR exist
                                val totalSizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                                val bytesDownloadedIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)

                                if (totalSizeIndex != -1 && bytesDownloadedIndex != -1) {
                                    val bytesTotal = cursor.getLong(totalSizeIndex)

                                    // DownloadManager reports the total size as -1 until it is
                                    // known. Skipping the update then avoids dividing by zero or
                                    // showing a negative percentage.
                                    if (bytesTotal > 0) { // Ensure totalSize is valid
                                        val bytesDownloaded = cursor.getLong(bytesDownloadedIndex)
                                        // Multiply before dividing so integer division does not
                                        // round early. For example, 31,457,280 of 125,829,120
                                        // bytes gives 3,145,728,000 / 125,829,120 = 25 percent.
                                        // Doing the division first would give 0 until the download
                                        // finished.
                                        val progress = (bytesDownloaded * 100L / bytesTotal).toInt()

                                        notificationBuilder.setProgress(100, progress, false) // Update the progress bar
                                        notificationManager.notify(notificationId, notificationBuilder.build())
                                    }
                                } else {
                                    Log.e("Download", "Required columns not found in the cursor")
                                }
                            }
                        }
                    } else {
                        Log.e("Download", "COLUMN_STATUS not found in cursor")
                    }
                }

                // The cursor is closed on every pass, including when moveToFirst finds no row, so
                // one cursor is not left open per second.
                cursor.close()
                Thread.sleep(1000) // Update every second
            }
        }.start() // Start the download progress update in a separate thread
    }

    // Function to cancel the download
    override fun cancelDownload() {
        // -1 means no download is tracked. DownloadManager.remove stops the download and deletes
        // any partial or complete file it wrote.
        if (currentDownloadId != -1L) {
            val downloadManager = getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            downloadManager.remove(currentDownloadId) // Cancel the active download
            currentDownloadId = -1L // Reset download ID
            Toast.makeText(this, "Download canceled", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(this, "No active download to cancel", Toast.LENGTH_SHORT).show()
        }
    }

    // Stop the progress tracking if the activity is destroyed
    override fun onDestroy() {
        super.onDestroy()
        isTrackingProgress = false
    }

    /**
     * This follows the same access-check, view-count and player sequence as OnVideoitemClick, and
     * plays video.video_path.
     */
    override fun onVideoClick(video: Video) {
        val apiInterface = RetrofitClient.apiInterface
        val call = apiInterface.checkVideoAccess(MySharedPref.userModel?.id!!, video.video_id)

        call.enqueue(object : Callback<VideoAccessResponse> {
            override fun onResponse(call: Call<VideoAccessResponse>, response: Response<VideoAccessResponse>) {
                if (response.isSuccessful) {
                    val videoAccessResponse = response.body()
                    if (videoAccessResponse?.status == true) {
                        // Update video views and proceed to play video
                        val call = RetrofitClient.apiInterface.updateVideoViews(
                            VideoViewsRequest(video_id= video.video_id, user_id = MySharedPref.userModel?.id!!)
                        )
                        call.enqueue(object : Callback<UpdateVideoViewsResponse> {
                            override fun onResponse(call: Call<UpdateVideoViewsResponse>, response: Response<UpdateVideoViewsResponse>) {
                                if (response.isSuccessful) {
                                    val responseBody = response.body()
                                    if (responseBody?.status == "success") {
                                        startActivity(Intent(this@ActivityOnSeasonClick, ActivityOnlinePlayer::class.java)
                                            .putExtra("videourl", video.video_path))
                                    }
                                }
                            }

                            override fun onFailure(call: Call<UpdateVideoViewsResponse>, t: Throwable) {
                            }
                        })

                    } else {
                        showSubscriptionDialog()
                    }
                }
            }

            override fun onFailure(call: Call<VideoAccessResponse>, t: Throwable) {
                Toast.makeText(this@ActivityOnSeasonClick, "Network error", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * episode.id is used as the video ID for both the access check and the view count.
     */
    override fun onEpisodeClick(episode: ModelEpisodeItem) {
        val apiInterface = RetrofitClient.apiInterface
        // Public episodes are listed to logged-out users too; a tap asks them to log in.
        val userId = MySharedPref.userModel?.id ?: run {
            Toast.makeText(this, "Please log in to play videos", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, ActivityLogin::class.java))
            return
        }
        val call = apiInterface.checkVideoAccess(userId, episode.id)

        call.enqueue(object : Callback<VideoAccessResponse> {
            override fun onResponse(call: Call<VideoAccessResponse>, response: Response<VideoAccessResponse>) {
                if (response.isSuccessful) {
                    val videoAccessResponse = response.body()
                    if (videoAccessResponse?.status == true) {
                        // Update video views and proceed to play video
                        val call = RetrofitClient.apiInterface.updateVideoViews(
                            VideoViewsRequest(video_id= episode.id, user_id = userId)
                        )
                        call.enqueue(object : Callback<UpdateVideoViewsResponse> {
                            override fun onResponse(call: Call<UpdateVideoViewsResponse>, response: Response<UpdateVideoViewsResponse>) {
                                if (response.isSuccessful) {
                                    val responseBody = response.body()
                                    if (responseBody?.status == "success") {
                                        startActivity(Intent(this@ActivityOnSeasonClick, ActivityOnlinePlayer::class.java)
                                            .putExtra("videourl", episode.video_path))
                                    }
                                }
                            }

                            override fun onFailure(call: Call<UpdateVideoViewsResponse>, t: Throwable) {
                            }
                        })

                    } else {
                        showSubscriptionDialog()
                    }
                }
            }

            override fun onFailure(call: Call<VideoAccessResponse>, t: Throwable) {
                Toast.makeText(this@ActivityOnSeasonClick, "Network error", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Free space is checked before the dialog opens, so a device with too little space never sees
     * the dialog. "appStorage" goes through startCustomDownload and its checks; "gallery" goes
     * straight to DownloadManager.
     */
    override fun onVideoDownloadClick(video: Video) {
        // Check available storage
        var availableStorage = 0L
        try {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            // Free bytes are available blocks times the block size. For example, 100,000 × 4,096 =
            // 409,600,000 bytes, which is below the limit. If StatFs throws, the value stays 0 and
            // the download is refused.
            availableStorage = stat.availableBlocksLong * stat.blockSizeLong
        } catch (e: Exception) {
            // Available storage stays at 0
        }

        // Check if available storage is less than 1.5 GB
        val minimumStorageRequired = 1500L * 1024L * 1024L // 1.5 GB in bytes

        if (availableStorage < minimumStorageRequired) {
            Toast.makeText(this, "Ap ki space nahi hai (Insufficient storage, need at least 4 GB)", Toast.LENGTH_LONG).show()
            return
        }

        val builder = AlertDialog.Builder(this)
        builder.setTitle("Download")
        builder.setMessage("Are you sure you want to download?")
        builder.setPositiveButton("Yes") { dialog, which ->
            dialog.dismiss()

            if (video.download_access == "appStorage") {
                val appSpecificDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES)
                if (appSpecificDir != null && !appSpecificDir.exists()) {
                    appSpecificDir.mkdir()
                }
                // Download through the custom download service
                startCustomDownload(video.video_path,video.thumbnail, video.episode_number,video.video_id.toString())
            } else if (video.download_access == "gallery") {
                val moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
                if (moviesDir != null && !moviesDir.exists()) {
                    moviesDir.mkdir()
                }
                downloadFile(video.video_path, "video", video.video_path, moviesDir)
                Toast.makeText(this, "Video saved to gallery", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "No Admin permission for download", Toast.LENGTH_SHORT).show()
            }
        }

        builder.setNegativeButton("No") { dialog, which ->
            dialog.dismiss()
            Toast.makeText(this, "Download cancelled", Toast.LENGTH_SHORT).show()
        }

        builder.setCancelable(false)
        builder.show()
    }


    /**
     * Unlike the Video and VideoData download paths, episode downloads skip the free-space check.
     */
    override fun onEpisodeDownloadClick(episode: ModelEpisodeItem) {
        val builder = AlertDialog.Builder(this)

        // Set the dialog title and message
        builder.setTitle("Download")
        builder.setMessage("Are you sure you want to download?")

        // Set the positive action (Yes button)
        builder.setPositiveButton("Yes") { dialog, which ->
            dialog.dismiss() // Dismiss the dialog after clicking Yes

            // Perform the download action
            if (episode.download_access == "appStorage") {
                // Save to app-specific storage (external files directory)
                val appSpecificDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES)

                if (appSpecificDir != null && !appSpecificDir.exists()) {
                    appSpecificDir.mkdir()  // Create directory if not already present
                }

                // Call your custom download function to save the file
                downloadFile(episode.video_path, "video", episode.video_path)

            } else if (episode.download_access == "gallery") {
                // Save video to public external storage directory (gallery)
                val moviesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)

                if (moviesDir != null && !moviesDir.exists()) {
                    moviesDir.mkdir()  // Create directory if not already present
                }

                downloadFile(episode.video_path, "video", episode.video_path, moviesDir)
                Toast.makeText(this, "Video saved to gallery", Toast.LENGTH_SHORT).show()

            } else {
                // If no valid download access, show a message
                Toast.makeText(this, "No Admin permission for download", Toast.LENGTH_SHORT).show()
            }
        }

        // Set the negative action (No button)
        builder.setNegativeButton("No") { dialog, which ->
            dialog.dismiss() // Dismiss the dialog after clicking No
            Toast.makeText(this, "Download cancelled", Toast.LENGTH_SHORT).show()
        }

        // Make the dialog non-cancelable when clicked outside
        builder.setCancelable(false)

        // Show the dialog
        builder.show()
    }

    /**
     * The popup is not cancelable, so only the OK button closes it.
     */
    override fun showDialog(episode: ModelEpisodeItem) {
        val dialog = Dialog(this)
        // requestWindowFeature must come before setContentView, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The transparent window background lets the layout's own shape show instead of the
        // default dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_popup_message)
        val message = dialog.findViewById<TextView>(R.id.body_text)
        val title = dialog.findViewById<TextView>(R.id.title_text)
        val btn = dialog.findViewById<MaterialButton>(R.id.ok_button)

        title.text = "کیا آپ اپنی پسندیدہ ویڈیوز دیکھنا چاہتے ہیں؟"
        message.text = """
            یہ ویڈیو پرائیویٹ ہے اور اسے خریدنے کے لیے براہ کرم چیٹ والی اسکرین پر ہمیں میسج کریں۔ خریداری مکمل کرنے کے بعد آپ یہ ویڈیو دیکھ سکیں گے۔ یا پھر واٹس ایپ پر ہم سے رابطہ کریں: 03000000000
            شکریہ!
            اردو بولو ٹی وی
            فرحان احمد
        """.trimIndent()

        btn.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * This follows the same access-check, view-count and player sequence as OnVideoitemClick, for
     * items shown by AdapterVideodata.
     */
    override fun OnVideoDataitemClick(videoUrl: String, video_id: Int) {
        val apiInterface = RetrofitClient.apiInterface
        val call = apiInterface.checkVideoAccess(MySharedPref.userModel?.id!!, video_id)

        call.enqueue(object : Callback<VideoAccessResponse> {
            override fun onResponse(call: Call<VideoAccessResponse>, response: Response<VideoAccessResponse>) {
                if (response.isSuccessful) {
                    val videoAccessResponse = response.body()
                    if (videoAccessResponse?.status == true) {
                        // Update video views and proceed to play video
                        val call = RetrofitClient.apiInterface.updateVideoViews(
                            VideoViewsRequest(video_id= video_id, user_id = MySharedPref.userModel?.id!!)
                        )
                        call.enqueue(object : Callback<UpdateVideoViewsResponse> {
                            override fun onResponse(call: Call<UpdateVideoViewsResponse>, response: Response<UpdateVideoViewsResponse>) {
                                if (response.isSuccessful) {
                                    val responseBody = response.body()
                                    if (responseBody?.status == "success")
                                        startActivity(Intent(this@ActivityOnSeasonClick, ActivityOnlinePlayer::class.java).putExtra("videourl", videoUrl))
                                }
                            }

                            override fun onFailure(call: Call<UpdateVideoViewsResponse>, t: Throwable) {
                            }
                        })

                    } else {
                        showSubscriptionDialog()
                    }
                }
            }

            override fun onFailure(call: Call<VideoAccessResponse>, t: Throwable) {
                Toast.makeText(this@ActivityOnSeasonClick, "Network error", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * The gallery branch passes video_path as the file name and videoUrl as the source. The
     * appStorage branch sends videoUrl to the download service.
     */
    override fun OnDownloadVideoDataitemClick(videoUrl: String, ImageUrl: String, videoData: VideoData) {

        var availableStorage: Long = 0
        try {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            availableStorage = stat.availableBlocksLong * stat.blockSizeLong
        } catch (e: Exception) {
            // Available storage stays at 0
        }

        // Check if available storage is less than 1.5 GB
        val minimumStorageRequired = 1500L * 1024L * 1024L // 1.5 GB in bytes

        if (availableStorage < minimumStorageRequired) {
            Toast.makeText(this, "Ap ki space nahi hai (Insufficient storage, need at least 4 GB)", Toast.LENGTH_LONG).show()
            return
        }
        val builder = AlertDialog.Builder(this)

        // Set the dialog title and message
        builder.setTitle("Download")
        builder.setMessage("Are you sure you want to download?")

        // Set positive action button
        builder.setPositiveButton("Yes") { dialog, which ->
            dialog.dismiss() // Dismiss the dialog
            // Action after user confirms (Yes)

            // Check the download access and perform the download
            if (videoData.download_access == "appStorage") {
                // Save to app-specific storage (no storage permission required)
                val appSpecificDir = getExternalFilesDir(Environment.DIRECTORY_MOVIES)

                if (appSpecificDir != null && !appSpecificDir.exists()) {
                    appSpecificDir.mkdir()  // Create the directory if it doesn't exist
                }

                startCustomDownload(videoUrl, videoData.thumbnail,videoData.episode_number.toInt(),
                    videoData.video_id,
                )



            } else if (videoData.download_access == "gallery") {
                // Save video to public external storage
                val moviesDir =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)

                if (moviesDir != null && !moviesDir.exists()) {
                    moviesDir.mkdir()  // Create the directory if it doesn't exist
                }
                downloadFile(videoData.video_path, "video",  videoUrl, moviesDir)
                Toast.makeText(this, "Video saved to gallery", Toast.LENGTH_SHORT).show()
            } else {
                // If there's no valid download access, show a message
                Toast.makeText(this, "No Admin permission for download", Toast.LENGTH_SHORT).show()
            }

        }

        // Set negative action button
        builder.setNegativeButton("No") { dialog, which ->
            dialog.dismiss() // Dismiss the dialog
            // Action after user cancels (No)
            Toast.makeText(this, "Download cancelled", Toast.LENGTH_SHORT).show()
        }

        // Set cancelable to false so the dialog can't be dismissed by tapping outside
        builder.setCancelable(false)

        // Show the dialog
        builder.show()
    }

    /**
     * The checks run in order, and each one can stop the download: rooted device, no logged-in
     * user, empty episodeId, then the server access check. The download service starts only if all
     * of them pass.
     */
    private fun startCustomDownload(
        fileUrl: String,
        imageUrl: String,
        episodeNumber: Int,
        episodeId: String
    ) {

        val rootBeer = RootBeer(this)

        // Check if the device is rooted and show a toast message only if it is rooted
        if (rootBeer.isRooted) {
            Toast.makeText(this, "Your device is unauthorized", Toast.LENGTH_LONG).show()
            return
        }
        val userId = MySharedPref.userModel?.id
        // With no logged-in user, this activity finishes and the login screen opens instead of
        // returning here.
        if (userId == null) {
            Toast.makeText(this, "Please log in to download the video", Toast.LENGTH_SHORT).show()

            // Redirect to login screen
            val intent = Intent(this, ActivityLogin::class.java)
            startActivity(intent)
            finish()
            return
        }

        // Validate episodeId
        if (episodeId.isEmpty()) {
            Toast.makeText(this, "Video metadata not found", Toast.LENGTH_SHORT).show()
            return
        }


        // Check user subscription status
        RetrofitClient.apiInterface.checkVideoAccess(userId, episodeId.toInt() ).enqueue(object : Callback<VideoAccessResponse> {
            override fun onResponse(call: Call<VideoAccessResponse>, response: Response<VideoAccessResponse>) {
                if (response.isSuccessful) {
                    val resultMessage = response.body()

                    // A null body counts the same as no access and leads to the subscription
                    // dialog. A non-2xx response only shows a server error.
                    if (resultMessage != null && resultMessage.status) {
                        // Subscription active, proceed with download
                        val intent = Intent(this@ActivityOnSeasonClick, CustomDownloadService::class.java).apply {
                            // dramaName is always the fixed text "Not Found", and episodeNumber is
                            // sent as a string.
                            action = "START_DOWNLOAD"
                            putExtra("url", fileUrl)
                            putExtra("imageurl", imageUrl)
                            putExtra("dramaName", "Not Found")
                            putExtra("seasonNo", seasonNo)
                            putExtra("episodeNumber", episodeNumber.toString())
                            putExtra("episodeId", episodeId)
                        }

                        // Start foreground service based on Android version
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            startForegroundService(intent)
                        } else {
                            startService(intent)
                        }

                    } else {
                        Log.w(TAG, "startCustomDownload: Subscription check failed, showing dialog")
                        showSubscriptionDialog()
                    }

                } else {
                    Log.e(TAG, "startCustomDownload: Server error, code=${response.code()}")
                    Toast.makeText(this@ActivityOnSeasonClick, "Server error", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<VideoAccessResponse>, t: Throwable) {
                Log.e(TAG, "startCustomDownload: Network error, message=${t.message}")
                Toast.makeText(this@ActivityOnSeasonClick, "Network error", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * This uses the framework AlertDialog with a custom view. Cancelable is never turned off, so
     * back or an outside tap also closes it, as well as the close button.
     */
    fun showSubscriptionDialog() {
        // Inflate the custom layout for the dialog
        val dialogView = LayoutInflater.from(this).inflate(R.layout.custom_subscription_dialog, null)

        // Create the AlertDialog using the custom view
        val dialogBuilder = android.app.AlertDialog.Builder(this)
            .setView(dialogView)

        val alertDialog = dialogBuilder.create()

        // Find message and close button views from the custom layout
        val message = dialogView.findViewById<TextView>(R.id.tvSubscriptionMessage)
        val btn = dialogView.findViewById<Button>(R.id.btnCloseDialog)

        // Set the polite message
        val politeMessage = """
السلام علیکم برادر! 🌸

ہم معذرت خواہ ہیں کہ آپ کی ماہانہ اُردُو بولو ایپ کی سبسکرپشن ختم ہو چکی ہے۔ 💔

اگر آپ دوبارہ اُردُو بولو ایپ کی سبسکرپشن حاصل کرنا چاہتے ہیں، تو براہ کرم ایک ہزار روپے ایزی پیسہ کے ذریعے درج ذیل نمبر پر ادا کریں:

📱 0300-0000000  
👤 ایزی پیسہ اکاؤنٹ ہولڈر: کامران علی

ادائیگی کے بعد، براہ کرم پیمنٹ کا اسکرین شاٹ اسی نمبر پر WhatsApp کر دیں تاکہ آپ کی سبسکرپشن فوری طور پر بحال کی جا سکے۔ 🎬📲

شکریہ! 🙏
    """.trimIndent()

        message.text = politeMessage



        // Set click listener for the dismiss button
        btn.setOnClickListener {
            alertDialog.dismiss()
        }

        // Show the dialog
        alertDialog.show()
    }

}
