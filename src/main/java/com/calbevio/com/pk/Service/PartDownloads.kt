/*
 * Downloads parts 0 until numParts concurrently, one async child each, and returns once all
 * finish; within coroutineScope, one part's failure cancels the others and is rethrown.
 */
package com.calbevio.com.pk.Service

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

internal suspend fun CustomDownloadService.downloadParts(
    task: CustomDownloadService.DownloadTask,
    numParts: Int,
    partSize: Long
) {
    coroutineScope {
        val partJobs = List(numParts) { part ->
            async {
                downloadPart(task, part, partSize, numParts)
            }
        }

        // Wait for all jobs to complete
        partJobs.awaitAll()
    }
}
