/*
 * Polls memory every five seconds for a task paused on low memory, and requeues it and restarts
 * the queue once memory recovers.
 */
package com.calbevio.com.pk.Service

import kotlinx.coroutines.delay

internal suspend fun CustomDownloadService.monitorMemory(task: CustomDownloadService.DownloadTask) {
    if (!task.isPausedByLowMemory) return

    delay(5000)
    while (true) {
        if (!isLowMemory()) {
            task.isPausedByLowMemory = false
            if (task.isDownloading) {
                if (!downloadQueue.contains(task)) downloadQueue.offer(task)
                updateNotification(task, task.progressFlow.value.toInt(), "Queued: Waiting to start")
                tryStartNextDownload()
            }
        }

        // The loop exits once the flag is clear, even when the task was not requeued because it
        // had stopped downloading.
        if (!task.isPausedByLowMemory) break
        delay(5000)
    }
}
