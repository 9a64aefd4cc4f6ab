/*
 * Holds at most one loading Dialog per instance. Start builds and shows one only when none is
 * showing; end dismisses it and drops the reference, so the next start builds a fresh dialog.
 */
package com.calbevio.com.pk.Util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.calbevio.com.pk.R

/**
 * Shows the dialog_loading layout as a non-cancelable dialog while a request runs.
 */
class UtilAnimation(private val context: Context) {
    private var dialog: Dialog? = null

    fun startLoadingAnimation() {
        if (dialog?.isShowing == true) return
        dialog = Dialog(context).apply {
            setContentView(R.layout.dialog_loading)
            setCancelable(false)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            show()
        }
    }

    fun endLoadingAnimation() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
