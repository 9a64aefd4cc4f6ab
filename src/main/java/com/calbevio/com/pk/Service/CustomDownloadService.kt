/*
 * Each START_DOWNLOAD intent becomes a DownloadTask, kept in downloadTasks, queued in
 * downloadQueue and saved as a JSON record. tryStartNextDownload starts at most one unpaused task
 * per call while fewer than MAX_ACTIVE run. startDownload picks HLS or plain-file download from
 * the URL; its finally block saves state, frees the slot and starts the next task. Progress
 * reaches screens only through the records: updateNotification saves the task on every call, and
 * DownloadFragment reads them back with readRecords.
 */
package com.calbevio.com.pk.Service

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.net.Network
import android.net.Uri
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.media3.common.MediaItem
import androidx.media3.transformer.Transformer
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okio.BufferedSink
import okio.appendingSink
import okio.buffer

/**
 * Foreground service that downloads videos for offline viewing: HLS playlists segment by segment
 * into a TS file (then an MP4 through media3's Transformer), plain files in ranged parts. Tasks
 * wait in a queue, pause for the user, the network, storage or memory, and resume from the state
 * saved in files/downloads.
 */
class CustomDownloadService : Service() {

    /** What DownloadFragment and a restart read back from files/downloads/<downloadId>.json. */
    data class DownloadRecord(
        val downloadId: String, val url: String, val imageUrl: String, val dramaName: String,
        val seasonNo: String, val episodeNumber: String, val episodeId: String,
        val segments: List<String>, val totalSegments: Int, val downloadedSegments: Int,
        val progress: Float, val isPausedByUser: Boolean, val filePath: String, val completed: Boolean
    )

    /**
     * In-memory state of one download. saveTaskState copies its persistent part into a
     * DownloadRecord, and taskFrom rebuilds a task from one.
     */
    inner class DownloadTask(
        val downloadId: String, val url: String, val imageUrl: String, val dramaName: String,
        val seasonNo: String, val episodeNumber: String, val episodeId: String
    ) {
        var imageBitmap: Bitmap? = null
        var segments: MutableList<String> = mutableListOf()
        var totalSegments = 0
        var downloadedSegments = 0
        val progressFlow = MutableStateFlow(0f)
        var isPausedByUser = false
        var isPausedByNetwork = false
        var isPausedByStorage = false
        var isPausedByLowMemory = false
        /**
         * Starts true, also for a restored task. startDownload sets it false when the download
         * ends, whether it succeeded or not.
         */
        var isDownloading = true
        var tempTsFile: File? = null
        /**
         * Default output; downloadHls replaces it with the TS file when MP4 conversion fails.
         */
        var outputFile: File = File(downloadDir(), "$downloadId.mp4")
        internal var job: Job? = null
        /**
         * Segment bytes fetched out of order, keyed by playlist index, held until they can be
         * appended in order.
         */
        internal val pending = ConcurrentHashMap<Int, ByteArray>()
        /**
         * Playlist index of the next segment to append to the TS file, restored from
         * downloadedSegments.
         */
        internal var nextToWrite = 0
        internal val writeLock = Mutex()
        internal var bytesPerSecond = 0L
        /**
         * Derived from the id, so each task updates its own notification. A hash whose low 16 bits
         * are 0x0123 gives 2291. The range 2000 to 67535 never meets the foreground id 1.
         */
        internal val notificationId get() = 2000 + (downloadId.hashCode() and 0xffff)
    }

