package com.calbevio.com.pk

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.calbevio.com.pk.Fragments.DownloadFragment
import com.calbevio.com.pk.Service.CustomDownloadService
import com.calbevio.com.pk.Ui.ActivityOnlinePlayer
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.calbevio.com.pk.Service.downloadSegments
import com.calbevio.com.pk.Service.startNextDownload
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    @Before fun setUp() = TestSupport.start()

    /**
     * A getter, so each use reads the base URL of the shared server, which starts lazily.
     */
    private val base get() = TestSupport.server.baseUrl + "MAyPN23gE17/media/hls/"

    /**
     * Only episodeId varies, which lets one test start three separate downloads of the same master
     * playlist.
     */
    private fun intent(episodeId: String = "104") = Intent(RuntimeEnvironment.getApplication(), CustomDownloadService::class.java)
        .setAction("START_DOWNLOAD").putExtra("url", base + "master.m3u8").putExtra("imageurl", "")
        .putExtra("dramaName", "Dil Ka Safar").putExtra("seasonNo", "1").putExtra("episodeNumber", "4").putExtra("episodeId", episodeId)

    private fun startDownload(): CustomDownloadService =
        Robolectric.buildService(CustomDownloadService::class.java, intent()).create().startCommand(0, 1).get()

    private fun records() = CustomDownloadService.readRecords(RuntimeEnvironment.getApplication())

    /**
     * Every test that calls this starts a single download, so the first record is that download's.
     */
    private fun record() = records().firstOrNull()

    /** The high variant's three segments, each once, in playlist order. */
    private val segments get() = (0..2).map { URL(base + "high/seg$it.ts").readBytes() }.reduce { a, b -> a + b }

    @Test
    fun hlsDownloadWritesEverySegmentInOrderAndReaches100() {
        val service = startDownload()
        // Completion is judged from the stored record rather than from the task.
        TestSupport.waitFor(90_000) { record()?.completed == true }
        // single() also fails the test if the service made more than one task for the request.
        val task = service.downloadTasks.values.single()
        assertEquals(100f, task.progressFlow.value)
        assertEquals(3, task.downloadedSegments)
        assertArrayEquals(segments, File(record()!!.filePath).readBytes())
    }

    @Test
    fun downloadsStartedTogetherAreEachDownloadedOnce() {
        val service = Robolectric.buildService(CustomDownloadService::class.java).create().get()
        listOf("104", "105", "106").forEach { service.onStartCommand(intent(it), 0, 1) }
        TestSupport.waitFor(60_000) { records().size == 3 && records().all { it.completed } }
        // Each picks its variant by the speed measured so far, so a busy machine may get the low one.
        records().forEach { r ->
            assertTrue(r.segments in listOf("high", "low").map { v -> (0..2).map { base + "$v/seg$it.ts" } })
            assertArrayEquals(r.segments.map { URL(it).readBytes() }.reduce { a, b -> a + b }, File(r.filePath).readBytes())
        }
    }

    @Test
    fun failedDownloadIsTriedAgainAndResumedAfterARestartWithEachSegmentOnce() {
        val failing = "media/hls/high/seg2.ts"
        TestSupport.server.failOnce.add(failing)
        val service = startDownload()
        // Waits for the task to stop after hitting the injected 504.
        TestSupport.waitFor(30_000) { !service.downloadTasks.values.single().isDownloading }
        // The same request again retries it; its last segment fails once more.
        TestSupport.server.failOnce.add(failing)
        service.onStartCommand(intent(), 0, 2)
        // An empty failOnce shows that the second injected failure was served before the task
        // stopped.
        TestSupport.waitFor(30_000) { TestSupport.server.failOnce.isEmpty() && !service.downloadTasks.values.single().isDownloading }
        assertFalse(record()!!.completed)
        service.onDestroy()
        // Created again, as after a restart, the service resumes the download from its saved state.
        Robolectric.buildService(CustomDownloadService::class.java).create()
        TestSupport.waitFor(60_000) { record()?.completed == true }
        assertArrayEquals(segments, File(record()!!.filePath).readBytes())
    }

    @Test
    fun masterPlaylistLeadsToTheFittingVariantWithAbsoluteSegmentUrls() {
        val service = Robolectric.buildService(CustomDownloadService::class.java).create().get()
        val (segments, duration, _) = runBlocking { service.fetchM3u8Segments(base + "master.m3u8") }
        assertEquals((0..2).map { base + "high/seg$it.ts" }, segments)
        assertEquals(3.0, duration, 0.001)
    }

    @Test
    fun failingSegmentFailsItsBatchAndPausedTaskIsRequeued() {
        val service = Robolectric.buildService(CustomDownloadService::class.java).create().get()
        val task = service.DownloadTask("t1", base + "master.m3u8", "", "D", "1", "1", "1")
        // The second URL has no file behind it, so the server answers 404 for it.
        task.segments = mutableListOf(base + "high/seg0.ts", base + "high/missing.ts")
        task.totalSegments = 2
        val sink = okio.Buffer()
        val failed = runCatching { runBlocking { service.downloadSegments(task.segments, 5, task, okhttp3.OkHttpClient(), sink) } }
        assertTrue(failed.exceptionOrNull() is java.io.IOException)
        // Zero even though seg0 exists: a failed batch counts none of its segments.
        assertEquals(0, task.downloadedSegments)
        val other = service.DownloadTask("t2", base + "master.m3u8", "", "D", "1", "2", "2")
        service.downloadQueue.offer(task); service.downloadQueue.offer(other)
        task.isPausedByNetwork = true
        // With isPausedByNetwork set, startNextDownload must put the task back at the tail of the
        // queue and not mark it active.
        runBlocking { service.startNextDownload(task) }
        assertEquals(task, service.downloadQueue.last())
        assertFalse(service.activeDownloads.contains("t1"))
    }

    @Test
    fun finishedDownloadIsListedPlaysOfflineAndIsDeleted() {
        startDownload()
        TestSupport.waitFor(90_000) { record()?.completed == true }
        val path = record()!!.filePath
        val f = TestSupport.host(DownloadFragment())
        val host = f.requireActivity()
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recyclerViewOfflineVideos)
        TestSupport.waitFor { rv.adapter?.itemCount == 1 }
        // Without a measure and layout pass the RecyclerView creates no child views, and
        // getChildAt(0) is null.
        rv.measure(0, 0); rv.layout(0, 0, 1080, 2000)
        assertEquals("Downloaded", rv.getChildAt(0).findViewById<TextView>(R.id.tvDownloading).text.toString())
        rv.getChildAt(0).performClick()
        val play = shadowOf(host).nextStartedActivity
        assertEquals(ActivityOnlinePlayer::class.java.name, play.component!!.className)
        // The player is given the local file path, not the stream URL.
        assertEquals(path, play.getStringExtra("videourl"))
        rv.getChildAt(0).findViewById<View>(R.id.ivDelete).performClick()
        assertEquals(0, rv.adapter!!.itemCount)
        // Deleting the row must also remove the file from disk.
        assertFalse(File(path).exists())
    }
}
