/*
 * Restores a task's cover bitmap, shows its paused or queued notification at current progress,
 * then lets the service try starting downloads.
 */
package com.calbevio.com.pk.Service

internal suspend fun loadActiveDownloadTask(task: CustomDownloadService.DownloadTask, service: CustomDownloadService) {
    task.imageBitmap = service.loadImageBitmap(task.imageUrl)
    service.updateNotification(task, task.progressFlow.value.toInt(), if (task.isPausedByUser) "Paused by user" else "Queued: Waiting to start")
    service.tryStartNextDownload()
}
