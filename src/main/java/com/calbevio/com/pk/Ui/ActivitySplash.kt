/*
 * Shows a splash screen with a pulsing start button, checks the device for root, and looks for a
 * newer app build while the user waits. On a rooted device a non-cancelable warning dialog comes
 * first, and the update check starts only after OK; otherwise the check starts at once. The check
 * subscribes to a messaging topic and fetches a JSON list from the remote base URL. It compares
 * the first entry's version with the installed versionName and, if that version is newer, offers a
 * dialog that opens the APK link in a browser. The pending request is kept in updateCall so the
 * start button and onDestroy can cancel it.
 */
package com.calbevio.com.pk.Ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.FirebaseMessaging
import com.scottyab.rootbeer.RootBeer
import com.calbevio.com.pk.Util.MySharedPref
import com.calbevio.com.pk.Utils.RemoteConfigHelper
import com.calbevio.com.pk.databinding.ActivitySplashBinding
import java.io.IOException
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray

class ActivitySplash : AppCompatActivity() {
    private lateinit var binding: ActivitySplashBinding
    private val db = FirebaseFirestore.getInstance()
    /**
     * Set only in checkForUpdates and null before that, so every cancel goes through a safe call.
     */
    private var updateCall: okhttp3.Call? = null // HTTP request call reference

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both axes pulse from 1.0 to 1.1 and back; the animation never ends on its own.
        applyZoomAnimation(binding.btnGetStarted)

        // Check if the device is rooted
        val rootBeer = RootBeer(this)
        // The result decides whether the update check runs right away or waits until the root
        // warning is dismissed with OK.
        if (rootBeer.isRooted) {
            showRootWarningDialog()
        } else {
            checkForUpdatesOrProceed()
        }

