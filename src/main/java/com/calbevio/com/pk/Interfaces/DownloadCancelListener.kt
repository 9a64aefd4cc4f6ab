package com.calbevio.com.pk.Interfaces

/**
 * Implemented by the screens that host DownloadDialogFragment; its cancel button calls this.
 */
interface DownloadCancelListener {
    fun cancelDownload()
}
