/*
 * Inflates the download dialog and wires its cancel button. The parent fragment is asked first,
 * then the activity, and the first that implements DownloadCancelListener gets cancelDownload().
 */
package com.calbevio.com.pk.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.calbevio.com.pk.Interfaces.DownloadCancelListener
import com.calbevio.com.pk.R

/**
 * Download progress dialog; its cancel button calls the host's cancelDownload().
 */
class DownloadDialogFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_download_dialog, container, false)
        view.findViewById<Button>(R.id.btnCancel).setOnClickListener {
            (parentFragment as? DownloadCancelListener ?: activity as? DownloadCancelListener)?.cancelDownload()
            // The dialog closes even when no host implements the listener.
            dismiss()
        }
        return view
    }
}