    /**
     * SupervisorJob keeps one failing download from cancelling the others; onDestroy cancels them
     * all.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val client = OkHttpClient()
    private val gson = Gson()
    /**
     * Tasks waiting to start, in order; tryStartNextDownload rotates paused ones to the back.
     */
    val downloadQueue = LinkedBlockingQueue<DownloadTask>()
    val activeDownloads: MutableSet<String> = ConcurrentHashMap.newKeySet()
    /**
     * Tasks by downloadId, whether queued, running or ended; onStartCommand checks it to skip
     * repeats.
     */
    val downloadTasks = ConcurrentHashMap<String, DownloadTask>()
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onCreate() {
        super.onCreate()
        createChannel()
        startForeground(1, NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle("Downloads").build())
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Each time a default network becomes available, onNetworkAvailable runs in the
                // service scope.
                scope.launch { onNetworkAvailable(this@CustomDownloadService) }
            }
        }.also { cm.registerDefaultNetworkCallback(it) }
        restoreSavedTasks()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent?.action == "START_DOWNLOAD") {
            val url = intent.getStringExtra("url") ?: return START_NOT_STICKY
            val episodeId = intent.getStringExtra("episodeId") ?: "0"
            // The same episode and URL give the same id. Episode 12 with a URL hash of -5 yields
            // 12_4294967291, so a repeated request finds the earlier task and its record.
            val id = "${episodeId}_${url.hashCode().toUInt()}"
            if (downloadTasks[id]?.isDownloading == true) return START_STICKY
            // A task that ended (failed or finished) starts again from its saved state.
            val task = readRecords(this).find { it.downloadId == id }?.let { taskFrom(it) } ?: DownloadTask(
                id, url, intent.getStringExtra("imageurl") ?: "", intent.getStringExtra("dramaName") ?: "",
                intent.getStringExtra("seasonNo") ?: "", intent.getStringExtra("episodeNumber") ?: "", episodeId
            )
            downloadTasks[id] = task
            downloadQueue.offer(task)
            saveTaskState(task)
            scope.launch {
                task.imageBitmap = loadImageBitmap(task.imageUrl)
                // The download may have started, or even finished, while the thumbnail loaded.
                if (downloadQueue.contains(task)) updateNotification(task, task.progressFlow.value.toInt(), "Queued: Waiting to start")
                tryStartNextDownload()
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed; onCreate then
        // restores the saved tasks.
        return START_STICKY
    }

    override fun onDestroy() {
        networkCallback?.let { (getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it) }
        scope.cancel()
        super.onDestroy()
    }

    /** Restores the unfinished tasks saved before the service stopped. */
    private fun restoreSavedTasks() {
        // Each rebuilt task is registered by id and queued, then passed to loadActiveDownloadTask.
        readRecords(this).filter { !it.completed }.forEach { r ->
            val task = taskFrom(r)
            downloadTasks[task.downloadId] = task
            downloadQueue.offer(task)
            scope.launch { loadActiveDownloadTask(task, this@CustomDownloadService) }
        }
    }

    private fun taskFrom(r: DownloadRecord) =
        DownloadTask(r.downloadId, r.url, r.imageUrl, r.dramaName, r.seasonNo, r.episodeNumber, r.episodeId).apply {
            segments = r.segments.toMutableList(); totalSegments = r.totalSegments
            // Appending resumes after the segments already written. With 30 of 40 saved,
            // nextToWrite is 30 and downloadHls skips the first 30 URLs.
            downloadedSegments = r.downloadedSegments; nextToWrite = r.downloadedSegments
            progressFlow.value = r.progress; isPausedByUser = r.isPausedByUser
            // Null when the TS file is gone, so downloadHls creates a new one.
            tempTsFile = File(downloadDir(), "$downloadId.ts").takeIf { it.exists() }
        }

    /**
     * Starts the first queued task that no pause holds, while fewer than MAX_ACTIVE run. Paused
     * tasks are moved behind it, so startNextDownload finds its task at the head. startNextDownload
     * never suspends, so it runs whole under this lock: two callers can't start the same head.
     */
    @Synchronized
    fun tryStartNextDownload() {
        // With two tasks running, a third waits until one ends and its finally block calls here
        // again.
        if (activeDownloads.size >= MAX_ACTIVE) return
        // At most one pass over the queue. If every task is paused, each is rotated once and the
        // order ends as it began.
        repeat(downloadQueue.size) {
            val head = downloadQueue.peek() ?: return
            if (head.isPausedByUser || head.isPausedByStorage || head.isPausedByLowMemory || head.isPausedByNetwork) {
                downloadQueue.remove(head)
                downloadQueue.offer(head)
            } else {
                scope.launch(start = CoroutineStart.UNDISPATCHED) { startNextDownload(head) }
                return
            }
        }
    }

    fun startDownload(task: DownloadTask) {
        if (task.job?.isActive == true) return
        task.job = scope.launch {
            try {
                // The query is cut first, so a URL ending in a.m3u8?token=x is treated as HLS.
                if (task.url.substringBefore('?').endsWith(".m3u8")) downloadHls(task) else downloadFile(task)
                // Cleared before the last update, so that save records the task as completed and
                // the notification stops being ongoing.
                task.isDownloading = false
                updateNotification(task, 100, "Download complete")
            } catch (e: Exception) {
                updateNotification(task, task.progressFlow.value.toInt(), "Download failed: ${e.message}")
                task.isDownloading = false
            } finally {
                // Runs after success, failure and cancellation alike, so the slot is freed and the
                // queue keeps moving.
                saveTaskState(task)
                activeDownloads.remove(task.downloadId)
                tryStartNextDownload()
            }
        }
    }

    private suspend fun downloadHls(task: DownloadTask) {
        // Only the first run fetches the playlist; a resumed task keeps the segment list from its
        // record.
        if (task.segments.isEmpty()) {
            val (segments, _) = fetchM3u8Segments(task.url)
            task.segments = segments.toMutableList()
            task.totalSegments = segments.size
        }
        val ts = task.tempTsFile ?: File(downloadDir(), "${task.downloadId}.ts").also { task.tempTsFile = it }
        // Appending keeps the bytes of earlier runs, and drop skips the segments they already
        // covered.
        ts.appendingSink().buffer().use { sink ->
            downloadSegments(task.segments.drop(task.downloadedSegments), BATCH_SIZE, task, client, sink)
        }
        // downloadedSegments must reach totalSegments. Otherwise the exception marks the download
        // failed, and the partial TS stays for the next attempt.
        if (task.downloadedSegments < task.totalSegments) throw IOException("Segments missing")
        task.outputFile = convertToMp4(task, ts)
    }

    /** Turns the TS file into an MP4 with Transformer; where that fails, the TS file is the output. */
    private suspend fun convertToMp4(task: DownloadTask, ts: File): File {
        val mp4 = File(downloadDir(), "${task.downloadId}.mp4")
        val done = CompletableDeferred<Unit>()
        val ok = try {
            // The Transformer is built and started on the main thread, which gives it a Looper for
            // its callbacks.
            withContext(Dispatchers.Main) {
                Transformer.Builder(this@CustomDownloadService).addListener(Mp4TransformListener(task, done)).build()
                    .start(MediaItem.fromUri(Uri.fromFile(ts)), mp4.path)
            }
            // done is handed to Mp4TransformListener. If it isn't completed within 60 s, the
            // result is false and the TS file is kept as the output.
            withTimeoutOrNull(TRANSFORM_TIMEOUT_MS) { done.await() } != null
        } catch (e: Exception) {
            false
        }
        // The MP4 is used only when the result is true and the file exists.
        return if (ok && mp4.exists()) mp4 else ts
    }

    private suspend fun downloadFile(task: DownloadTask) {
        val length = withContext(Dispatchers.IO) {
            client.newCall(Request.Builder().url(task.url).head().build()).execute().use { it.header("Content-Length")?.toLongOrNull() ?: -1L }
        }
        task.outputFile = File(downloadDir(), "${task.downloadId}.mp4")
        if (length <= 0) {
            // Unknown length: one request for the whole body, through downloadPartAsync with part
            // 0 and size -1.
            downloadPartAsync(this, task, 0, -1L, 1)
        } else {
            // Above 4 MiB the file is split into four ranged parts, otherwise one. The part size
            // rounds up, so 10,000,001 bytes give parts of 2,500,001.
            val numParts = if (length > 4L * 1024 * 1024) 4 else 1
            // Preallocated to full length, so each part can be written at its own offset in any
            // order.
            RandomAccessFile(task.outputFile, "rw").use { it.setLength(length) }
            downloadParts(task, numParts, (length + numParts - 1) / numParts)
        }
    }

    /** Writes bytes [part * partSize, ...) of the file; partSize -1 takes the whole body. */
    suspend fun downloadPart(task: DownloadTask, part: Int, partSize: Long, numParts: Int) = withContext(Dispatchers.IO) {
        val builder = Request.Builder().url(task.url)
        val start = part * partSize
        // The range is inclusive: part 1 of size 2,500,000 asks for bytes=2500000-4999999.
        if (partSize > 0) builder.header("Range", "bytes=$start-${start + partSize - 1}")
        client.newCall(builder.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Part $part failed: ${response.code}")
            val bytes = response.body!!.bytes()
            RandomAccessFile(task.outputFile, "rw").use { it.seek(maxOf(start, 0)); it.write(bytes) }
        }
        // Parts finish concurrently, so the counter is incremented under the task's monitor.
        synchronized(task) { task.downloadedSegments++ }
        // Here downloadedSegments counts parts: after 3 of 4 the notification shows 75%.
        updateNotification(task, task.downloadedSegments * 100 / numParts, "Downloading")
    }

    /** Fetches one segment, then appends every segment that is next in playlist order. */
    suspend fun downloadSegment(task: DownloadTask, client: OkHttpClient, segUrl: String, sink: BufferedSink) {
        // The position in the playlist decides where the bytes go in the output, whatever order
        // segments finish in.
        val index = task.segments.indexOf(segUrl)
        val started = System.nanoTime()
        val bytes = withContext(Dispatchers.IO) {
            client.newCall(Request.Builder().url(segUrl).build()).execute().use { response ->
                if (!response.isSuccessful) throw IOException("Segment failed: ${response.code}")
                response.body!!.bytes()
            }
        }
        val seconds = (System.nanoTime() - started) / 1e9
        // The last segment's rate in bytes per second: 500,000 bytes in 2 s gives 250,000.
        if (seconds > 0) task.bytesPerSecond = (bytes.size / seconds).toLong()
        task.pending[index] = bytes
        task.writeLock.withLock {
            // Appends the contiguous run from nextToWrite. With 2 missing and 3 and 4 pending,
            // nothing is written until 2 arrives. Then 2, 3 and 4 are written, and nextToWrite
            // becomes 5.
            while (true) {
                val next = task.pending.remove(task.nextToWrite) ?: break
                sink.write(next)
                task.nextToWrite++
            }
            sink.flush()
        }
    }

    suspend fun fetchM3u8Segments(url: String): Triple<List<String>, Double, Long> =
        withContext(Dispatchers.IO) { fetchM3u8Segments(client, url, this@CustomDownloadService) }

    /** Bits per second: the last measured segment rate, else the link's own estimate, else 1 Mbit/s. */
    fun estimateNetworkSpeed(): Long {
        // The fastest task's rate times 8: 250,000 bytes/s gives 2,000,000 bits/s.
        downloadTasks.values.maxOfOrNull { it.bytesPerSecond }?.takeIf { it > 0 }?.let { return it * 8 }
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val kbps = cm.getNetworkCapabilities(cm.activeNetwork)?.linkDownstreamBandwidthKbps ?: 0
        // A link estimate of 5000 kbps gives 5,000,000; with no estimate the result falls back to
        // 1,000,000.
        return if (kbps > 0) kbps * 1000L else 1_000_000L
    }

    @Suppress("DEPRECATION")
    fun isNetworkStable(): Boolean {
        val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }

    /** Enough free space for every running or queued task, MIN_FREE_PER_TASK each. */
    fun hasEnoughForAllDownloads(): Boolean {
        // Counts the tasks still downloading, at least one: three of them need 600 MiB free in the
        // downloads folder.
        val pendingTasks = downloadTasks.values.count { it.isDownloading }.coerceAtLeast(1)
        return downloadDir().usableSpace >= pendingTasks * MIN_FREE_PER_TASK
    }

    fun isLowMemory(): Boolean {
        val info = ActivityManager.MemoryInfo()
        (getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(info)
        return info.lowMemory
    }

    fun startStorageChecker(task: DownloadTask) { scope.launch { monitorStorage(task) } }

    fun startMemoryChecker(task: DownloadTask) { scope.launch { monitorMemory(task) } }

    suspend fun waitWhilePaused(task: DownloadTask) {
        // Polls every 500 ms until all four pause flags are clear; cancelling the coroutine ends
        // the wait.
        while (task.isPausedByUser || task.isPausedByNetwork || task.isPausedByStorage || task.isPausedByLowMemory) delay(500)
    }

    fun saveTaskState(task: DownloadTask) {
        // While running, the record's file path is the TS file if there is one; afterwards it is
        // outputFile, the MP4 or the kept TS. completed needs an ended task at progress 100, so a
        // download that failed below 100 is restored on the next start.
        val record = DownloadRecord(
            task.downloadId, task.url, task.imageUrl, task.dramaName, task.seasonNo, task.episodeNumber, task.episodeId,
            // Segments already appended to the TS file count, even when their batch failed after them.
            task.segments.toList(), task.totalSegments, maxOf(task.downloadedSegments, task.nextToWrite), task.progressFlow.value,
            task.isPausedByUser, (if (task.isDownloading) task.tempTsFile ?: task.outputFile else task.outputFile).path,
            !task.isDownloading && task.progressFlow.value >= 100f
        )
        // Written aside and renamed, so a reader never sees a half-written record.
        val dir = downloadDir()
        // The temp name ends in .tmp, not .json, so readRecords skips it until the rename.
        File.createTempFile("${task.downloadId}.json", ".tmp", dir).apply { writeText(gson.toJson(record)) }
            .renameTo(File(dir, "${task.downloadId}.json"))
    }

    fun updateNotification(task: DownloadTask, progress: Int, text: String) {
        // progress becomes the task's saved progress, and every notification update also writes
        // the record.
        task.progressFlow.value = progress.toFloat()
        saveTaskState(task)
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle("${task.dramaName} S${task.seasonNo} E${task.episodeNumber}")
            .setContentText(text)
            .setLargeIcon(task.imageBitmap)
            .setProgress(100, progress, false)
            .setOngoing(task.isDownloading)
            .build()
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(task.notificationId, notification)
    }

    suspend fun loadImageBitmap(url: String): Bitmap? = withContext(Dispatchers.IO) {
        try {
            // Network errors, a bad URL or an image that doesn't decode give null, and the
            // notification goes without a large icon.
            client.newCall(Request.Builder().url(url).build()).execute().use { BitmapFactory.decodeStream(it.body!!.byteStream()) }
        } catch (e: Exception) {
            null
        }
    }

    private fun createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "Video downloads", NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    private fun downloadDir() = downloadDir(this)

    companion object {
        const val CHANNEL_ID = "custom_download_channel"
        private const val MAX_ACTIVE = 2
        private const val BATCH_SIZE = 5
        private const val MIN_FREE_PER_TASK = 200L * 1024 * 1024
        private const val TRANSFORM_TIMEOUT_MS = 60_000L

        fun downloadDir(context: Context) = File(context.filesDir, "downloads").apply { mkdirs() }

        fun readRecords(context: Context): List<DownloadRecord> =
            downloadDir(context).listFiles { f -> f.name.endsWith(".json") }.orEmpty().sortedBy { it.lastModified() }
                .mapNotNull { runCatching { Gson().fromJson(it.readText(), DownloadRecord::class.java) }.getOrNull() }

        /** Removes a download's files and its record. */
        fun deleteDownload(context: Context, record: DownloadRecord) {
            val dir = downloadDir(context)
            // Removes the record and both possible outputs by id, then filePath in case it names
            // another file; missing files are skipped.
            listOf("json", "ts", "mp4").forEach { File(dir, "${record.downloadId}.$it").delete() }
            File(record.filePath).delete()
        }
    }
}
