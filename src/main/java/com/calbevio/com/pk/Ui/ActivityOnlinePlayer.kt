/*
 * Plays one video, passed as the "videourl" extra, in an ExoPlayer screen that refuses to run on
 * devices failing a set of environment checks, and keeps that screen out of screenshots. onCreate
 * runs the checks, sends Drive links to ActivityWebPlayer and restores the saved position. It then
 * fetches a key from Firestore, and only that callback builds the controls, the watermarks, the
 * player and the projection receiver, in that order. While the player reports it is playing, a
 * three-second check loop and a battery-broadcast receiver run, and a pause stops both. The player
 * listener, a one-second ticker, the buttons and every lifecycle callback share currentPosition
 * and isPlayingBeforePause, and copy them into SharedPreferences and the saved-instance Bundle.
 */
package com.calbevio.com.pk.Ui

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.content.pm.PackageManager
import android.hardware.display.DisplayManager
import android.media.projection.MediaProjectionManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Base64
import android.util.Log
import android.view.Display
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.google.firebase.firestore.FirebaseFirestore
import com.scottyab.rootbeer.RootBeer
import com.calbevio.com.pk.R
import com.calbevio.com.pk.Util.MySharedPref
import java.io.File
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlin.random.Random

class ActivityOnlinePlayer : AppCompatActivity() {
    private lateinit var playerView: PlayerView
    private lateinit var qualityTxt: TextView
    private var player: ExoPlayer? = null
    private var playButton: ImageView? = null
    private var pauseButton: ImageView? = null
    private var speedButton: ImageView? = null
    private var watermarkView: TextView? = null
    private var watermarkRunnable: Runnable? = null
    /**
     * Playback position in milliseconds. The one-second ticker, the seek buttons, the pause paths
     * and the lifecycle callbacks write it, and setupExoPlayer and resumePlayer seek to it.
     */
    private var currentPosition: Long = 0
    /**
     * Whether the player was playing at the last capture. On a later launch it sets playWhenReady,
     * and onResume reads it to decide whether resumePlayer runs.
     */
    private var isPlayingBeforePause: Boolean = false
    private var updatePositionRunnable: Runnable? = null
    /**
     * Drives only the position ticker. watermarkHandler and securityHandler are separate, so
     * removeCallbacks on one handler leaves the other loops posted.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * True only when onCreate got no saved Bundle. setupExoPlayer then autoplays regardless of the
     * saved playing flag.
     */
    private var isFirstLaunch = true
    /**
     * Stays null until the Firestore callback fills it. decryptVideoUrl returns null while it is
     * unset.
     */
    private var decryptionKey: String? = null
    private val firestore = FirebaseFirestore.getInstance()
    val watermarkHandler = Handler(Looper.getMainLooper())


    /**
     * The preference file and keys are shared by savePlayerState and loadPlayerState.
     * onRequestPermissionsResult matches PERMISSION_REQUEST_CODE.
     */
    companion object {
        private const val PREFS_NAME = "PlayerPrefs"
        private const val KEY_VIDEO_URL = "video_url"
        private const val KEY_POSITION = "position"
        private const val KEY_IS_PLAYING = "is_playing"
        private const val TAG = "ActivityOnlinePlayer"
        private const val PERMISSION_REQUEST_CODE = 1001
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the layout is inflated, so the window is marked secure from its first frame.
        // The system then leaves it out of screenshots and non-secure displays.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_online_player)

        MySharedPref.init(this)
        playerView = findViewById(R.id.playerView)
        qualityTxt = findViewById(R.id.qualityTxt)
        // Computed before the checks so it is set even when a check returns early. The Bundle
        // branch below sets it again.
        isFirstLaunch = savedInstanceState == null

        // Each check that fails opens a dialog that cannot be cancelled and whose OK finishes the
        // activity. The return leaves the player unbuilt. Only the first failing check in this
        // order is reported.
        if (isUsbConnected(this)) {
            showSecurityDialog("USB Connection Detected", "Please disconnect the USB cable to play the video.")
            return
        }
        if (isEmulator()) {
            showSecurityDialog("Emulator Detected", "Video playback is not allowed on emulators for security reasons.")
            return
        }
        if (isScreenMirrored(this)) {
            showSecurityDialog("Screen Sharing Detected", "Video playback is not allowed while screen sharing or casting is active. Please stop screen sharing to play the video.")
            return
        }
        if (isDeveloperOptionsEnabled(this)) {
            showSecurityDialog("Developer Options Detected", "Video playback is not allowed while developer options are enabled. Please disable developer options to play the video.")
            return
        }
        if (isRooted(this)) {
            showSecurityDialog("Rooted Device Detected", "Video playback is not allowed on rooted devices for security reasons.")
            return
        }

        // Without the extra there is nothing to play, so the activity closes at once.
        val videoUrl = intent.getStringExtra("videourl")
        if (videoUrl == null) {
            Toast.makeText(this, "Invalid video URL", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        // Any URL containing the Drive host goes to the web player with the same extra. Finishing
        // here keeps Back from returning to this empty screen.
        if (videoUrl.contains("drive.google.com")) {
            val webPlayerIntent = Intent(this, ActivityWebPlayer::class.java)
            webPlayerIntent.putExtra("videourl", videoUrl)
            startActivity(webPlayerIntent)
            finish()
            return
        }

        // Save URL for resume logic (position will be updated in lifecycle)
        savePlayerState(videoUrl, 0, false)

        // A Bundle from recreation takes priority over the stored preferences. loadPlayerState is
        // used only when there is no Bundle.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getLong("currentPosition", 0)
            isPlayingBeforePause = savedInstanceState.getBoolean("isPlaying", false)
            isFirstLaunch = false
        } else {
            loadPlayerState()
        }
        Log.d(TAG, "First launch: $isFirstLaunch, Position: $currentPosition, Should play: $isPlayingBeforePause")

        // Fetch decryption key and setup player
        fetchDecryptionKeyAndSetup(videoUrl)
    }

    /**
     * The Firestore get is asynchronous, so onCreate returns before the key arrives. A missing
     * document or a failed request finishes the activity without building the player.
     */
    private fun fetchDecryptionKeyAndSetup(videoUrl: String) {
        firestore
            .collection("decode")
            .document("toXiIgD6q4tkNhGrwtMb")
            .get()
            .addOnSuccessListener { document ->
                if (document != null && document.exists()) {
                    // The key must be stored before setupExoPlayer runs, because that call
                    // decrypts the URL. setupUIControls must run before setupExoPlayer, because
                    // the player listener toggles the play and pause buttons it finds.
                    decryptionKey = document.getString("key")
                    Log.d(TAG, "Decryption key fetched successfully")
                    setupUIControls()
                    setupWatermark()
                    setupExoPlayer(videoUrl)
                    registerProjectionReceiver()
                } else {
                    Log.e(TAG, "Decryption key document not found")
                    finish()
                }
            }
            .addOnFailureListener { e ->
                Log.e(TAG, "Error fetching decryption key", e)
                finish()
            }
    }

    /**
     * The input is Base64 whose decoded bytes hold a 16-byte IV followed by AES-CBC ciphertext
     * with PKCS5 padding. Any failure, such as bad Base64, fewer than 16 bytes, a wrong key length
     * or bad padding, is caught, logged and returned as null. The caller treats null as fatal.
     */
    private fun decryptVideoUrl(encryptedUrl: String): String? {
        return try {
            if (decryptionKey == null) {
                Log.e(TAG, "Decryption key is null")
                return null
            }
            
            val encryptedData = Base64.decode(encryptedUrl, Base64.DEFAULT)
            // Example: 48 decoded bytes give bytes 0 to 15 as the IV and bytes 16 to 47, two AES
            // blocks, as the ciphertext.
            val iv = encryptedData.copyOfRange(0, 16)
            val ciphertext = encryptedData.copyOfRange(16, encryptedData.size)
            
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // The key string's bytes are used directly as the AES key, so its encoded length must
            // be 16, 24 or 32 bytes. Any other length makes init throw, and this method then
            // returns null.
            val keySpec = SecretKeySpec(decryptionKey!!.toByteArray(), "AES")
            val ivSpec = IvParameterSpec(iv)
            
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec)
            val decrypted = cipher.doFinal(ciphertext)
            val decryptedUrl = String(decrypted)
            Log.d(TAG, "Video URL decrypted successfully")
            decryptedUrl
        } catch (e: Exception) {
            Log.e(TAG, "Error decrypting video URL", e)
            null
        }
    }

