/*
 * Once the service judges the network stable, clears every task's network pause and requeues
 * interrupted downloads.
 */
package com.calbevio.com.pk.Service

internal suspend fun onNetworkAvailable(service: CustomDownloadService) {
    if (service.isNetworkStable()) {
        service.downloadTasks.values.forEach { task ->
            task.isPausedByNetwork = false
            // Only tasks with no remaining pause reason, still marked downloading and not active,
            // are requeued, and a task already in the queue is not added twice.
            if (!task.isPausedByUser && !task.isPausedByStorage && !task.isPausedByLowMemory &&
                task.isDownloading && !service.activeDownloads.contains(task.downloadId)) {
                if (!service.downloadQueue.contains(task)) service.downloadQueue.offer(task)
                service.updateNotification(task, task.progressFlow.value.toInt(), "Queued: Waiting to start")
                service.tryStartNextDownload()
            }
        }
    }
}
