/*
 * Checks network, then storage for all downloads, then memory, in that order, before starting a
 * task. A failed check flags the task, moves it to the queue tail and calls tryStartNextDownload;
 * storage and memory failures also start a recovery checker. If every check passes, the queue head
 * is removed and the task is marked active.
 */
package com.calbevio.com.pk.Service

internal suspend fun CustomDownloadService.startNextDownload(task: CustomDownloadService.DownloadTask) {
    if (task.isPausedByNetwork || !isNetworkStable()) {
        task.isPausedByNetwork = true
        updateNotification(task, task.progressFlow.value.toInt(), "Paused: Network unstable")
        // Removing before offering moves the task to the tail without duplicating it.
        downloadQueue.remove(task)
        downloadQueue.offer(task)
        tryStartNextDownload()
        return
    }

    if (!hasEnoughForAllDownloads()) {
        task.isPausedByStorage = true
        startStorageChecker(task)
        updateNotification(task, task.progressFlow.value.toInt(), "Paused: Insufficient storage")
        downloadQueue.remove(task)
        downloadQueue.offer(task)
        tryStartNextDownload()
        return
    }

    if (isLowMemory()) {
        task.isPausedByLowMemory = true
        startMemoryChecker(task)
        updateNotification(task, task.progressFlow.value.toInt(), "Paused: Low device memory")
        downloadQueue.remove(task)
        downloadQueue.offer(task)
        tryStartNextDownload()
        return
    }

    downloadQueue.poll()
    activeDownloads.add(task.downloadId)
    updateNotification(task, task.progressFlow.value.toInt(), "Starting download...")
    startDownload(task)
}
