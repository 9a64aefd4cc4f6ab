/*
 * Robolectric tests of browsing and playback: the home season list, the season screen's merged
 * episode list, subscription gating, gallery and app-storage downloads, the private channel
 * fragment and ActivityOnlinePlayer. Tests step the user through signed out, signed in and, after
 * server.subscribe(7), subscribed, and each state changes what a tap does. The decryption key
 * lives in a Firestore document in the decode collection, which some tests overwrite or delete to
 * force failures. Private fields of the player are read by reflection, so renaming those fields
 * breaks these tests.
 */
package com.calbevio.com.pk

import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import com.calbevio.com.pk.Adapter.AdapterVideodata
import com.calbevio.com.pk.Fragments.PrivateChannelFragment
import com.calbevio.com.pk.Model.ModelEpisodeItem
import com.calbevio.com.pk.ModelNew.MergedAdapter
import com.calbevio.com.pk.ModelNew.Video
import com.calbevio.com.pk.Service.CustomDownloadService
import com.calbevio.com.pk.Ui.ActivityOnSeasonClick
import com.calbevio.com.pk.Ui.ActivityOnlinePlayer
import com.calbevio.com.pk.Ui.ActivitySeasonsViewMore
import com.calbevio.com.pk.Ui.ActivityWebPlayer
import com.calbevio.com.pk.Ui.MainActivity
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    @Before fun setUp() {
        TestSupport.start()
        // Registers 1,000,000 blocks with 900,000 free and available for external storage, enough
        // for downloads to pass the space check. One test later shrinks this to 10 available
        // blocks to provoke a refusal.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1_000_000, 900_000, 900_000)
    }

    /**
     * RecyclerView creates child rows only after measure and layout. A 1080 by 5000 area is tall
     * enough for every row in these lists to exist, so getChildAt can reach the fourth.
     */
    private fun layout(rv: RecyclerView) { rv.measure(0, 0); rv.layout(0, 0, 1080, 5000) }

    /**
     * Opens season 1 of drama 3, the same extras that tapping the first home season sends.
     */
    private fun season(): ActivityOnSeasonClick = Robolectric.buildActivity(ActivityOnSeasonClick::class.java,
        Intent().putExtra("seasonid", "1").putExtra("seasonNo", "1").putExtra("dramaId", "3")).setup().get()

    /**
     * Waits with peek so nothing is consumed, then takes the intent off the queue.
     */
    private fun started(a: Activity): Intent {
        TestSupport.waitFor { shadowOf(a).peekNextStartedActivity() != null }
        return shadowOf(a).nextStartedActivity
    }

    /** Taps Yes on the dialog on screen. */
    private fun confirm() = (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()

    @Test
    fun homeSeasonOpensSeasonScreenAndViewMoreListsAllSeasons() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rv = main.findViewById<RecyclerView>(R.id.rvAllSeasons)
        TestSupport.waitFor { rv.adapter != null }
        layout(rv)
        rv.getChildAt(0).performClick()
        val i = started(main)
        assertEquals(ActivityOnSeasonClick::class.java.name, i.component!!.className)
        assertEquals(listOf("1", "1", "3"), listOf(i.getStringExtra("seasonid"), i.getStringExtra("seasonNo"), i.getStringExtra("dramaId")))
        main.findViewById<View>(R.id.viewMoreSeasons).performClick()
        assertEquals(ActivitySeasonsViewMore::class.java.name, started(main).component!!.className)
        // The started intent is not reused: ActivitySeasonsViewMore is built fresh without extras
        // and still loads its list.
        val all = Robolectric.buildActivity(ActivitySeasonsViewMore::class.java).setup().get()
        val list = all.findViewById<RecyclerView>(R.id.rvSeasons)
        TestSupport.waitFor { list.adapter != null }
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun seasonScreenMergesPrivateVideosFirstDownloadsTogglesAndShowsPrivatePopup() {
        TestSupport.signIn()
        TestSupport.server.subscribe(7)
        val a = season()
        val rv = a.findViewById<RecyclerView>(R.id.rvEpisodes)
        // Waits for MergedAdapter specifically; with the subscription it holds 4 rows, with the
        // private video first.
        TestSupport.waitFor { rv.adapter is MergedAdapter }
        assertEquals(4, rv.adapter!!.itemCount)
        layout(rv)
        assertEquals("Private: the wedding", rv.getChildAt(0).findViewById<TextView>(R.id.tvDescription).text.toString())
        rv.getChildAt(0).findViewById<View>(R.id.ivDownload).performClick()
        // Downloading asks for confirmation; the service starts only after Yes is tapped.
        confirm()
        TestSupport.waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null }
        val download = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        // The started service receives the episode's media URL in the url extra.
        assertEquals(TestSupport.server.baseUrl + "MAyPN23gE17/media/sample.mp4", download.getStringExtra("url"))
        // Lays the list out again so that rows rebound after the download toggle are in place
        // before the fourth is read.
        layout(rv)
        rv.getChildAt(3).performClick()
        // Tapping the fourth row, a private one, opens the private popup with its OK button.
        assertNotNull(ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.ok_button))
        // The private row's holder, rebound to a public episode, shows no lock.
        val holder = rv.getChildViewHolder(rv.getChildAt(3))
        // Before the rebind this holder shows the lock. Holders are reused, so binding a public
        // row into it must reset the lock rather than keep the old visibility.
        assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.ivLock).visibility)
        (rv.adapter as MergedAdapter).bindViewHolder(holder, 1)
        assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.ivLock).visibility)
        // The click toggle replaces the merged list with AdapterVideodata, which holds one video.
        a.findViewById<View>(R.id.click).performClick()
        TestSupport.waitFor { rv.adapter is AdapterVideodata }
        assertEquals(1, rv.adapter!!.itemCount)
    }

    @Test
    fun playIsRefusedWithoutSubscriptionAndOpensPlayerWithOne() {
        val a = season()
        val episode = ModelEpisodeItem(id = 101, video_path = TestSupport.server.baseUrl + "MAyPN23gE17/media/sample.mp4")
        // Signed out, a tap only shows a toast and opens the login screen.
        a.onEpisodeClick(episode)
        assertEquals("Please log in to play videos", TestSupport.toast())
        assertEquals(com.calbevio.com.pk.Ui.ActivityLogin::class.java.name, started(a).component!!.className)
        TestSupport.signIn()
        a.onEpisodeClick(episode)
        // Signed in but not subscribed, the tap shows the subscription dialog after the server
        // check returns.
        TestSupport.waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvSubscriptionMessage) != null }
        TestSupport.server.subscribe(7)
        a.onEpisodeClick(episode)
        val i = started(a)
        assertEquals(ActivityOnlinePlayer::class.java.name, i.component!!.className)
        // Once subscribed, the player opens with the episode path unchanged in videourl.
        assertEquals(episode.video_path, i.getStringExtra("videourl"))
    }

    @Test
    fun galleryDownloadGoesToDownloadManagerAndLowStorageIsRefused() {
        TestSupport.signIn()
        val a = season()
        // A video whose path is the server's sample file.
        val video = Video("d", "gallery", 3, "Dil", 102, 2, 1, "public", 1, 1, "", 502, TestSupport.server.baseUrl + "MAyPN23gE17/media/sample.mp4", "2025-01-18 20:00:00")
        a.onVideoDownloadClick(video)
        confirm()
        TestSupport.waitFor { true }
        val manager = a.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Each request's URL, destination file and id.
        fun rows() = manager.query(DownloadManager.Query()).let { c -> generateSequence { if (!c.moveToNext()) null else Triple(
            c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)),
            android.net.Uri.parse(c.getString(c.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))).path,
            c.getLong(c.getColumnIndexOrThrow(DownloadManager.COLUMN_ID))) }.toList() }
        // rows() runs a fresh query on each call and returns every request as its remote URL,
        // local path and id.
        assertTrue(rows().any { it.first == video.video_path })
        // Gallery downloads land in the public Movies folder under the file name with .video
        // appended.
        assertTrue(rows().any { it.second == java.io.File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "sample.mp4.video").path })
        a.onEpisodeDownloadClick(ModelEpisodeItem(id = 101, download_access = "appStorage", video_path = video.video_path))
        confirm()
        TestSupport.waitFor { true }
        // App-storage downloads go to the app's own Movies folder and keep the plain file name.
        val saved = rows().find { it.second == java.io.File(a.getExternalFilesDir(Environment.DIRECTORY_MOVIES), "sample.mp4").path }
        // Ends the progress notification's polling thread.
        shadowOf(shadowOf(manager).getRequest(saved!!.third)).status = DownloadManager.STATUS_SUCCESSFUL
        // Only 10 of 1000 blocks are now available, too few for the download.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 10, 10)
        a.onVideoDownloadClick(video)
        // Low storage is refused before any dialog appears, so the toast is read at once.
        assertTrue(TestSupport.toast()!!.contains("Insufficient storage"))
    }

    private fun subscribedPrivateChannel(): PrivateChannelFragment {
        TestSupport.signIn()
        TestSupport.server.subscribe(7)
        // Signed in and subscribed as user 7, so private rows can be played.
        return TestSupport.host(PrivateChannelFragment())
    }

    /** The player intent of the private channel's first row, whose path the server sends encrypted. */
    private fun privateChannelPlay(): Intent {
        val f = subscribedPrivateChannel()
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recentlyunlockedrv)
        TestSupport.waitFor { (rv.adapter?.itemCount ?: 0) > 0 }
        layout(rv)
        rv.getChildAt(0).performClick()
        return started(f.requireActivity())
    }

    @Test
    fun privateChannelListsPlaysAndDownloadsThroughTheService() {
        val f = subscribedPrivateChannel()
        val host = f.requireActivity()
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recentlyunlockedrv)
        TestSupport.waitFor { rv.adapter != null && rv.adapter!!.itemCount > 0 }
        // The private channel lists two videos; the second is episode 104.
        assertEquals(2, rv.adapter!!.itemCount)
        layout(rv)
        rv.getChildAt(0).performClick()
        assertEquals(ActivityOnlinePlayer::class.java.name, started(host).component!!.className)
        rv.getChildAt(1).findViewById<View>(R.id.ivDownload).performClick()
        TestSupport.waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
        confirm()
        TestSupport.waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null }
        val service = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(CustomDownloadService::class.java.name, service.component!!.className)
        assertEquals("START_DOWNLOAD", service.action)
        // The service is given the row's HLS master playlist, not an MP4.
        assertTrue(service.getStringExtra("url")!!.endsWith("hls/master.m3u8"))
        assertEquals("104", service.getStringExtra("episodeId"))
        // Leaving while the view count is being updated opens nothing.
        val views = TestSupport.server.views.values.sum()
        // Waiting for the server's view total to rise shows that the tap's request is in flight
        // before the fragment leaves.
        rv.getChildAt(0).performClick()
        TestSupport.waitFor { TestSupport.server.views.values.sum() > views }
        TestSupport.leave(f)
        // A fixed 500 ms gives any late reply time to arrive before the check that no player
        // opened.
        Thread.sleep(500)
        TestSupport.waitFor { true }
        assertNull(shadowOf(host).peekNextStartedActivity())
    }

    @Test
    fun privateDownloadRefusesNeverAccessAndMissingKey() {
        val f = subscribedPrivateChannel()
        // download_access never leads to a dialog rather than a download.
        f.OnDownloaditemClick(TestSupport.server.baseUrl + "x.mp4", "", ModelEpisodeItem(id = 104, download_access = "never"))
        TestSupport.waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertEquals("Download Access Required", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        // Removing the key document makes the next permitted download fail while loading the key.
        FirebaseFirestore.getInstance().collection("decode").document("toXiIgD6q4tkNhGrwtMb").delete()
        f.OnDownloaditemClick(TestSupport.server.baseUrl + "x.mp4", "", ModelEpisodeItem(id = 101, download_access = "appStorage"))
        TestSupport.waitFor { TestSupport.toast() == "Failed to load decryption key" }
    }

    /**
     * Reads the private player field, which stays null until the player has been created.
     */
    private fun playerOf(p: ActivityOnlinePlayer) = ActivityOnlinePlayer::class.java.getDeclaredField("player").apply { isAccessible = true }.get(p) as ExoPlayer?

    @Test
    fun playerDecryptsUrlControlsSpeedResizeWatermarkAndSavesPosition() {
        // The controller is kept so the test can drive pause, resume and destroy later.
        val c = Robolectric.buildActivity(ActivityOnlinePlayer::class.java, privateChannelPlay()).setup()
        val p = c.get()
        TestSupport.waitFor { playerOf(p) != null }
        val player = playerOf(p)!!
        // The encrypted path from the private row has been decrypted to the plain sample URL.
        assertEquals(TestSupport.server.baseUrl + "MAyPN23gE17/media/sample.mp4", player.currentMediaItem!!.localConfiguration!!.uri.toString())
        p.findViewById<View>(R.id.exo_playback_speed).performClick()
        val speed = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        shadowOf(speed.listView).performItemClick(3)
        // The fourth entry of the speed list sets playback to 1.5x.
        assertEquals(1.5f, player.playbackParameters.speed)
        p.findViewById<View>(R.id.exoplayer_resize1).performClick()
        assertEquals(View.GONE, p.findViewById<View>(R.id.exoplayer_resize1).visibility)
        // The two resize buttons swap visibility on each tap.
        assertEquals(View.VISIBLE, p.findViewById<View>(R.id.exoplayer_resize2).visibility)
        val fram = p.findViewById<android.widget.FrameLayout>(R.id.fram)
        val marks = (0 until fram.childCount).map { fram.getChildAt(it) }.filterIsInstance<TextView>().map { it.text.toString() }
        // The watermark is a TextView added as a direct child of fram.
        assertTrue(marks.contains("ID: r7j"))
        player.seekTo(700)
        c.pause()
        // Pausing stores the playback position in PlayerPrefs; the default of -1 tells a missing
        // value apart from 0.
        assertEquals(700L, p.getSharedPreferences("PlayerPrefs", Context.MODE_PRIVATE).getLong("position", -1))
        // Resumed twice and then closed, the player leaves no security check looping.
        c.resume().pause().resume().pause().stop().destroy()
        val checks = p.javaClass.getDeclaredField("securityHandler").apply { isAccessible = true }.get(p) as android.os.Handler
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
        // hasMessagesOrCallbacks is not public API, so it is called by reflection. After 4 s of
        // idling, no security check may remain queued.
        assertFalse(android.os.Handler::class.java.getMethod("hasMessagesOrCallbacks").invoke(checks) as Boolean)
    }

    @Test
    fun wrongKeyFailsDecryptionAndLoggedOutPrivateTapAsksToSignIn() {
        val encrypted = privateChannelPlay().getStringExtra("videourl")!!
        // Private rows carry the path in encrypted form, not as an http URL.
        assertFalse(encrypted.startsWith("http"))
        // Encrypted text that begins with "/" (an IV whose first byte is 0xFF) is decrypted too.
        val url = TestSupport.server.baseUrl + "MAyPN23gE17/media/sample.mp4"
        val iv = ByteArray(16) { -1 }
        val cipher = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(javax.crypto.Cipher.ENCRYPT_MODE,
            javax.crypto.spec.SecretKeySpec("c4lb3v10-k3y-016".toByteArray(), "AES"), javax.crypto.spec.IvParameterSpec(iv)) }
        // The payload is the 16-byte IV followed by the AES-CBC ciphertext, Base64-encoded, which
        // is the layout the player decrypts.
        val slash = java.util.Base64.getEncoder().encodeToString(iv + cipher.doFinal(url.toByteArray()))
        val s = Robolectric.buildActivity(ActivityOnlinePlayer::class.java, Intent().putExtra("videourl", slash)).setup().get()
        TestSupport.waitFor { playerOf(s) != null }
        assertEquals(url, playerOf(s)!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        // Overwriting the key document with a different 16-character key makes the next decryption
        // fail, and the player then finishes.
        FirebaseFirestore.getInstance().collection("decode").document("toXiIgD6q4tkNhGrwtMb").set(mapOf("key" to "0123456789abcdef"))
        val p = Robolectric.buildActivity(ActivityOnlinePlayer::class.java, Intent().putExtra("videourl", encrypted)).setup().get()
        TestSupport.waitFor { TestSupport.toast() == "Failed to decrypt video URL" }
        assertTrue(p.isFinishing)
        // Clearing preferences signs the user out before the private channel tap below.
        com.calbevio.com.pk.Util.MySharedPref.clear()
        val f = TestSupport.host(PrivateChannelFragment())
        val host = f.requireActivity()
        f.OnVideoitemClick(encrypted, 103)
        assertEquals("Please log in to play videos", TestSupport.toast())
        assertEquals(com.calbevio.com.pk.Ui.ActivityLogin::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }

    @Test
    fun driveLinkGoesToTheWebPlayer() {
        val url = "https://drive.google.com/file/d/calbevio-sample/preview"
        val p = Robolectric.buildActivity(ActivityOnlinePlayer::class.java, Intent().putExtra("videourl", url)).setup().get()
        // Drive links skip ExoPlayer and go straight to the web player, which loads the same URL.
        val i = shadowOf(p).nextStartedActivity
        assertEquals(ActivityWebPlayer::class.java.name, i.component!!.className)
        val web = Robolectric.buildActivity(ActivityWebPlayer::class.java, i).setup().get()
        assertEquals(url, shadowOf(web.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }
}
