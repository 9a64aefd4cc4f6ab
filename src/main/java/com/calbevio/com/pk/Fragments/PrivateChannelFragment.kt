/*
 * Shows the logged-in user's assigned videos, keeping only those marked private, and handles the
 * list's play and download taps. Playing runs a root check, a server access check and a view-count
 * update, then opens the player. Downloading runs a root check and a free-space check, then loads
 * a key from Firestore and decrypts the URL when it looks like Base64. It then rechecks server
 * access, reads the item's download_access, asks for confirmation and, after one more access
 * check, starts CustomDownloadService. The view binding exists only between onCreateView and
 * onDestroyView, so most async callbacks test isAdded before touching the UI; a separate
 * DownloadManager path stores currentDownloadId, which cancelDownload removes.
 */
package com.calbevio.com.pk.Fragments

import android.app.DownloadManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.firebase.firestore.FirebaseFirestore
import com.scottyab.rootbeer.RootBeer
import com.calbevio.com.pk.Adapters.AdapterEpisodes
import com.calbevio.com.pk.Interfaces.ApiInterFace
import com.calbevio.com.pk.Interfaces.DownloadCancelListener
import com.calbevio.com.pk.Interfaces.UpdateVideoViewsResponse
import com.calbevio.com.pk.Interfaces.UserIdVideoRequest
import com.calbevio.com.pk.Interfaces.VideoViewsRequest
import com.calbevio.com.pk.Model.ModelAssignedVideo
import com.calbevio.com.pk.Model.ModelEpisodeItem
import com.calbevio.com.pk.Model.RetrofitClient
import com.calbevio.com.pk.Model.VideoAccessResponse
import com.calbevio.com.pk.Service.CustomDownloadService
import com.calbevio.com.pk.Ui.ActivityLogin
import com.calbevio.com.pk.Ui.ActivityOnlinePlayer
import com.calbevio.com.pk.Util.MySharedPref
import com.calbevio.com.pk.Util.UtilAnimation
import com.calbevio.com.pk.databinding.FragmentPrivateChannelBinding

import java.io.File

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Serves as the episode adapter's click listener for both play and download taps, and as the
 * DownloadCancelListener that drops the tracked DownloadManager download.
 */
class PrivateChannelFragment : Fragment(), AdapterEpisodes.EpisodeItemClicklistner, DownloadCancelListener {

    /**
     * Backing field for the binding: set in onCreateView and cleared in onDestroyView, so reading
     * binding after the view is destroyed throws a NullPointerException through the !! in the
     * getter.
     */
    private var _binding: FragmentPrivateChannelBinding? = null
    private val binding get() = _binding!!
    /**
     * Assigned only in initViews, which runs only when a user is logged in; without a user no
     * adapter is attached, so no click callback reaches the code that uses these properties.
     */
    private lateinit var apiInterface: ApiInterFace
    private lateinit var utilAnimation: UtilAnimation
    private var downloadDialogFragment: DownloadDialogFragment? = null
    /**
     * -1L means no DownloadManager download is tracked; downloadFile sets it and cancelDownload
     * resets it after removing the download.
     */
    private var currentDownloadId: Long = -1L
    /**
     * Default drama name and season sent as service extras by startCustomDownload, which has no
     * episode item to read them from.
     */
    private var dramaName: String = "Private Channel"
    private var selectedSeasonNo: String = "1"
    private val TAG = "PrivateChannelFragment"

