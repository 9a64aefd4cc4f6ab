/*
 * Thin suspend wrapper that hands one part's download to the service.
 */
package com.calbevio.com.pk.Service

internal suspend fun downloadPartAsync(service: CustomDownloadService, task: CustomDownloadService.DownloadTask, part: Int, partSize: Long, numParts: Int) {
    service.downloadPart(task, part, partSize, numParts)
}
