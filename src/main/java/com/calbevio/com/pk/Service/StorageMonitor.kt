/*
 * Rechecks storage for a storage-paused task, then clears the flag and requeues the task if it is
 * still downloading once all downloads fit.
 */
package com.calbevio.com.pk.Service

import kotlinx.coroutines.delay

internal suspend fun CustomDownloadService.monitorStorage(task: CustomDownloadService.DownloadTask) {
    if (!task.isPausedByStorage) return

    while (true) {
        // The wait comes before each check, so the first check happens thirty seconds after start.
        delay(30000)
        if (hasEnoughForAllDownloads()) {
            task.isPausedByStorage = false
            if (task.isDownloading) {
                if (!downloadQueue.contains(task)) downloadQueue.offer(task)
                updateNotification(task, task.progressFlow.value.toInt(), "Queued: Waiting to start")
                tryStartNextDownload()
            }
        }

        if (!task.isPausedByStorage) break
    }
}
