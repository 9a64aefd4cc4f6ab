/*
 * Bridges a media3 Transformer export to a coroutine: success deletes the task's temporary TS file
 * and completes the deferred, while failure completes it exceptionally with the export exception
 * so the awaiting caller receives it.
 */
package com.calbevio.com.pk.Service

import androidx.media3.transformer.Composition
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import kotlinx.coroutines.CompletableDeferred

class Mp4TransformListener(
    private val task: CustomDownloadService.DownloadTask,
    private val deferred: CompletableDeferred<Unit>
) : Transformer.Listener {
    override fun onCompleted(composition: Composition, exportResult: ExportResult) {
        task.tempTsFile?.delete()
        deferred.complete(Unit)
    }
    override fun onError(composition: Composition, exportResult: ExportResult, exception: ExportException) {
        deferred.completeExceptionally(exception)
    }
}
