/*
 * Downloads a task's segment URLs in batches of concurrent coroutines that all write to one sink,
 * saving task state and updating the notification after each batch. Every tenth batch re-fetches
 * the playlist and adopts a changed segment count. Before each batch it waits out any pause, and
 * on low storage it pauses the task and frees its slot for the next download.
 */
package com.calbevio.com.pk.Service

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import okhttp3.OkHttpClient
import okio.BufferedSink

suspend fun CustomDownloadService.downloadSegments(
    segments: List<String>,
    batchSize: Int,
    task: CustomDownloadService.DownloadTask,
    client: OkHttpClient,
    sink: BufferedSink
) = coroutineScope {
    // chunked leaves a shorter final chunk, so 25 segments with batchSize 10 give chunks of 10, 10
    // and 5.
    val chunks = segments.chunked(batchSize)
    chunks.forEachIndexed { index, chunk ->
        // Refresh the playlist every 10 batches
        if (index % 10 == 0 && index > 0) {
            val (newSegments, _) = fetchM3u8Segments(task.url)
            if (newSegments.size != task.totalSegments) {
                task.segments = newSegments.toMutableList()
                task.totalSegments = newSegments.size
                saveTaskState(task)
            }
        }
        waitWhilePaused(task)

        if (!hasEnoughForAllDownloads()) {
            task.isPausedByStorage = true
            startStorageChecker(task)
            val progress = task.progressFlow.value.toInt()
            updateNotification(task, progress, "Paused: Insufficient storage")
            activeDownloads.remove(task.downloadId)
            tryStartNextDownload()
            // This batch is downloaded once the storage check has cleared the pause.
            waitWhilePaused(task)
        }

        // Download batch
        val jobs = chunk.map { segUrl ->
            async {
                downloadSegment(task, client, segUrl, sink)
            }
        }
        jobs.awaitAll()

        task.downloadedSegments += chunk.size
        saveTaskState(task)
        // Integer division truncates: 45 of 120 segments gives 4500 / 120 = 37, and coerceIn keeps
        // the result within 0 to 100.
        val progress = (task.downloadedSegments * 100 / task.totalSegments).coerceIn(0, 100)
        updateNotification(task, progress, "Downloading: $progress%")
    }
}
