/*
 * Starts a MediaRecorder that writes AAC audio in an MPEG-4 container to a new, time-stamped cache
 * file. The recorder and the file stay in fields until stopRecording hands the file back or
 * cancelRecording deletes it. The setters run in the order MediaRecorder requires: source, format,
 * encoder, output, prepare, start.
 */
package com.calbevio.com.pk.Utils

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import java.io.File

/**
 * Records a voice note with MediaRecorder into the app's cache.
 */
class VoiceRecorder(private val context: Context) {
    private var recorder: MediaRecorder? = null
    private var file: File? = null

    fun startRecording(onStarted: () -> Unit) {
        val out = File(context.cacheDir, "voice_${System.currentTimeMillis()}.m4a")
        @Suppress("DEPRECATION")
        val r = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC)
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            r.setOutputFile(out.path)
            r.prepare()
            r.start()
        } catch (e: Exception) {
            r.release()
            return
        }
        recorder = r
        file = out
        onStarted()
    }

    /** The recorded file, or null when nothing was recorded. */
    fun stopRecording(): File? {
        val r = recorder ?: return null
        recorder = null
        try {
            r.stop()
        } catch (e: RuntimeException) {
            file?.delete()
            file = null
        } finally {
            r.release()
        }
        return file?.takeIf { it.exists() }.also { file = null }
    }

    fun cancelRecording() {
        recorder?.let { r -> runCatching { r.stop() }; r.release() }
        recorder = null
        file?.delete()
        file = null
    }
}
