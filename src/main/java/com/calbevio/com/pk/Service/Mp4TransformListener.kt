package com.calbevio.com.pk.Service

import androidx.media3.common.MediaItem
import androidx.media3.transformer.Transformer
import kotlinx.coroutines.CompletableDeferred

class Mp4TransformListener(
    private val task: CustomDownloadService.DownloadTask,
    private val deferred: CompletableDeferred<Unit>
) : Transformer.Listener {
    override fun onTransformationCompleted(inputMediaItem: MediaItem) {
        // The temporary TS file is deleted only on success; after an error it stays on disk.
        task.tempTsFile?.delete()
        deferred.complete(Unit)
    }
    override fun onTransformationError(inputMediaItem: MediaItem, exception: Exception) {
        deferred.completeExceptionally(exception)
    }
}