    /**
     * A string counts as encrypted only if it is not an http or https URL, does not name an
     * existing file, and decodes as Base64 without throwing. Anything else is played unchanged.
     */
    private fun isEncryptedUrl(url: String): Boolean {
        return try {
            // A saved file plays as is; Base64 text may itself begin with "/".
            if (!url.startsWith("http://") && !url.startsWith("https://") && !File(url).exists()) {
                // The decoded bytes are thrown away. The call only tests whether decoding throws,
                // and a throw lands in the catch and returns false.
                Base64.decode(url, Base64.DEFAULT)
                true
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The same two values go into the Bundle for recreation and into preferences for a later
     * start. Without the extra, the Bundle is still written but preferences are not.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putLong("currentPosition", currentPosition)
        outState.putBoolean("isPlaying", isPlayingBeforePause)
        
        // Save current state to SharedPreferences
        val videoUrl = intent.getStringExtra("videourl") ?: return
        savePlayerState(videoUrl, currentPosition, isPlayingBeforePause)
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so
     * this can be called from lifecycle callbacks without blocking them.
     */
    private fun savePlayerState(url: String, position: Long, isPlaying: Boolean) {
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit()
            .putString(KEY_VIDEO_URL, url)
            .putLong(KEY_POSITION, position)
            .putBoolean(KEY_IS_PLAYING, isPlaying)
            .apply()
    }

    /**
     * Reads position (default 0) and playing flag (default false) into the fields.
     */
    private fun loadPlayerState() {
        val prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE)
        currentPosition = prefs.getLong(KEY_POSITION, 0L)
        isPlayingBeforePause = prefs.getBoolean(KEY_IS_PLAYING, false)
        // Clears the whole file, stored URL included, so one saved state is read back at most
        // once.
        prefs.edit().clear().apply()
    }

    /**
     * The OK button finishes the activity, and setCancelable(false) stops Back or an outside tap
     * from dismissing the dialog without finishing.
     */
    private fun showSecurityDialog(title: String, message: String) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("OK") { _, _ -> finish() }
            .setCancelable(false)
            .show()
    }

    /**
     * Any single match on the build fingerprint, model, manufacturer, hardware, brand or product
     * strings counts as an emulator.
     */
    private fun isEmulator(): Boolean {
        return (Build.FINGERPRINT.startsWith("generic") || Build.MODEL.contains("Emulator") ||
                Build.MANUFACTURER.contains("Genymotion") || Build.HARDWARE.contains("goldfish") ||
                Build.BRAND.startsWith("generic") || Build.PRODUCT == "sdk_google" ||
                Build.MANUFACTURER.contains("Bluestacks") || Build.MANUFACTURER.contains("Nox"))
    }

    private fun isUsbConnected(context: Context): Boolean {
        // Registering a null receiver for this sticky broadcast returns the last battery intent
        // without registering anything.
        val intent: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        val plugged = intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        // Only USB power counts: AC or wireless charging returns false. A missing intent leaves
        // plugged null, which also returns false.
        return plugged == BatteryManager.BATTERY_PLUGGED_USB
    }

    private fun isScreenMirrored(context: Context): Boolean {
        return try {
            val displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            val displays = displayManager.displays
            // Any display beyond the built-in one, whether cast, HDMI or virtual, counts as
            // mirroring.
            displays.size > 1
        } catch (e: Exception) {
            Log.e(TAG, "Error checking screen mirroring: ${e.message}")
            false
        }
    }

    private fun isDeveloperOptionsEnabled(context: Context): Boolean {
        // The global developer-settings flag is 1 when developer options are on. A missing setting
        // reads as 0.
        return Settings.Global.getInt(context.contentResolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) == 1
    }

    private fun isRooted(context: Context): Boolean {
        // Delegates entirely to the RootBeer library's combined root checks.
        return RootBeer(context).isRooted()
    }

    /**
     * Lookup must come first, because setupClickListeners attaches to the play, pause and speed
     * fields that initializeCustomControls fills.
     */
    private fun setupUIControls() {
        initializeCustomControls()
        setupClickListeners()
    }

    /**
     * Only play, pause and speed are kept in fields, because updatePlayPauseVisibility and
     * setupClickListeners need them later. The other lookups here only log whether the view exists
     * in the controller layout.
     */
    private fun initializeCustomControls() {
        playButton = playerView.findViewById(R.id.exo_play)
        playButton?.let { Log.d(TAG, "Found play button: exo_play") }
        
        pauseButton = playerView.findViewById(R.id.exo_pause)
        pauseButton?.let { Log.d(TAG, "Found pause button: exo_pause") }
        
        speedButton = playerView.findViewById(R.id.exo_playback_speed)
        speedButton?.let { Log.d(TAG, "Found speed button: exo_playback_speed") }
        
        val exoForward = playerView.findViewById<ImageView>(R.id.fwd)
        exoForward?.let { Log.d(TAG, "Found forward button: fwd") }
        
        val exoRewind = playerView.findViewById<ImageView>(R.id.rew)
        exoRewind?.let { Log.d(TAG, "Found rewind button: rew") }
        
        val exoFullscreen = playerView.findViewById<ImageView>(R.id.fullscreen)
        exoFullscreen?.let { Log.d(TAG, "Found fullscreen button: fullscreen") }
        
        val btnBack = playerView.findViewById<ImageView>(R.id.backExo)
        btnBack?.let { Log.d(TAG, "Found back button: backExo") }
        
        val btnQuality = playerView.findViewById<ImageView>(R.id.exo_track_selection_view)
        btnQuality?.let { Log.d(TAG, "Found quality button: exo_track_selection_view") }
        
        Log.d(TAG, "UI Controls initialized successfully")
    }

    /**
     * Each view is looked up inside playerView, and a missing view is skipped through the safe
     * call, so a controller layout without a button just has no handler for it.
     */
    private fun setupClickListeners() {
        playButton?.setOnClickListener { 
            Log.d(TAG, "Play button clicked")
            resumePlayer() 
        }
        pauseButton?.setOnClickListener { 
            Log.d(TAG, "Pause button clicked")
            pausePlayer() 
        }
        speedButton?.setOnClickListener { 
            Log.d(TAG, "Speed button clicked")
            showSpeedDialog() 
        }

        val exoForward = playerView.findViewById<ImageView>(R.id.fwd)
        exoForward?.setOnClickListener {
            Log.d(TAG, "Forward button clicked")
            player?.let {
                // Adds 10 000 ms to the live position. Copying the position back keeps
                // currentPosition current for the next save or resume.
                val newPosition = it.currentPosition + 10_000
                it.seekTo(newPosition)
                currentPosition = it.currentPosition
                Log.d(TAG, "Seeked forward to: $currentPosition")
            }
        }

        // Seek backward by 10s
        val exoRewind = playerView.findViewById<ImageView>(R.id.rew)
        exoRewind?.setOnClickListener {
            Log.d(TAG, "Rewind button clicked")
            player?.let {
                // Clamped at zero: at 4 000 ms the target is −6 000, so the seek goes to 0.
                val newPosition = it.currentPosition - 10_000
                it.seekTo(if (newPosition < 0) 0 else newPosition)
                currentPosition = it.currentPosition
                Log.d(TAG, "Seeked backward to: $currentPosition")
            }
        }

        val exoFullscreen = playerView.findViewById<ImageView>(R.id.fullscreen)
        exoFullscreen?.setOnClickListener { 
            Log.d(TAG, "Fullscreen button clicked")
            toggleFullscreen() 
        }
        
        val btnBack = playerView.findViewById<ImageView>(R.id.backExo)
        btnBack?.setOnClickListener { 
            Log.d(TAG, "Back button clicked")
            // Saves the live playing flag before finishing. Without the extra, the listener
            // returns before finish, so the button does nothing.
            val videoUrl = intent.getStringExtra("videourl") ?: return@setOnClickListener
            savePlayerState(videoUrl, currentPosition, player?.isPlaying ?: false)
            finish() 
        }
        
        val btnQuality = playerView.findViewById<ImageView>(R.id.exo_track_selection_view)
        // Only shows a toast. The player's tracks are not changed.
        btnQuality?.setOnClickListener { 
            Log.d(TAG, "Quality button clicked")
            // TODO: Implement quality selection
            Toast.makeText(this, "Quality selection not implemented", Toast.LENGTH_SHORT).show()
        }

        // Aspect ratio buttons
        val resizeFill = playerView.findViewById<ImageView>(R.id.exoplayer_resize1)
        val resizeFit = playerView.findViewById<ImageView>(R.id.exoplayer_resize2)
        val resizeZoom = playerView.findViewById<ImageView>(R.id.exoplayer_resize3)
        val resizeFixedHeight = playerView.findViewById<ImageView>(R.id.exoplayer_resize4)
        val resizeFixedWidth = playerView.findViewById<ImageView>(R.id.exoplayer_resize5)

        // The five buttons form a cycle, Fill, Fit, Zoom, Fixed Height, Fixed Width and back to
        // Fill. Each click applies its mode, hides itself and shows the next button, so one button
        // stays visible if the layout starts with one.
        resizeFill?.setOnClickListener {
            setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL)
            toggleResizeVisibility(resizeFill, resizeFit)
            Toast.makeText(this, "Fill Mode", Toast.LENGTH_SHORT).show()
        }
        resizeFit?.setOnClickListener {
            setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT)
            toggleResizeVisibility(resizeFit, resizeZoom)
            Toast.makeText(this, "Fit Mode", Toast.LENGTH_SHORT).show()
        }
        resizeZoom?.setOnClickListener {
            setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM)
            toggleResizeVisibility(resizeZoom, resizeFixedHeight)
            Toast.makeText(this, "Zoom Mode", Toast.LENGTH_SHORT).show()
        }
        resizeFixedHeight?.setOnClickListener {
            setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT)
            toggleResizeVisibility(resizeFixedHeight, resizeFixedWidth)
            Toast.makeText(this, "Fixed Height", Toast.LENGTH_SHORT).show()
        }
        resizeFixedWidth?.setOnClickListener {
            setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH)
            toggleResizeVisibility(resizeFixedWidth, resizeFill)
            Toast.makeText(this, "Fixed Width", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Does nothing before the player exists. Otherwise it shows exactly one of play and pause,
     * matching isPlaying.
     */
    private fun updatePlayPauseVisibility() {
        player?.let {
            if (it.isPlaying) {
                playButton?.visibility = View.GONE
                pauseButton?.visibility = View.VISIBLE
                Log.d(TAG, "Showing pause button, hiding play button")
            } else {
                playButton?.visibility = View.VISIBLE
                pauseButton?.visibility = View.GONE
                Log.d(TAG, "Showing play button, hiding pause button")
            }
        }
    }

    /**
     * Adds a fixed, half-transparent label at the bottom centre of the R.id.fram container. It
     * then calls startMovingWatermark, which adds a second label, so two watermarks are on screen.
     */
    private fun setupWatermark() {
        val container = findViewById<FrameLayout>(R.id.fram)
        // A missing user or any exception while reading it falls back to "Guest".
        val userId = try {
            MySharedPref.userModel?.id?.toString() ?: "Guest"
        } catch (e: Exception) {
            e.printStackTrace()
            "Guest"
        }

        // Example: id "12345" gives rest "1234" and last '5', so the result is "r1234j5". The
        // one-character id "7" gives "r7j".
        val maskedId = if (userId == "Guest") {
            "Guest"
        } else if (userId.length >= 2) {
            val last = userId.last()
            val rest = userId.dropLast(1)
            "r${rest}j$last"
        } else {
            "r${userId}j"
        }

        // Guests are labelled "User: Guest", while other users see only the masked id with no
        // prefix.
        val watermarkText = if (userId == "Guest") "User: Guest" else maskedId

        val watermark = TextView(this).apply {
            text = watermarkText
            setTextColor(ContextCompat.getColor(this@ActivityOnlinePlayer, android.R.color.white))
            textSize = 14f
            alpha = 0.5f
            setPadding(8, 4, 8, 4)
            visibility = View.VISIBLE
        }
        watermarkView = watermark

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // dpToPx turns 12 dp into pixels, for example 36 px at density 3.0.
            gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            bottomMargin = dpToPx(12)
        }

        container.addView(watermark, layoutParams)

        // Must run after the container exists in the layout, since the moving label reads its size
        // on every tick.
        startMovingWatermark()
    }



    /**
     * Security Check: Wireless Debugging
     * Detects if wireless debugging (ADB over WiFi) is enabled
     */
    private fun isWirelessDebuggingEnabled(): Boolean {
        // The setting is only queried on API 30 and newer, because the && stops evaluation on
        // older versions. A read failure is treated as disabled.
        return try {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && 
            Settings.Global.getInt(contentResolver, "adb_wifi_enabled", 0) == 1
        } catch (e: Exception) {
            Log.e(TAG, "Error checking wireless debugging", e)
            false
        }
    }

    /**
     * Security Check: Screen Recording
     * Always reports false; screen recording is watched for by projectionReceiver
     */
    private fun isScreenRecordingActive(): Boolean {
        return try {
            val mediaProjectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            false
        } catch (e: Exception) {
            Log.e(TAG, "Error checking screen recording", e)
            false
        }
    }

    /**
     * Security Check: ADB (Android Debug Bridge)
     * Detects if ADB debugging is enabled
     */
    private fun isAdbEnabled(): Boolean {
        // Reads the global USB-debugging flag. 1 means enabled, and a missing value or an error
        // means disabled.
        return try {
            Settings.Global.getInt(contentResolver, Settings.Global.ADB_ENABLED, 0) == 1
        } catch (e: Exception) {
            Log.e(TAG, "Error checking ADB status", e)
            false
        }
    }

    /**
     * Security Check: HDMI Connection
     * Detects HDMI-connected external displays
     */
    private fun isHdmiConnected(): Boolean {
        return try {
            val displayManager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            val displays = displayManager.displays
            // Skips the built-in display and matches the others whose name contains "hdmi" or
            // "external" in any letter case.
            displays.any { display ->
                display.displayId != Display.DEFAULT_DISPLAY && 
                (display.name?.lowercase()?.contains("hdmi") == true || 
                 display.name?.lowercase()?.contains("external") == true)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error checking HDMI connection", e)
            false
        }
    }

    /**
     * Security Check: Wireless Display (Miracast)
     * Detects wireless display connections
     */
    private fun isMiracastActive(): Boolean {
        return try {
            val displayManager = getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            val displays = displayManager.displays
            // Matches any non-default display whose lowercased name contains "wireless",
            // "miracast", "wifi" or "cast".
            displays.any { display ->
                display.displayId != Display.DEFAULT_DISPLAY && 
                (display.name?.lowercase()?.contains("wireless") == true ||
                 display.name?.lowercase()?.contains("miracast") == true ||
                 display.name?.lowercase()?.contains("wifi") == true ||
                 display.name?.lowercase()?.contains("cast") == true)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error checking Miracast", e)
            false
        }
    }

    /**
     * Security Check: VPN Connection
     * Detects if VPN is active
     */
    private fun isVpnConnected(): Boolean {
        return try {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = connectivityManager.activeNetwork
            val capabilities = connectivityManager.getNetworkCapabilities(network)
            // Looks only at the active network. With no active network the capabilities are null,
            // and the comparison with true yields false.
            capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
        } catch (e: Exception) {
            Log.e(TAG, "Error checking VPN connection", e)
            false
        }
    }

    /**
     * Security Check: Running Screen Capture Services
     * Checks for suspicious apps that might be capturing screen in background
     */
    private fun isScreenCaptureServiceRunning(): Boolean {
        return try {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningServices = activityManager.getRunningServices(Integer.MAX_VALUE)
            
            // The class name must contain "screen" and also "record", "capture" or "cast". For
            // example, "ScreenRecordService" becomes "screenrecordservice" and matches.
            runningServices.any { service ->
                val serviceName = service.service.className.lowercase()
                serviceName.contains("screen") && 
                (serviceName.contains("record") || serviceName.contains("capture") || serviceName.contains("cast"))
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error checking screen capture services", e)
            false
        }
    }

    /**
     * Adds a second label, at 0.7 alpha and prefixed "ID: ", and moves it to a random spot in the
     * container every three seconds through watermarkHandler. The loop keeps itself going, and
     * only removeCallbacks in releasePlayer or toggleFullscreen interrupts it.
     */
    private fun startMovingWatermark() {
        val container = findViewById<FrameLayout>(R.id.fram)
        val userId = try {
            MySharedPref.userModel?.id?.toString() ?: "Guest"
        } catch (e: Exception) {
            e.printStackTrace()
            "Guest"
        }

        val maskedId = if (userId == "Guest") {
            "Guest"
        } else if (userId.length >= 2) {
            val last = userId.last()
            val rest = userId.dropLast(1)
            "r${rest}j$last"
        } else {
            "r${userId}j"
        }

        val watermarkText = if (userId == "Guest") "User: Guest" else "ID: $maskedId"

        val watermark = TextView(this).apply {
            text = watermarkText
            setTextColor(ContextCompat.getColor(this@ActivityOnlinePlayer, android.R.color.white))
            textSize = 14f
            alpha = 0.7f
            setPadding(8, 4, 8, 4)
            visibility = View.VISIBLE
        }

        val layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        container.addView(watermark, layoutParams)

        // Create a runnable to update the position
        watermarkRunnable = object : Runnable {
            override fun run() {
                // Move the watermark to a random spot inside the container
                val maxX = (container.width - watermark.width).coerceAtLeast(0)
                val maxY = (container.height - watermark.height).coerceAtLeast(0)
                // nextInt's bound is exclusive and must be positive, so the +1 yields 0..maxX
                // inclusive and still works when maxX is 0.
                watermark.x = Random.nextInt(maxX + 1).toFloat()
                watermark.y = Random.nextInt(maxY + 1).toFloat()
                // Reposting the same runnable keeps one chain per call. A second post of it
                // without removing the first, as toggleFullscreen avoids, would double the rate.
                watermarkHandler.postDelayed(this, 3000L)
            }
        }

        // Start the animation loop
        watermarkHandler.post(watermarkRunnable!!)
    }

// Helper function
    private fun Context.dpToPx(dp: Int): Int =
        (dp * resources.displayMetrics.density).toInt()

    /**
     * Runs the same five checks in the same order as onCreate once the request with code 1001
     * returns. Only the first grant result is examined, and a denial finishes through the dialog.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val videoUrl = intent.getStringExtra("videourl") ?: return
            if (isUsbConnected(this)) {
                showSecurityDialog("USB Connection Detected", "Please disconnect the USB cable to play the video.")
                return
            }
            if (isEmulator()) {
                showSecurityDialog("Emulator Detected", "Video playback is not allowed on emulators for security reasons.")
                return
            }
            if (isScreenMirrored(this)) {
                showSecurityDialog("Screen Sharing Detected", "Video playback is not allowed while screen sharing or casting is active. Please stop screen sharing to play the video.")
                return
            }
            if (isDeveloperOptionsEnabled(this)) {
                showSecurityDialog("Developer Options Detected", "Video playback is not allowed while developer options are enabled. Please disable developer options to play the video.")
                return
            }
            if (isRooted(this)) {
                showSecurityDialog("Rooted Device Detected", "Video playback is not allowed on rooted devices for security reasons.")
                return
            }
            fetchDecryptionKeyAndSetup(videoUrl)
        } else {
            showSecurityDialog("Permission Denied", "Required permissions were not granted. Video playback is not allowed.")
        }
    }
    /**
     * Builds and attaches the player, then works out the playable URL, loads it, restores the
     * position and registers the listener that keeps the shared state and the check loop in step
     * with playback.
     */
    private fun setupExoPlayer(videoUrl: String) {

        player = ExoPlayer.Builder(this).build()
        playerView.player = player

// Prevent stretching by setting resize mode
        playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        playerView.keepScreenOn = true

        // Auto play on first launch, restore previous state for subsequent launches
        val shouldAutoPlay = if (isFirstLaunch) true else isPlayingBeforePause

        Log.d(TAG, "Setting up player - First launch: $isFirstLaunch")

        // Decrypt the video URL if it's encrypted
        val finalVideoUrl = if (isEncryptedUrl(videoUrl)) {
            Log.d(TAG, "Encrypted URL detected, decrypting...")
            // A decryption failure closes the screen. The player built above stays attached until
            // releasePlayer runs in onDestroy.
            val decryptedUrl = decryptVideoUrl(videoUrl)
            if (decryptedUrl == null) {
                Toast.makeText(this, "Failed to decrypt video URL", Toast.LENGTH_LONG).show()
                finish()
                return
            }
            Log.d(TAG, "Decrypted URL obtained")
            decryptedUrl
        } else {
            Log.d(TAG, "URL is not encrypted, using as is")
            videoUrl
        }

        var mediaItem: MediaItem

        // An existing local path is wrapped as a file Uri. Anything else is passed to MediaItem as
        // a URI string.
        val file = File(finalVideoUrl)
        if (file.exists()) {
            val uri = Uri.fromFile(file)
            mediaItem = MediaItem.fromUri(uri)
        } else {
            mediaItem = MediaItem.fromUri(finalVideoUrl)
        }

        player?.let { exoPlayer ->
            exoPlayer.setMediaItem(mediaItem)
            exoPlayer.prepare()
            // The seek is issued right after prepare and before playWhenReady, so playback starts
            // at the restored position rather than at 0.
            exoPlayer.seekTo(currentPosition)
            
            // Set play when ready based on first launch or saved state
            exoPlayer.playWhenReady = if (isFirstLaunch) {
                Log.d(TAG, "First launch - Auto-playing video")
                true
            } else {
                Log.d(TAG, "Subsequent launch - Using saved state: $isPlayingBeforePause")
                shouldAutoPlay
            }
            
            exoPlayer.addListener(object : Player.Listener {
                // Errors are only logged and shown as a toast. The player is neither retried nor
                // released here.
                override fun onPlayerError(error: PlaybackException) {
                    Log.e(TAG, "Player error: ${error.message}")
                    runOnUiThread {
                        Toast.makeText(this@ActivityOnlinePlayer, "Error in online player", Toast.LENGTH_LONG).show()
                    }
                }
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // The ticker starts only if READY already coincides with playing. Otherwise
                    // onIsPlayingChanged starts it.
                    if (playbackState == Player.STATE_READY) {
                        Log.d(TAG, "Player ready - Auto-play enabled: ${exoPlayer.playWhenReady}")
                        if (exoPlayer.isPlaying) startUpdatePositionRunnable()
                        updatePlayPauseVisibility()
                        
                        // If this is first launch and player is ready, ensure it starts playing
                        if (isFirstLaunch && exoPlayer.playWhenReady) {
                            // Marks the first launch as playing as soon as the player is ready,
                            // before onIsPlayingChanged may have fired.
                            isPlayingBeforePause = true
                            updatePlayPauseVisibility()
                        }
                    }
                }
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    Log.d(TAG, "Playback state changed: isPlaying = $isPlaying")
                    // Playing starts the position ticker and the check loop. Not playing stops
                    // both, so checks run only during playback and on the onResume path.
                    if (isPlaying) {
                        isPlayingBeforePause = true
                        startUpdatePositionRunnable()
                        updatePlayPauseVisibility()
                        // Start continuous security monitoring during playback
                        startSecurityMonitoring()
                    } else {
                        isPlayingBeforePause = false
                        cancelUpdatePositionRunnable()
                        // Captured after the ticker is cancelled, so the saved position reflects
                        // the moment playback stopped.
                        currentPosition = (player ?: exoPlayer).currentPosition
                        updatePlayPauseVisibility()
                        // Stop security monitoring when paused
                        stopSecurityMonitoring()
                    }
                }
            })
        }
    }

    /**
     * Start continuous security monitoring during video playback
     * Monitors for suspicious activities every 3 seconds with 1-second cooldown
     */
    private var securityCheckRunnable: Runnable? = null
    /**
     * Runs the check loop on the main thread, separate from mainHandler's ticker, so
     * stopSecurityMonitoring removes only this loop.
     */
    private val securityHandler = Handler(Looper.getMainLooper())
    private val SECURITY_CHECK_INTERVAL = 3000L // 3 seconds
    private val SECURITY_CHECK_COOLDOWN = 1000L // 1 second cooldown
    /**
     * Set while a pauseAndShowDialog dialog is open. Rounds then skip every check but keep
     * rescheduling.
     */
    private var isSecurityDialogShowing = false
    /**
     * Written only by pauseAndShowDialog. A round runs its checks only once at least 1 000 ms have
     * passed since the last dialog was shown.
     */
    private var lastSecurityCheckTime = 0L

    /**
     * Each call registers usbReceiver and posts a new check loop, after stopping the ones an
     * earlier call started, so at most one loop runs. stopSecurityMonitoring undoes both. The
     * checks run in priority order, and the first match wins, so only one dialog appears per round.
     */
    private fun startSecurityMonitoring() {
        Log.d(TAG, "Starting comprehensive security monitoring")
        stopSecurityMonitoring()
        
        // Register USB broadcast receiver for runtime USB detection
        val usbFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery intent to
        // usbReceiver right away. A cable already plugged in is therefore reported immediately.
        registerReceiver(usbReceiver, usbFilter)
        
        securityCheckRunnable = object : Runnable {
            override fun run() {
                // Example: a dialog was shown at t = 10 000 and dismissed. A round at t = 10 600
                // skips its checks because only 600 ms have passed, and the round at t = 13 600
                // runs them.
                val currentTime = System.currentTimeMillis()
                
                // Check if enough time has passed since last security check (cooldown)
                if (!isSecurityDialogShowing && (currentTime - lastSecurityCheckTime) >= SECURITY_CHECK_COOLDOWN) {
                    // 1. CRITICAL: Root Detection (Highest Priority)
                    if (isRooted(this@ActivityOnlinePlayer)) {
                        Log.e(TAG, "Runtime: Rooted device detected")
                        pauseAndShowDialog("Rooted Device Detected", "Video playback is not allowed on rooted devices for security reasons.")
                        // Every detection branch returns without reposting, so the loop stops
                        // after a hit. It restarts on the next startSecurityMonitoring call, from
                        // onIsPlayingChanged(true) or onResume.
                        return
                    }
                    // 2. CRITICAL: USB Connection Detection
                    else if (isUsbConnected(this@ActivityOnlinePlayer)) {
                        Log.e(TAG, "Runtime: USB connection detected")
                        pauseAndShowDialog("USB Connection Detected", "Video playback has been paused. Please disconnect USB to continue.")
                        return
                    }
                    // 3. CRITICAL: Wireless Debugging Detection
                    else if (isWirelessDebuggingEnabled()) {
                        Log.e(TAG, "Runtime: Wireless debugging detected")
                        pauseAndShowDialog("Wireless Debugging Detected", "Video playback is not allowed while wireless debugging is enabled.")
                        return
                    }
                    // 4. CRITICAL: Screen Mirroring Detection
                    else if (isScreenMirrored(this@ActivityOnlinePlayer)) {
                        Log.e(TAG, "Runtime: Screen mirroring detected")
                        pauseAndShowDialog("Screen Sharing Detected", "Video playback has been paused. Please stop screen sharing/casting.")
                        return
                    }
                    // 5. CRITICAL: HDMI Connection Detection
                    else if (isHdmiConnected()) {
                        Log.e(TAG, "Runtime: HDMI connection detected")
                        pauseAndShowDialog("HDMI Connection Detected", "Video playback is not allowed while HDMI is connected.")
                        return
                    }
                    // 6. CRITICAL: Miracast/Wireless Display Detection
                    else if (isMiracastActive()) {
                        Log.e(TAG, "Runtime: Miracast/Wireless display detected")
                        pauseAndShowDialog("Wireless Display Detected", "Video playback is not allowed while wireless display (Miracast) is active.")
                        return
                    }
                    // 7. CRITICAL: VPN Connection Detection
                    else if (isVpnConnected()) {
                        Log.e(TAG, "Runtime: VPN connection detected")
                        pauseAndShowDialog("VPN Connection Detected", "Video playback is not allowed while VPN is connected.")
                        return
                    }
                    // 8. CRITICAL: Screen Recording Detection
                    else if (isScreenRecordingActive()) {
                        Log.e(TAG, "Runtime: Screen recording detected")
                        pauseAndShowDialog("Screen Recording Detected", "Video playback is not allowed while screen recording is active.")
                        return
                    }
                    // 9. CRITICAL: Screen Capture Service Detection
                    else if (isScreenCaptureServiceRunning()) {
                        Log.e(TAG, "Runtime: Screen capture service running")
                        pauseAndShowDialog("Screen Capture Detected", "Video playback is not allowed while screen capture service is running.")
                        return
                    }
                    // 10. HIGH: Developer Options Detection
                    else if (isDeveloperOptionsEnabled(this@ActivityOnlinePlayer)) {
                        Log.e(TAG, "Runtime: Developer options enabled")
                        pauseAndShowDialog("Developer Options Detected", "Video playback has been paused. Please disable developer options.")
                        return
                    }
                    // 11. HIGH: Emulator Detection
                    else if (isEmulator()) {
                        Log.e(TAG, "Runtime: Emulator detected")
                        pauseAndShowDialog("Emulator Detected", "Video playback is not allowed on emulators for security reasons.")
                        return
                    }
                    // 12. MEDIUM: Virtual Machine Detection
                    else if (isRunningInVirtualMachine()) {
                        Log.e(TAG, "Runtime: Virtual machine detected")
                        pauseAndShowDialog("Virtual Machine Detected", "Video playback is not allowed in virtual machines.")
                        return
                    }
                }
                
                // Reached when a round found nothing or was skipped, and schedules the next round
                // 3 000 ms later.
                securityHandler.postDelayed(this, SECURITY_CHECK_INTERVAL)
            }
        }
        
        securityHandler.post(securityCheckRunnable!!)
    }
    
    /**
     * Helper function to pause player and show security dialog with proper state management
     */
    private fun pauseAndShowDialog(title: String, message: String) {
        // Pausing fires onIsPlayingChanged(false), which calls stopSecurityMonitoring. Unlike
        // showSecurityDialog, this dialog does not finish the activity, and playback can be
        // resumed after OK.
        player?.pause()
        lastSecurityCheckTime = System.currentTimeMillis()
        isSecurityDialogShowing = true
        runOnUiThread {
            AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK") { dialog, _ -> 
                    isSecurityDialogShowing = false
                    dialog.dismiss()
                }
                .setCancelable(false)
                .setOnDismissListener {
                    // Both OK and any other dismissal clear the flag, so later rounds run their
                    // checks again.
                    isSecurityDialogShowing = false
                }
                .show()
        }
    }
    
    /**
     * Security Check: Magisk Detection
     * Detects Magisk root solution
     */
    private fun isMagiskInstalled(): Boolean {
        // Returns true on the first installed package from the list, otherwise on the first
        // existing path. Any other exception counts as not found.
        return try {
            // Check for Magisk packages
            val magiskPackages = listOf(
                "com.topjohnwu.magisk",
                "io.github.huskydg.magisk",
                "com.magisk"
            )
            
            for (packageName in magiskPackages) {
                try {
                    packageManager.getPackageInfo(packageName, 0)
                    Log.w(TAG, "Magisk package found: $packageName")
                    return true
                } catch (e: PackageManager.NameNotFoundException) {
                    continue
                }
            }
            
            // Check for Magisk paths
            val magiskPaths = listOf(
                "/sbin/magisk",
                "/system/xbin/su",
                "/data/adb/magisk",
                "/cache/magisk.log",
                "/data/adb/magisk.db",
                "/sbin/.magisk",
                "/data/adb/modules"
            )
            
            for (path in magiskPaths) {
                if (File(path).exists()) {
                    Log.w(TAG, "Magisk path found: $path")
                    return true
                }
            }
            
            false
        } catch (e: Exception) {
            Log.e(TAG, "Error checking Magisk", e)
            false
        }
    }
    
    /**
     * Security Check: Xposed Framework Detection
     * Detects Xposed and EdXposed frameworks
     */
    private fun isXposedFrameworkInstalled(): Boolean {
        // The thrown exception exists only to capture this call's own stack. A frame whose class
        // name contains "xposed" means hooking code is on the call path.
        return try {
            // Check for Xposed in stack trace
            throw Exception("Xposed check")
        } catch (e: Exception) {
            try {
                // Checks, in order, stack frames, then the bridge jar path, then the installer
                // packages. The first hit returns true.
                for (element in e.stackTrace) {
                    if (element.className.contains("xposed", ignoreCase = true)) {
                        Log.w(TAG, "Xposed detected in stack trace")
                        return true
                    }
                }
                
                // Check for Xposed files
                if (File("/system/framework/XposedBridge.jar").exists()) {
                    Log.w(TAG, "XposedBridge.jar found")
                    return true
                }
                
                // Check for Xposed installer packages
                val xposedPackages = listOf(
                    "de.robv.android.xposed.installer",
                    "io.va.exposed",
                    "org.meowcat.edxposed.manager",
                    "me.weishu.exp"
                )
                
                for (packageName in xposedPackages) {
                    try {
                        packageManager.getPackageInfo(packageName, 0)
                        Log.w(TAG, "Xposed package found: $packageName")
                        return true
                    } catch (e: PackageManager.NameNotFoundException) {
                        continue
                    }
                }
                
                false
            } catch (e: Exception) {
                Log.e(TAG, "Error checking Xposed", e)
                false
            }
        }
    }
    
    /**
     * Security Check: LSPosed Detection
     * Detects LSPosed framework (modern Xposed replacement)
     */
    private fun isLSPosedInstalled(): Boolean {
        return try {
            val lsposedPackages = listOf(
                "org.lsposed.manager",
                "io.github.lsposed.manager"
            )
            
            for (packageName in lsposedPackages) {
                try {
                    packageManager.getPackageInfo(packageName, 0)
                    Log.w(TAG, "LSPosed package found: $packageName")
                    return true
                } catch (e: PackageManager.NameNotFoundException) {
                    continue
                }
            }
            
            // Check for LSPosed files
            val lsposedPaths = listOf(
                "/data/adb/lspd",
                "/system/framework/lspd.dex"
            )
            
            for (path in lsposedPaths) {
                if (File(path).exists()) {
                    Log.w(TAG, "LSPosed path found: $path")
                    return true
                }
            }
            
            false
        } catch (e: Exception) {
            Log.e(TAG, "Error checking LSPosed", e)
            false
        }
    }
    
    /**
     * Security Check: Virtual Machine Detection
     * Detects if running in VM
     */
    private fun isRunningInVirtualMachine(): Boolean {
        // Reads /proc/cpuinfo first, then the Build manufacturer, brand, product, hardware and
        // model fields. A case-insensitive substring match on any indicator returns true, so "QEMU
        // Virtual CPU" matches "qemu". An unreadable cpuinfo ends in the catch and returns false.
        return try {
            // Check CPU info for VM indicators
            val cpuInfo = File("/proc/cpuinfo").readText()
            val vmIndicators = listOf("vbox", "qemu", "virtual", "vmware", "kvm", "bochs")
            
            for (indicator in vmIndicators) {
                if (cpuInfo.contains(indicator, ignoreCase = true)) {
                    Log.w(TAG, "VM detected in CPU info: $indicator")
                    return true
                }
            }
            
            // Check system properties
            val systemProps = mapOf(
                Build.MANUFACTURER to vmIndicators,
                Build.BRAND to vmIndicators,
                Build.PRODUCT to vmIndicators,
                Build.HARDWARE to vmIndicators,
                Build.MODEL to vmIndicators
            )
            
            for ((prop, indicators) in systemProps) {
                for (indicator in indicators) {
                    if (prop.contains(indicator, ignoreCase = true)) {
                        Log.w(TAG, "VM detected in system prop: $indicator")
                        return true
                    }
                }
            }
            
            false
        } catch (e: Exception) {
            Log.e(TAG, "Error checking VM", e)
            false
        }
    }
    
    /**
     * Security Check: Suspicious Apps Detection
     * Detects known screen recording, mirroring, and debugging apps
     */
    private fun isSuspiciousAppRunning(): Boolean {
        // Compares each running process name, lowercased, with broad keywords. For example,
        // "com.example.screenrecorder" matches "screen". A null process list returns false.
        return try {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningApps = activityManager.runningAppProcesses ?: return false
            
            val suspiciousKeywords = listOf(
                // Screen recording/mirroring
                "screen", "record", "capture", "mirror", "cast",
                "scrcpy", "vysor", "mobizen", "airmore", "apowermirror",
                // Remote access
                "teamviewer", "anydesk", "chrome.remote", "vnc",
                // Screen recorders
                "screencam", "az.screen", "du.recorder", "xrecorder",
                // Other suspicious
                "mobizen", "screenstream", "apower", "ivcam"
            )
            
            for (app in runningApps) {
                val packageName = app.processName.lowercase()
                
                // Skip our own app
                if (packageName == this.packageName) continue
                
                for (keyword in suspiciousKeywords) {
                    if (packageName.contains(keyword)) {
                        Log.w(TAG, "Suspicious app detected: ${app.processName}")
                        return true
                    }
                }
            }
            
            false
        } catch (e: Exception) {
            Log.e(TAG, "Error checking suspicious apps", e)
            false
        }
    }
    
    /**
     * Security Check: Bootloader Unlocked Detection
     * Detects if bootloader is unlocked
     */
    private fun isBootloaderUnlocked(): Boolean {
        return try {
            // Runs getprop and reads one output line. "orange" or "red" in the verified-boot state
            // returns true. Otherwise a flash.locked value of exactly "0" returns true.
            val process = Runtime.getRuntime().exec("getprop ro.boot.verifiedbootstate")
            val reader = process.inputStream.bufferedReader()
            val bootState = reader.readLine()
            process.waitFor()
            
            if (bootState?.contains("orange") == true || bootState?.contains("red") == true) {
                Log.w(TAG, "Unlocked bootloader detected: $bootState")
                return true
            }
            
            // Alternative check
            val process2 = Runtime.getRuntime().exec("getprop ro.boot.flash.locked")
            val reader2 = process2.inputStream.bufferedReader()
            val lockState = reader2.readLine()
            process2.waitFor()
            
            if (lockState == "0") {
                Log.w(TAG, "Unlocked bootloader detected via flash.locked")
                return true
            }
            
            false
        } catch (e: Exception) {
            Log.e(TAG, "Error checking bootloader", e)
            false
        }
    }
    
    /**
     * Security Check: Test Keys Detection
     * Detects if device uses test-keys (development build)
     */
    private fun isRunningOnTestKeys(): Boolean {
        return try {
            // True only when the build tags contain "test-keys". Null tags return false.
            val buildTags = Build.TAGS
            if (buildTags != null && buildTags.contains("test-keys")) {
                Log.w(TAG, "Test-keys build detected")
                return true
            }
            false
        } catch (e: Exception) {
            Log.e(TAG, "Error checking test-keys", e)
            false
        }
    }
    
    /**
     * Security Check: SELinux Permissive Mode
     * Detects if SELinux is in permissive mode
     */
    private fun isSELinuxPermissive(): Boolean {
        return try {
            // Reads the first line that getenforce prints and returns true only for "Permissive",
            // in any letter case. An empty output gives null and returns false.
            val process = Runtime.getRuntime().exec("getenforce")
            val reader = process.inputStream.bufferedReader()
            val selinuxStatus = reader.readLine()
            process.waitFor()
            
            if (selinuxStatus?.equals("Permissive", ignoreCase = true) == true) {
                Log.w(TAG, "SELinux permissive mode detected")
                return true
            }
            false
        } catch (e: Exception) {
            Log.e(TAG, "Error checking SELinux", e)
            false
        }
    }
    
    /**
     * Security Check: Frida Detection
     * Detects Frida dynamic instrumentation framework
     */
    private fun isFridaDetected(): Boolean {
        // Tries a TCP connect to each port on the loopback address with a 100 ms timeout. A
        // successful connect returns true, and a refusal or timeout moves on to the next port.
        return try {
            // Check for Frida server on common ports
            val fridaPorts = listOf(27042, 27043)
            
            for (port in fridaPorts) {
                try {
                    val socket = java.net.Socket()
                    socket.connect(java.net.InetSocketAddress("127.0.0.1", port), 100)
                    socket.close()
                    Log.w(TAG, "Frida server detected on port $port")
                    return true
                } catch (e: Exception) {
                    continue
                }
            }
            
            // Check for Frida in memory maps
            val mapsFile = File("/proc/self/maps")
            // Then looks for "frida", in any case, in this process's memory-map listing.
            if (mapsFile.exists()) {
                val maps = mapsFile.readText()
                if (maps.contains("frida", ignoreCase = true)) {
                    Log.w(TAG, "Frida library detected in memory maps")
                    return true
                }
            }
            
            false
        } catch (e: Exception) {
            Log.e(TAG, "Error checking Frida", e)
            false
        }
    }
    
    /**
     * Security Check: Memory Dumpers Detection
     * Detects common memory dumping tools
     */
    private fun isMemoryDumperRunning(): Boolean {
        // Same process scan as isSuspiciousAppRunning but with a dumper keyword list, and without
        // skipping this app's own process.
        return try {
            val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val runningApps = activityManager.runningAppProcesses ?: return false
            
            val dumperKeywords = listOf(
                "gameguardian", "cheat", "hack", "dump", "memory",
                "luascript", "sbgametools", "creehack"
            )
            
            for (app in runningApps) {
                val packageName = app.processName.lowercase()
                for (keyword in dumperKeywords) {
                    if (packageName.contains(keyword)) {
                        Log.w(TAG, "Memory dumper detected: ${app.processName}")
                        return true
                    }
                }
            }
            
            false
        } catch (e: Exception) {
            Log.e(TAG, "Error checking memory dumpers", e)
            false
        }
    }
    
    /**
     * Security Check: Package Signature Verification
     * Reports true when the app looks tampered with or the check fails
     */
    private fun isPackageSignatureInvalid(): Boolean {
        // An empty signer list or any exception returns true, and at least one signer returns
        // false.
        return try {
            // API 28 and newer read signers through signingInfo, and older versions read the
            // signatures array. A null from either path throws at !! and lands in the catch, which
            // returns true.
            val packageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
            } else {
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            }
            
            val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo.signingInfo!!.apkContentsSigners
            } else {
                packageInfo.signatures
            }
            
            // Only checks that signatures exist
            if (signatures!!.isEmpty()) {
                Log.w(TAG, "No signatures found - app may be tampered")
                return true // Suspicious
            }
            
            false
        } catch (e: Exception) {
            Log.e(TAG, "Error checking signature", e)
            true
        }
    }
    
    /**
     * USB Broadcast Receiver for runtime USB detection
     */
    private val usbReceiver = object : BroadcastReceiver() {
        // A missing intent or extra becomes −1 and is ignored. A USB value pauses playback and
        // opens showSecurityDialog, whose OK finishes the activity.
        override fun onReceive(context: Context?, intent: Intent?) {
            val plugged = intent?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1
            if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                Log.e(TAG, "USB connection detected during playback")
                player?.pause()
                showSecurityDialog("USB Connection Detected", "Video playback is not allowed while USB is connected. Please disconnect USB to resume playback.")
            }
        }
    }

    /**
     * unregisterReceiver throws IllegalArgumentException when usbReceiver is not registered, as on
     * the first start call. The catch turns that into a log line, so this can run any number of
     * times.
     */
    private fun stopSecurityMonitoring() {
        Log.d(TAG, "Stopping security monitoring")
        
        // Unregister USB broadcast receiver
        try {
            unregisterReceiver(usbReceiver)
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "USB receiver not registered")
        }
        
        securityCheckRunnable?.let {
            securityHandler.removeCallbacks(it)
            securityCheckRunnable = null
        }
    }

    /**
     * Cancels any earlier ticker first so only one chain runs. Each tick copies the live position
     * and reposts after 1 000 ms only while playing, so the chain ends by itself on pause.
     */
    private fun startUpdatePositionRunnable() {
        cancelUpdatePositionRunnable()
        updatePositionRunnable = object : Runnable {
            override fun run() {
                player?.let {
                    if (it.isPlaying) {
                        currentPosition = it.currentPosition
                        mainHandler.postDelayed(this, 1000)
                    }
                }
            }
        }
        mainHandler.post(updatePositionRunnable!!)
    }

    private fun cancelUpdatePositionRunnable() {
        updatePositionRunnable?.let {
            mainHandler.removeCallbacks(it)
            updatePositionRunnable = null
        }
    }

    /**
     * Acts only while playing. After saving, it shows the play button. Without the extra, the
     * return inside let leaves before the button update.
     */
    private fun pausePlayer() {
        Log.d(TAG, "pausePlayer() called")
        player?.let {
            if (it.isPlaying) {
                it.pause()
                isPlayingBeforePause = false
                currentPosition = it.currentPosition
                cancelUpdatePositionRunnable()
                
                // Save state immediately when pausing
                val videoUrl = intent.getStringExtra("videourl") ?: return
                savePlayerState(videoUrl, currentPosition, false)
                updatePlayPauseVisibility()
                Log.d(TAG, "Player paused at position: $currentPosition")
            } else {
                Log.d(TAG, "Player is already paused")
            }
        }
    }

    private fun resumePlayer() {
        Log.d(TAG, "resumePlayer() called")
        player?.let {
            if (!it.isPlaying) {
                // Seeks to the stored position rather than the live one, so a position captured in
                // onPause or by a seek button is where playback resumes.
                it.seekTo(currentPosition)
                it.playWhenReady = true
                isPlayingBeforePause = true
                startUpdatePositionRunnable()
                
                // Save state immediately when resuming
                val videoUrl = intent.getStringExtra("videourl") ?: return
                savePlayerState(videoUrl, currentPosition, true)
                updatePlayPauseVisibility()
                Log.d(TAG, "Player resumed from position: $currentPosition")
            } else {
                Log.d(TAG, "Player is already playing")
            }
        }
    }

    private val speedOptions = arrayOf("0.25x", "0.5x", "Normal", "1.5x", "2x")

    /**
     * The list index picks the speed: 0 → 0.25, 1 → 0.5, 2 → 1.0, 3 → 1.5, 4 → 2.0. The label
     * shown in qualityTxt uses an "X" suffix that differs from the list text.
     */
    private fun showSpeedDialog() {
        Log.d(TAG, "showSpeedDialog() called")
        try {
            AlertDialog.Builder(this)
                .setTitle("Set Playback Speed")
                .setItems(speedOptions) { dialog, which ->
                    Log.d(TAG, "Speed option selected: ${speedOptions[which]}")
                    val (speed, label) = when (which) {
                        0 -> PlaybackParameters(0.25f) to "0.25X"
                        1 -> PlaybackParameters(0.5f) to "0.5X"
                        2 -> PlaybackParameters(1.0f) to "1.0X"
                        3 -> PlaybackParameters(1.5f) to "1.5X"
                        4 -> PlaybackParameters(2.0f) to "2.0X"
                        else -> PlaybackParameters(1.0f) to "1.0X"
                    }
                    // qualityTxt shows the speed label, not a quality.
                    qualityTxt.text = label
                    player?.setPlaybackParameters(speed)
                    Log.d(TAG, "Speed set to: $label")
                    dialog.dismiss()
                }
                .setCancelable(true)
                .setNegativeButton("Cancel") { dialog, _ -> dialog.dismiss() }
                .show()
        } catch (e: Exception) {
            Log.e(TAG, "Error showing speed dialog", e)
            Toast.makeText(this, "Unable to show speed options", Toast.LENGTH_SHORT).show()
        }
    }

    private fun toggleFullscreen() {
        // Portrait switches to landscape and any other orientation switches to portrait.
        requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        // Removes the pending tick and posts it again at once, so the moving label is repositioned
        // immediately for the new orientation.
        watermarkRunnable?.let { watermarkHandler.removeCallbacks(it) }
        watermarkHandler.post(watermarkRunnable!!)
    }


    // Helper function to set the resize mode
    private fun setResizeMode(resizeMode: Int) {
        playerView.resizeMode = resizeMode
    }

    // Helper function to toggle the visibility of the buttons
    private fun toggleResizeVisibility(currentButton: ImageView?, nextButton: ImageView?) {
        // Either argument may be null when a button is missing from the layout. The other one is
        // still updated.
        currentButton?.visibility = View.GONE // Hide the current button
        nextButton?.visibility = View.VISIBLE  // Show the next button
    }

    /**
     * Reacts only to an intent whose action equals the projection action string. It pauses and
     * opens a dialog whose OK finishes the activity.
     */
    private val projectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent?.action == "android.media.projection.MEDIA_PROJECTION") {
                Log.e(TAG, "Third-party screen recording detected")
                
                // Pause the player immediately
                player?.pause()
                
                // Show security dialog
                showSecurityDialog("Screen Recording Detected", 
                    "Video playback is not allowed while screen recording is active. Please stop screen recording to resume playback.")
            }
        }
    }

    private fun registerProjectionReceiver() {
        val filter = IntentFilter("android.media.projection.MEDIA_PROJECTION")
        // On API 33 and newer, a receiver for a non-system action must declare whether it is
        // exported. RECEIVER_NOT_EXPORTED limits delivery to this app and the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(projectionReceiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(projectionReceiver, filter)
        }
    }


    // Pause when activity goes to background
    override fun onPause() {
        // Captures and saves the live state first. pausePlayer then pauses and saves again with
        // playing false. Without the extra, the return leaves onPause before pausePlayer runs.
        super.onPause()
        player?.let {
            currentPosition = it.currentPosition
            isPlayingBeforePause = it.isPlaying
            
            // Save current state to SharedPreferences
            val videoUrl = intent.getStringExtra("videourl") ?: return
            savePlayerState(videoUrl, currentPosition, isPlayingBeforePause)
        }
        pausePlayer() // This will ensure the player pauses
        Log.d(TAG, "onPause: Saved position $currentPosition, playing: $isPlayingBeforePause")
    }

    // Resume when activity comes back to foreground
    override fun onResume() {
        // Starts the check loop even if playback does not resume, so a resumed but paused screen
        // is still checked until the next pause event stops it.
        super.onResume()
        
        // Restart continuous security monitoring
        startSecurityMonitoring()
        
        // Skips the resume when the activity is finishing, for example after a dialog's OK.
        if (::playerView.isInitialized && !isFinishing) {
            // Start from the position saved during pause
            if (isPlayingBeforePause) {
                resumePlayer()
            }
            Log.d(TAG, "onResume: Restoring position $currentPosition")
        }
    }

    // Extra safety for video position
    override fun onStop() {
        // Records the state once more when the activity is no longer visible, after onPause has
        // paused the player.
        super.onStop()
        player?.let {
            currentPosition = it.currentPosition
            isPlayingBeforePause = it.isPlaying
            
            // Save final state to SharedPreferences
            val videoUrl = intent.getStringExtra("videourl") ?: return
            savePlayerState(videoUrl, currentPosition, isPlayingBeforePause)
        }
    }

    // Release player when actually closing
    override fun onDestroy() {
        // Saves before releasing, because releasePlayer sets player to null. Without the extra,
        // the return skips releasePlayer and the receiver removal.
        super.onDestroy()
        player?.let {
            currentPosition = it.currentPosition
            isPlayingBeforePause = it.isPlaying
            
            // Save final state to SharedPreferences
            val videoUrl = intent.getStringExtra("videourl") ?: return
            savePlayerState(videoUrl, currentPosition, isPlayingBeforePause)
        }
        releasePlayer()
        try {
            // The projection receiver is registered only after the key fetch succeeds. On any
            // other path unregister throws IllegalArgumentException, which is caught here.
            unregisterReceiver(projectionReceiver)
        } catch (e: IllegalArgumentException) {
            Log.w(TAG, "Receiver was not registered")
        }
        Log.d(TAG, "onDestroy: Final state saved")
    }

    /**
     * Stops the three handler loops before releasing, so no posted runnable touches the player
     * after release. Clearing player makes every later player?.let a no-op.
     */
    private fun releasePlayer() {
        stopSecurityMonitoring()
        cancelUpdatePositionRunnable()
        watermarkRunnable?.let { watermarkHandler.removeCallbacks(it) }
        player?.let {
            if (it.isPlaying) it.pause()
            it.release()
            player = null
        }
    }

}