        // Navigate to the next screen when button is clicked
        binding.btnGetStarted.setOnClickListener {
            // Cancel the update check when button is clicked
            updateCall?.cancel()

            // Check if user is logged-in
            if (MySharedPref.IsUserLoggedIn()) {
                // If logged-in, navigate to MainActivity
                val intent = Intent(this, MainActivity::class.java)
                // Each branch finishes the splash so Back does not return to it; a late update
                // response is then dropped by the isFinishing check in showUpdateDialog.
                startActivity(intent)
                finish() // Close the splash activity
            } else {
                // If not logged-in, navigate to ActivityVisitor (Login/Signup screen)
                val intent = Intent(this, ActivityVisitor::class.java)
                startActivity(intent)
                finish() // Close the splash activity
            }
        }
    }

    private fun showRootWarningDialog() {
        // Not cancelable, so OK is the only way forward and the update check still runs on rooted
        // devices.
        AlertDialog.Builder(this)
            .setTitle("Rooted Device Detected")
            .setMessage(
                "This app does not support rooted devices for security reasons. " +
                        "Offline videos are disabled. " +
                        "Please unroot your device to access all features."
            )
            .setPositiveButton("OK") { _, _ ->
                // Proceed with the update check
                checkForUpdatesOrProceed()
            }
            .setCancelable(false)
            .show()
    }

    private fun checkForUpdatesOrProceed() {
        // Built from the same remote base URL and fixed path segment that checkForUpdates uses for
        // its request.
        val baseUrl = RemoteConfigHelper.baseUrl + "MAyPN23gE17/"
        if (baseUrl.isNotEmpty()) {
            checkForUpdates()
        }
    }

    private fun applyZoomAnimation(view: View) {
        // With a 500 ms duration and REVERSE mode, one grow-and-shrink pulse takes 1 s.
        val zoomIn = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.1f).apply {
            duration = 500L
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }
        val zoomInY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.1f).apply {
            duration = 500L
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
        }

        val animatorSet = AnimatorSet()
        animatorSet.playTogether(zoomIn, zoomInY)
        animatorSet.start()
    }

    private fun checkForUpdates() {
        // The subscription runs on every check, separately from the HTTP request, and its toasts
        // report only the subscription result.
        FirebaseMessaging.getInstance().subscribeToTopic("allUsers")
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Toast.makeText(this, "Subscribed to notifications", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Failed to subscribe to notifications", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        val updateApiUrl = RemoteConfigHelper.baseUrl + "MAyPN23gE17/apk_files.php"

        val client = OkHttpClient()
        val request = Request.Builder().url(updateApiUrl).build()
        updateCall = client.newCall(request)

        // enqueue runs the request off the main thread and calls back on an OkHttp worker thread,
        // so any UI work must be posted with runOnUiThread.
        updateCall?.enqueue(object : okhttp3.Callback {
            override fun onFailure(call: okhttp3.Call, e: IOException) {
                runOnUiThread {}
            }

            override fun onResponse(call: okhttp3.Call, response: Response) {
                if (response.isSuccessful) {
                    // string() reads the whole body and closes it, so only the unsuccessful branch
                    // needs an explicit close.
                    val responseBody = response.body?.string()
                    try {
                        // A missing body is parsed as an empty array, which shows no dialog.
                        val jsonArray = JSONArray(responseBody ?: "[]")
                        if (jsonArray.length() > 0) {
                            // Only the first element is read, so the server must put the newest
                            // build first.
                            val latestUpdate = jsonArray.getJSONObject(0) // Get the latest update
                            // A missing key makes getString throw a JSONException; the catch below
                            // swallows it and no dialog appears.
                            val latestVersion = latestUpdate.getString("string")
                            val apkUrl =
                                RemoteConfigHelper.baseUrl + "MAyPN23gE17/" + latestUpdate.getString(
                                    "apk_url"
                                )
                            // For example, "files/app-2.apk" gives "app-2.apk".
                            val fileName =
                                latestUpdate.getString("apk_url").substringAfterLast("/")

                            Log.d("ActivitySplash", "APK URL: $latestVersion")
                            val currentVersion = getCurrentVersion()
                            Log.d("ActivitySplash", "APK URL: $currentVersion")
                            // Compare versions part by part as numbers, so "1.10" is newer than
                            // "1.9" and "2.0.1" newer than "2.0"; a part that isn't a number counts as 0
                            val latestParts = latestVersion.split(".").map { it.toIntOrNull() ?: 0 }
                            val currentParts = currentVersion.split(".").map { it.toIntOrNull() ?: 0 }
                            // Worked example: "1.10" against "1.9" gives parts [1,10] and [1,9],
                            // differences [0,1], so the result is 1. "2.0" against "2.0.1" gives
                            // -1 from the padded third part.
                            val difference = (0 until maxOf(latestParts.size, currentParts.size))
                                .map { latestParts.getOrElse(it) { 0 } - currentParts.getOrElse(it) { 0 } }
                                .firstOrNull { it != 0 } ?: 0

                            // Only a strictly newer version prompts; equal or older versions stay
                            // silent.
                            if (difference > 0) {
                                runOnUiThread {
                                    showUpdateDialog(apkUrl, latestVersion, fileName)
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any parse failure leaves the splash as it is, and the user continues
                        // with the button.
                        runOnUiThread {}
                    }
                } else {
                    response.close()
                    runOnUiThread {}
                }
            }
        })
    }

    // Helper function to get the current app version
    private fun getCurrentVersion(): String {
        return try {
            // A null versionName makes !! throw, so the fallback "0" applies. Any served version
            // with a positive part then counts as newer.
            packageManager.getPackageInfo(packageName, 0).versionName!!
        } catch (e: Exception) {
            "0"
        }
    }

    private fun showUpdateDialog(apkUrl: String, latestVersion: String, fileName: String) {
        // The response arrives asynchronously and may land after the button has already finished
        // this activity.
        if (!isFinishing && !isDestroyed) { // Ensure the activity is not finishing or destroyed
            AlertDialog.Builder(this)
                .setTitle("Update Available / اپ ڈیٹ دستیاب ہے")
                .setMessage(
                    "A new update is available:\n" +
                            "\n" +
                            "- Click the \"Download\" button.\n" +
                            "- The APK file will be downloaded in your browser.\n" +
                            "- Once downloaded, open the file to install the update.\n" +
                            "\n" +
                            "ایک نئی اپ ڈیٹ دستیاب ہے:\n" +
                            "\n" +
                            "- \"ڈاؤنلوڈ\" بٹن دبائیں۔\n" +
                            "- APK فائل آپ کے براؤزر میں ڈاؤنلوڈ ہوگی۔\n" +
                            "- ڈاؤنلوڈ مکمل ہونے کے بعد فائل پر کلک کر کے انسٹال کریں۔"
                )
                .setPositiveButton("Download") { _, _ ->
                    downloadApk(apkUrl) // Open the APK download URL in a web browser
                }
                .setNegativeButton("Cancel", null)
                .setCancelable(true)
                .show()
        }
    }

    private fun downloadApk(apkUrl: String) {
        // Hands the URL to whichever app handles ACTION_VIEW; if no app can handle it,
        // startActivity throws ActivityNotFoundException.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl))
        startActivity(intent)
    }

    override fun onDestroy() {
        // A cancelled call reports through onFailure, which does nothing here, so no work reaches
        // a destroyed activity.
        updateCall?.cancel()
        super.onDestroy()
    }
}