    /**
     * Without a stored user model this returns the inflated but empty layout after a toast and
     * never starts loading, so the list stays blank.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPrivateChannelBinding.inflate(inflater, container, false)
        val userModel = MySharedPref.userModel

        if (userModel == null) {
            Toast.makeText(requireContext(), "Please Login First to Access these Videos", Toast.LENGTH_SHORT).show()
            return binding.root
        }

        initViews()
        fetchAssignedVideos()
        return binding.root
    }

    private fun initViews() {
        utilAnimation = UtilAnimation(requireContext())
        apiInterface = RetrofitClient.apiInterface
    }

    /**
     * Loads the user's assigned videos, keeps the private ones and attaches the adapter; a failure
     * or an empty result still attaches an empty adapter so the list is cleared.
     */
    private fun fetchAssignedVideos() {
        // The !! relies on onCreateView having checked the user model first, and still throws if
        // the model's id is null.
        val userId = MySharedPref.userModel?.id!!
        val request = UserIdVideoRequest(userId)
        val call = apiInterface.getSpecifiedAssignedVideo(request)
        utilAnimation.startLoadingAnimation()
        call.enqueue(object : Callback<ModelAssignedVideo> {
            override fun onResponse(call: Call<ModelAssignedVideo>, response: Response<ModelAssignedVideo>) {
                // The loader is stopped before the isAdded test, so it ends even when the fragment
                // has already left its activity.
                utilAnimation.endLoadingAnimation()
                if (!isAdded) return
                if (response.isSuccessful) {
                    val privatevideoList = response.body()?.videos
                    // A null body, a null videos field and an empty list all take the toast branch
                    // below.
                    if (!privatevideoList.isNullOrEmpty()) {
                        // Filter only private videos
                        val privatevideos = privatevideoList.filter { it.privacy == "private" }
                        // The filtered list can be empty even when the server list is not; for
                        // example, three videos that are all "public" leave zero rows, and no
                        // toast is shown in that case.
                        binding.recentlyunlockedrv.layoutManager = LinearLayoutManager(requireContext())
                        binding.recentlyunlockedrv.adapter = AdapterEpisodes(privatevideos, requireContext(), this@PrivateChannelFragment)
                        Log.d(TAG, "Loaded ${privatevideos.size} private videos for user")
                    } else {
                        Toast.makeText(requireContext(), "No Private Episodes Available", Toast.LENGTH_SHORT).show()
                        binding.recentlyunlockedrv.adapter = AdapterEpisodes(emptyList<ModelEpisodeItem>(), requireContext(), this@PrivateChannelFragment)
                    }
                } else {
                    // A non-2xx status reaches this branch, which is kept apart from onFailure,
                    // where no HTTP response arrived at all.
                    Toast.makeText(requireContext(), "Network Issue", Toast.LENGTH_SHORT).show()
                    binding.recentlyunlockedrv.adapter = AdapterEpisodes(emptyList<ModelEpisodeItem>(), requireContext(), this@PrivateChannelFragment)
                }
            }

            override fun onFailure(call: Call<ModelAssignedVideo>, t: Throwable) {
                if (!isAdded) return
                utilAnimation.endLoadingAnimation()
                Toast.makeText(requireContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show()
                binding.recentlyunlockedrv.adapter = AdapterEpisodes(emptyList<ModelEpisodeItem>(), requireContext(), this@PrivateChannelFragment)
            }
        })
    }

    /**
     * Play path: a root check, then a login check, then a server access check for this video id,
     * then a view-count update, and only then the player opens with the URL exactly as the adapter
     * passed it.
     */
    override fun OnVideoitemClick(videoUrl: String, video_id: Int) {
        if (!isAdded) return

        if (isDeviceUnauthorized()) {
            showUnauthorizedDeviceDialog()
            return
        }

        val userId = MySharedPref.userModel?.id
        if (userId == null) {
            Toast.makeText(requireContext(), "Please log in to play videos", Toast.LENGTH_SHORT).show()
            startActivity(Intent(requireContext(), ActivityLogin::class.java))
            return
        }

        // A true status in the body means the user may watch; a false status or a null body leads
        // to the subscription dialog.
        val call = apiInterface.checkVideoAccess(userId, video_id)
        call.enqueue(object : Callback<VideoAccessResponse> {
            override fun onResponse(call: Call<VideoAccessResponse>, response: Response<VideoAccessResponse>) {
                if (!isAdded) return
                if (response.isSuccessful) {
                    val accessResponse = response.body()
                    if (accessResponse != null && accessResponse.status) {
                        Log.d("result", "${accessResponse.message}${accessResponse.status}")
                        // Update view count
                        val viewCall = apiInterface.updateVideoViews(VideoViewsRequest(video_id, userId))
                        viewCall.enqueue(object : Callback<UpdateVideoViewsResponse> {
                            // Every outcome of the view-count call, whether success, a
                            // non-"success" status or a network failure, opens the player, so a
                            // failed count update never blocks playback.
                            override fun onResponse(call: Call<UpdateVideoViewsResponse>, response: Response<UpdateVideoViewsResponse>) {
                                if (response.isSuccessful && response.body()?.status == "success") {
                                    // The root check runs again here because this point is reached
                                    // only after two network round trips.
                                    if (isDeviceUnauthorized()) {
                                        showUnauthorizedDeviceDialog()
                                        return
                                    }
                                    if (isAdded) {
                                        startActivity(Intent(requireContext(), ActivityOnlinePlayer::class.java).putExtra("videourl", videoUrl))
                                    }
                                } else {
                                    if (isDeviceUnauthorized()) {
                                        showUnauthorizedDeviceDialog()
                                        return
                                    }
                                    if (isAdded) {
                                        startActivity(Intent(requireContext(), ActivityOnlinePlayer::class.java).putExtra("videourl", videoUrl))
                                    }
                                }
                            }
                            override fun onFailure(call: Call<UpdateVideoViewsResponse>, t: Throwable) {
                                if (isDeviceUnauthorized()) {
                                    showUnauthorizedDeviceDialog()
                                    return
                                }
                                if (isAdded) {
                                    startActivity(Intent(requireContext(), ActivityOnlinePlayer::class.java).putExtra("videourl", videoUrl))
                                }
                            }
                        })
                    } else {
                        showSubscriptionDialog()
                    }
                } else {
                    // An HTTP error on the access check only shows a toast and does not open the
                    // subscription dialog.
                    Toast.makeText(requireContext(), "Server error", Toast.LENGTH_SHORT).show()
                }
            }
            override fun onFailure(call: Call<VideoAccessResponse>, t: Throwable) {
                if (!isAdded) return
                Toast.makeText(requireContext(), "Network error", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Any value other than the exact string "never" lets the download go ahead, so "always" or any
     * other text passes; only "never" shows the refusal dialog.
     */
    private fun checkDownloadAccessAndProceed(videoUrl: String, imageUrl: String, item: ModelEpisodeItem) {
        if (item.download_access != "never") {
            Log.d(TAG, "Download access granted for episode ${item.episode_number}")
            showDownloadConfirmationDialog(videoUrl, imageUrl, item)
        } else {
            Log.d(TAG, "Download access denied for episode ${item.episode_number}")
            showNoDownloadAccessDialog()
        }
    }

    /**
     * Fixed refusal message in a dialog that cannot be dismissed by tapping outside it; OK only
     * closes it.
     */
    private fun showNoDownloadAccessDialog() {
        val message = "معذرت! ڈاؤن لوڈ کی اجازت نہیں ہے! 🚫\n\n" +
                "آپ کے پاس اس وقت ویڈیوز ڈاؤن لوڈ کرنے کی اجازت نہیں ہے۔\n\n" +
                "براہ کرم اپنی سبسکرپشن چیک کریں یا ہم سے رابطہ کریں۔\n\n" +
                "📱 WhatsApp: 0300-0000000\n\n" +
                "شکریہ! 🙏"

        AlertDialog.Builder(requireContext())
            .setTitle("Download Access Required")
            .setMessage(message)
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .show()
    }

    /**
     * Download path: root check, login check, free-space check, key fetch and decryption, server
     * access check, the download_access check, user confirmation, a final access check and then
     * the service start.
     */
    override fun OnDownloaditemClick(videoUrl: String, ImageUrl: String, modelEpisodeItem: ModelEpisodeItem) {
        if (!isAdded) return

        if (isDeviceUnauthorized()) {
            showUnauthorizedDeviceDialog()
            return
        }

        val userId = MySharedPref.userModel?.id
        if (userId == null) {
            Toast.makeText(requireContext(), "Please log in to download videos", Toast.LENGTH_SHORT).show()
            startActivity(Intent(requireContext(), ActivityLogin::class.java))
            return
        }

        // Check storage
        var availableStorage = 0L
        // If StatFs throws, availableStorage stays 0, so the check below rejects the download
        // rather than letting it run without knowing the free space.
        try {
            val stat = StatFs(Environment.getExternalStorageDirectory().path)
            availableStorage = stat.availableBlocksLong * stat.blockSizeLong
        } catch (e: Exception) {

        }
        // 1500 × 1024 × 1024 = 1,572,864,000 bytes; a device reporting, say, 1,000,000,000 free
        // bytes is stopped here.
        val minStorageRequired = 1500L * 1024L * 1024L // 1.5GB
        if (availableStorage < minStorageRequired) {
            Toast.makeText(requireContext(), "Ap ki space nahi hai (Insufficient storage, need at least 4 GB)", Toast.LENGTH_LONG).show()
            return
        }

        // Fetch decryption key from Firestore
        fetchDecryptionKeyForDownload(videoUrl, ImageUrl, modelEpisodeItem, userId)
    }

    /**
     * Reads the string field "key" from one fixed document in the "decode" collection; both the
     * success and failure listeners return early when the fragment has been detached by the time
     * Firestore answers.
     */
    private fun fetchDecryptionKeyForDownload(videoUrl: String, imageUrl: String, item: ModelEpisodeItem, userId: Int) {
        val firestore = FirebaseFirestore.getInstance()

        firestore.collection("decode")
            .document("toXiIgD6q4tkNhGrwtMb")
            .get()
            .addOnSuccessListener { document ->
                if (!isAdded) return@addOnSuccessListener

                // A document that is missing is reported separately from one that exists but has
                // no "key" string field.
                if (document != null && document.exists()) {
                    val key = document.getString("key")

                    if (key != null) {
                        Log.d("DownloadFragment", "Decryption key fetched successfully")

                        // Check if URL is encrypted and decrypt if needed
                        val decryptedUrl = if (isEncryptedUrl(videoUrl)) {
                            Log.d("DownloadFragment", "Encrypted URL detected, decrypting...")
                            // A null result means decryption failed; the download stops here and
                            // no server call is made.
                            val url = decryptVideoUrl(videoUrl, key)
                            if (url == null) {
                                Toast.makeText(requireContext(), "Failed to decrypt video URL", Toast.LENGTH_LONG).show()
                                return@addOnSuccessListener
                            }
                            Log.d("DownloadFragment", "URL decrypted successfully")
                            url
                        } else {
                            Log.d("DownloadFragment", "URL is not encrypted, using as is")
                            videoUrl
                        }

                        // Check subscription and start download
                        checkSubscriptionAndDownload(decryptedUrl, imageUrl, item, userId)
                    } else {
                        Toast.makeText(requireContext(), "Decryption key is empty", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Log.e("DownloadFragment", "Decryption key document not found")
                    Toast.makeText(requireContext(), "Failed to load decryption key", Toast.LENGTH_SHORT).show()
                }
            }
            .addOnFailureListener { exception ->
                if (!isAdded) return@addOnFailureListener

                Log.e("DownloadFragment", "Error fetching decryption key", exception)
                Toast.makeText(requireContext(), "Failed to load decryption key: ${exception.message}", Toast.LENGTH_SHORT).show()
            }
    }

    /**
     * Second gate after the key fetch: asks the server whether this user may access item.id before
     * the per-item download_access rule is checked.
     */
    private fun checkSubscriptionAndDownload(decryptedUrl: String, imageUrl: String, item: ModelEpisodeItem, userId: Int) {
        val call = apiInterface.checkVideoAccess(userId, item.id)

        call.enqueue(object : Callback<VideoAccessResponse> {
            override fun onResponse(call: Call<VideoAccessResponse>, response: Response<VideoAccessResponse>) {
                if (!isAdded) return

                if (response.isSuccessful) {
                    val accessResponse = response.body()
                    if (accessResponse != null && accessResponse.status) {
                        // Check download_access before proceeding
                        checkDownloadAccessAndProceed(decryptedUrl, imageUrl, item)
                    } else {
                        showSubscriptionDialog()
                    }
                } else {
                    Toast.makeText(requireContext(), "Server error", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<VideoAccessResponse>, t: Throwable) {
                if (!isAdded) return

                Toast.makeText(requireContext(), "Network error", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Expects Base64 text whose decoded bytes are a 16-byte IV followed by AES-CBC ciphertext;
     * every error, including bad Base64, a short input or a wrong key, is caught and becomes null.
     */
    private fun decryptVideoUrl(encryptedUrl: String, decryptionKey: String): String? {
        return try {
            val combined = Base64.decode(encryptedUrl, Base64.DEFAULT)

            // Input that decodes to fewer than 16 bytes makes copyOfRange throw, which the catch
            // turns into null.
            val iv = combined.copyOfRange(0, 16)
            val encryptedData = combined.copyOfRange(16, combined.size)

            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            // The key is the raw UTF-8 bytes of the string, so AES accepts it only when those
            // bytes number 16, 24 or 32; any other length makes init throw and the method returns
            // null.
            val key = SecretKeySpec(decryptionKey.toByteArray(Charsets.UTF_8), "AES")
            val ivSpec = IvParameterSpec(iv)

            cipher.init(Cipher.DECRYPT_MODE, key, ivSpec)
            // With PKCS5 padding, 48 decoded bytes give a 16-byte IV and 32 cipher bytes, which
            // unpad to at most 31 bytes of URL text; a wrong key usually fails here on bad
            // padding.
            val decrypted = cipher.doFinal(encryptedData)

            val decryptedUrl = String(decrypted, Charsets.UTF_8)
            Log.d("DownloadFragment", "Video URL decrypted successfully")
            decryptedUrl
        } catch (e: Exception) {
            Log.e("DownloadFragment", "Error decrypting video URL", e)
            null
        }
    }

    private fun isEncryptedUrl(url: String): Boolean {
        return try {
            // Only strings that aren't an http(s) URL or an existing file and that also decode as
            // Base64 count as encrypted; Base64 text may itself begin with "/". Base64.decode throws
            // IllegalArgumentException on bad input, which falls through to false, so such a
            // string is downloaded as-is.
            if (url.startsWith("http://") || url.startsWith("https://") || File(url).exists()) {
                false
            } else {
                // The decoded bytes are thrown away; this call only tests whether decoding
                // succeeds, and decryptVideoUrl decodes the string again.
                Base64.decode(url, Base64.DEFAULT)
                true
            }
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Tapping Yes runs one more access check for this episode before CustomDownloadService is
     * started; the earlier checks happened before the user answered the dialog.
     */
    private fun showDownloadConfirmationDialog(videoUrl: String, imageUrl: String, episode: ModelEpisodeItem) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle("Download")
        builder.setMessage("Are you sure you want to download Episode ${episode.episode_number} from Season ${episode.season_number}?\n\n${episode.drama_name}")

        builder.setPositiveButton("Yes") { dialog, _ ->
            dialog.dismiss()

            val userId = MySharedPref.userModel?.id
            if (userId != null) {
                val call = apiInterface.checkVideoAccess(userId, episode.id)

                call.enqueue(object : Callback<VideoAccessResponse> {
                    override fun onResponse(call: Call<VideoAccessResponse>, response: Response<VideoAccessResponse>) {
                        if (!isAdded) return

                        if (response.isSuccessful) {
                            val accessResponse = response.body()
                            if (accessResponse != null && accessResponse.status) {
                                // The root check is repeated after the access reply because time
                                // has passed since the tap that began the download.
                                if (isDeviceUnauthorized()) {
                                    showUnauthorizedDeviceDialog()
                                    return
                                }

                                // All extras are passed as strings, with numeric fields converted
                                // by toString, and the "START_DOWNLOAD" action tells the service
                                // what to do.
                                val serviceIntent = Intent(requireContext(), CustomDownloadService::class.java).apply {
                                    action = "START_DOWNLOAD"
                                    putExtra("url", videoUrl)
                                    putExtra("imageurl", imageUrl)
                                    putExtra("dramaName", episode.drama_name)
                                    putExtra("seasonNo", episode.season_number.toString())
                                    putExtra("episodeNumber", episode.episode_number.toString())
                                    putExtra("episodeId", episode.id.toString())
                                }
                                // On Android 8.0 and later, a service started this way must call
                                // startForeground soon after it starts, which is a platform rule.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    requireContext().startForegroundService(serviceIntent)
                                } else {
                                    requireContext().startService(serviceIntent)
                                }
                                Toast.makeText(requireContext(), "Download started", Toast.LENGTH_SHORT).show()
                            } else {
                                showSubscriptionDialog()
                            }
                        } else {
                            Toast.makeText(requireContext(), "Server error", Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onFailure(call: Call<VideoAccessResponse>, t: Throwable) {
                        if (!isAdded) return

                        Toast.makeText(requireContext(), "Network error", Toast.LENGTH_SHORT).show()
                    }
                })
            } else {
                Toast.makeText(requireContext(), "Please log in to download", Toast.LENGTH_SHORT).show()
            }
        }

        // Choosing No only closes the dialog and shows a toast; no network call is made.
        builder.setNegativeButton("No") { dialog, _ ->
            dialog.dismiss()
            Toast.makeText(requireContext(), "Download cancelled", Toast.LENGTH_SHORT).show()
        }

        // Not cancelable, so the dialog closes only through Yes or No.
        builder.setCancelable(false)
        builder.show()
    }

    /**
     * Shows a fixed subscription message in a dialog that only OK can close; it is called whenever
     * an access check returns a false status or no body.
     */
    fun showSubscriptionDialog() {
        val message = "السلام علیکم برادر! 🌸\n" +
                "ہم معذرت خواہ ہیں کہ آپ کی ماہانہ اُردُو بولو ایپ کی سبسکرپشن ختم ہو چکی ہے۔ 💔\n\n" +
                "اگر آپ دوبارہ اُردُو بولو ایپ کی سبسکرپشن حاصل کرنا چاہتے ہیں، تو براہ کرم ایک ہزار روپے ایزی پیسہ کے ذریعے درج ذیل نمبر پر ادا کریں:\n\n" +
                "📱 0300-0000000\n" +
                "👤 ایزی پیسہ اکاؤنٹ ہولڈر: علی رضا\n\n" +
                "ادائیگی کے بعد، براہ کرم پیمنٹ کا اسکرین شاٹ اسی نمبر پر WhatsApp کر دیں تاکہ آپ کی سبسکرپشن فوری طور پر بحال کی جا سکے۔\n\n" +
                "🎬📲 شکریہ! 🙏"

        AlertDialog.Builder(requireContext())
            .setTitle("Subscription Required")
            .setMessage(message)
            .setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .show()
    }

    /**
     * Counts the device as unauthorized when the library's overall isRooted result or any single
     * check is true, so one matching check is enough to block the action.
     */
    fun isDeviceUnauthorized(): Boolean {
        return try {
            // When the fragment is detached, requireContext throws inside this try, so the method
            // logs the error and returns false.
            val rootBeer = RootBeer(requireContext())
            val isRooted = rootBeer.isRooted
            val hasRootTraces = rootBeer.detectRootManagementApps() ||
                    rootBeer.checkForSuBinary() ||
                    rootBeer.checkForBusyBoxBinary() ||
                    rootBeer.detectPotentiallyDangerousApps() ||
                    rootBeer.checkForMagiskBinary()

            Log.d(TAG, "Rooted: $isRooted, Emulator/Dangerous: $hasRootTraces")

            // Return true if device is rooted or any root trace is found
            isRooted || hasRootTraces
        } catch (e: Exception) {
            Log.e(TAG, "Error checking device authorization", e)
            // If error occurs, allow access
            false
        }
    }

    /**
     * Returns without showing anything when the fragment is detached, so late network callbacks
     * can call it after the view is gone.
     */
    fun showUnauthorizedDeviceDialog() {
        if (!isAdded) return

        val message = "⚠️ آپ کا ڈیوائس مجاز نہیں ہے! ⚠️\n\n" +
                "آپ کا ڈیوائس Rooted ہے یا Emulator استعمال کر رہے ہیں، \n" +
                "جو کہ ہماری پالیسی کے خلاف ہے۔\n\n" +
                "براہ کرم اپنے Original Android Device پر \n" +
                "اردو بولو ایپ استعمال کریں۔\n\n" +
                "شکریہ! 🙏"

        AlertDialog.Builder(requireContext())
            .setTitle("ڈیوائس اجازت نامہ")
            .setMessage(message)
            .setPositiveButton("ٹھیک ہے") { dialog, _ -> dialog.dismiss() }
            .setCancelable(false)
            .show()
    }


    /**
     * Starts the download service after an access check that uses video id 0, sending the default
     * dramaName and selectedSeasonNo fields plus the fixed strings "1" and "0" as episode number
     * and id.
     */
    private fun startCustomDownload(fileUrl: String, imageUrl: String) {
        if (isDeviceUnauthorized()) {
            showUnauthorizedDeviceDialog()
            return
        }

        val userId = MySharedPref.userModel?.id
        if (userId == null) {
            Toast.makeText(requireContext(), "Please log in to download", Toast.LENGTH_SHORT).show()
            startActivity(Intent(requireContext(), ActivityLogin::class.java)) // Redirect to login
            return
        }

        val call = apiInterface.checkVideoAccess(userId, 0)
        call.enqueue(object : Callback<VideoAccessResponse> {
            override fun onResponse(call: Call<VideoAccessResponse>, response: Response<VideoAccessResponse>) {
                if (response.isSuccessful) {
                    val accessResponse = response.body()
                    if (accessResponse != null && accessResponse.status) {
                        val serviceIntent = Intent(requireContext(), CustomDownloadService::class.java).apply {
                            action = "START_DOWNLOAD"
                            putExtra("url", fileUrl)
                            putExtra("imageurl", imageUrl)
                            putExtra("dramaName", dramaName)
                            putExtra("seasonNo", selectedSeasonNo)
                            putExtra("episodeNumber", "1")
                            putExtra("episodeId", "0")
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            requireContext().startForegroundService(serviceIntent)
                        } else {
                            requireContext().startService(serviceIntent)
                        }
                    } else {
                        showSubscriptionDialog()
                    }
                } else {
                    Toast.makeText(requireContext(), "Server error", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<VideoAccessResponse>, t: Throwable) {
                Toast.makeText(requireContext(), "Network error", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Downloads through the system DownloadManager into the app's external Movies folder after a
     * root check, a login check and an access check with video id 0; it stops quietly if that
     * folder is unavailable.
     */
    private fun downloadFile(fileName: String, fileType: String, fileUrl: String) {
        if (isDeviceUnauthorized()) {
            showUnauthorizedDeviceDialog()
            return
        }

        val userId = MySharedPref.userModel?.id
        if (userId == null) {
            Toast.makeText(requireContext(), "Please log in to download", Toast.LENGTH_SHORT).show()
            return
        }

        val call = apiInterface.checkVideoAccess(userId, 0)
        call.enqueue(object : Callback<VideoAccessResponse> {
            override fun onResponse(call: Call<VideoAccessResponse>, response: Response<VideoAccessResponse>) {
                if (response.isSuccessful) {
                    val accessResponse = response.body()
                    if (accessResponse != null && accessResponse.status) {
                        val downloadManager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                        val storageDir = requireContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES) ?: return
                        val file = File(storageDir, fileName)
                        val downloadUri = Uri.fromFile(file)

                        val request = DownloadManager.Request(Uri.parse(fileUrl))
                            .setTitle("Downloading $fileType")
                            .setDescription("Downloading $fileType from ExampleStudio")
                            .setDestinationUri(downloadUri)
                            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN)
                            .setAllowedOverMetered(true)
                            .setAllowedOverRoaming(true)

                        val downloadId = downloadManager.enqueue(request)
                        // Storing the id lets cancelDownload remove this download later.
                        currentDownloadId = downloadId
                        showDownloadNotification(downloadId, fileName, fileType)
                    } else {
                        showSubscriptionDialog()
                    }
                } else {
                    Toast.makeText(requireContext(), "Server error", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<VideoAccessResponse>, t: Throwable) {
                Toast.makeText(requireContext(), "Network error", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Posts an ongoing notification and updates it from a background thread that polls the
     * download once per second until it succeeds or fails.
     */
    private fun showDownloadNotification(downloadId: Long, fileName: String, fileType: String) {
        val notificationManager = requireContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = "download_channel"
        // The Long download id is narrowed to Int, so the same id is reused for every update of
        // this download's notification.
        val notificationId = downloadId.toInt()

        // Notification channels exist only from Android 8.0; creating one with an id that already
        // exists does not make a duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                "Download Channel",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
        }

        val builder = NotificationCompat.Builder(requireContext(), channelId)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle("Downloading $fileType")
            .setContentText("Downloading $fileName")
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)

        // Poll the download status once per second and update the notification
        Thread {
            var downloading = true
            val downloadManager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // Pending, running and paused states all fall to the else branch, which only refreshes
            // the progress bar.
            while (downloading) {
                val query = DownloadManager.Query().setFilterById(downloadId)
                val cursor = downloadManager.query(query)
                if (cursor.moveToFirst()) {
                    val statusIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)
                    if (statusIndex != -1) {
                        val status = cursor.getInt(statusIndex)
                        when (status) {
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                downloading = false
                                builder.setContentText("$fileType Download Complete")
                                    .setProgress(0, 0, false)
                                    .setOngoing(false)
                                notificationManager.notify(notificationId, builder.build())
                            }
                            DownloadManager.STATUS_FAILED -> {
                                downloading = false
                                builder.setContentText("$fileType Download Failed")
                                    .setOngoing(false)
                                notificationManager.notify(notificationId, builder.build())
                            }
                            else -> {
                                val totalSizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)
                                val bytesDownloadedIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)
                                if (totalSizeIndex != -1 && bytesDownloadedIndex != -1) {
                                    val totalSize = cursor.getLong(totalSizeIndex)
                                    // A total size of 0 or less, such as -1 while the size is
                                    // unknown, skips the update so there is no division by zero.
                                    if (totalSize > 0) {
                                        val downloaded = cursor.getLong(bytesDownloadedIndex)
                                        // The multiplication by 100 comes before the division so
                                        // Long integer math keeps the percentage; 250,000,000 of
                                        // 1,000,000,000 bytes gives 25,000,000,000 / 1,000,000,000
                                        // = 25.
                                        val progress = (100 * downloaded / totalSize).toInt()
                                        builder.setProgress(100, progress, false)
                                        notificationManager.notify(notificationId, builder.build())
                                    }
                                }
                            }
                        }
                    }
                }
                // The cursor is closed on every pass, including when it holds no row for this id.
                cursor.close()
                // No sleep follows the final status, so the thread ends right after posting the
                // completion or failure update.
                if (downloading) Thread.sleep(1000)
            }
        }.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding drops the view hierarchy, and callbacks that arrive later must
        // check isAdded before reading binding.
        _binding = null
    }

    /**
     * Called through DownloadCancelListener; it can only affect the download recorded by
     * downloadFile, since downloads started through CustomDownloadService are not tracked in
     * currentDownloadId.
     */
    override fun cancelDownload() {
        if (currentDownloadId != -1L) {
            val downloadManager = requireContext().getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
            // DownloadManager.remove stops the download and deletes any partial file it has
            // written.
            downloadManager.remove(currentDownloadId)
            currentDownloadId = -1L
            Toast.makeText(requireContext(), "Download canceled", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(requireContext(), "No active download to cancel", Toast.LENGTH_SHORT).show()
        }
    }
}
