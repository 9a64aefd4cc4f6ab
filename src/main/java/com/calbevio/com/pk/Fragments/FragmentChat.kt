/*
 * Runs a one-to-one support chat between the logged-in user and a fixed admin account, stored in
 * Firestore under chats/{chatId}/messages. A snapshot listener started in onViewCreated rebuilds
 * the shared messages list from the last 30 days, hides messages deleted for this user, and marks
 * admin messages as seen. Sending, editing and deleting only write to Firestore and leave the list
 * refresh to that listener. Files and voice notes are uploaded first through a multipart Retrofit
 * call, and the returned URL becomes a file message. The isUserScrolledUp flag, shared with the
 * adapter, decides whether layout changes and new data pull the list to its newest message.
 */
package com.calbevio.com.pk.Fragments

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.Toast
import android.widget.VideoView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.SetOptions
import com.calbevio.com.pk.Model.ChatAdapter
import com.calbevio.com.pk.Model.FileUploadResponse
import com.calbevio.com.pk.Model.MessageModel
import com.calbevio.com.pk.Model.ReactionDialogFragment
import com.calbevio.com.pk.R
import com.calbevio.com.pk.Util.MySharedPref
import com.calbevio.com.pk.Utils.RemoteConfigHelper
import com.calbevio.com.pk.Utils.VoiceRecorder
import com.calbevio.com.pk.accesstoken.AccessToken
import com.calbevio.com.pk.databinding.DialogFullImageBinding
import com.calbevio.com.pk.databinding.FragmentChatBinding
import com.calbevio.com.pk.fcm.Fcm
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okio.BufferedSink
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit

class FragmentChat : Fragment() {

    /**
     * Retrofit builds this as a multipart POST to a path relative to the base URL; the result is
     * an asynchronous Call that uploadFile enqueues.
     */
    interface FileUploadApi {
        @Multipart
        @POST("MAyPN23gE17/upload_file_api.php")
        fun uploadFile(@Part file: MultipartBody.Part): Call<FileUploadResponse>
    }

    private var _binding: FragmentChatBinding? = null
    /**
     * Throws between onDestroyView and the next onCreateView, so asynchronous callbacks check
     * _binding, or test context, before touching views.
     */
    private val binding get() = _binding!!
    private lateinit var chatAdapter: ChatAdapter
    private val db = FirebaseFirestore.getInstance()
    /**
     * Lazy, so the id is read on first use and then fixed for the fragment's lifetime. The first
     * use comes after the login check in onViewCreated, when the adapter is built.
     */
    private val userId by lazy { MySharedPref.userModel?.id ?: "" }
    /**
     * Names the Firestore chat document for this user; for a user id of 42 it becomes
     * "42_admin_urdu_bolo". The same id is used for reads, writes and the seen-status batch.
     */
    private val chatId by lazy { "${userId}_admin_urdu_bolo" }
    /**
     * The adapter receives this same list instance, and the snapshot listener clears and refills
     * it in place rather than replacing it.
     */
    internal val messages = mutableListOf<MessageModel>()
    private lateinit var voiceRecorder: VoiceRecorder
    private var isEditingMessage = false
    private var editingMessageId: String? = null
    private var selectedFileUri: Uri? = null
    /**
     * Built on the first upload only, so RemoteConfigHelper.baseUrl is read at that moment; the
     * 30-second timeouts apply to connecting, reading and writing.
     */
    private val fileUploadApi by lazy {
        val client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build()

        Retrofit.Builder()
            .baseUrl(RemoteConfigHelper.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(FileUploadApi::class.java)
    }

    /**
     * Kept so onDestroyView can remove the Firestore listener; otherwise snapshots would keep
     * arriving after the view is gone.
     */
    private var snapshotListener: ListenerRegistration? = null
    /**
     * Set by replyToMessage and read when the next text or file message is built; cancelReply
     * clears it after a successful send.
     */
    private var replyingToMessage: MessageModel? = null
    /**
     * Guards start, stop and cancel against running twice. It also tells the send button whether a
     * tap with an empty text box should finish a recording.
     */
    private var isRecording = false
    private var recordTimer: Timer? = null
    /**
     * Seconds elapsed in the current recording; the timer's UI-thread tick increments it.
     */
    private var recordTime = 0
    private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null
    /**
     * True when the last message is not fully visible. While it is true, layout passes and
     * snapshot updates do not jump to the bottom; sends, edits and deletes reset it to false.
     */
    internal var isUserScrolledUp = false

    /**
     * Registered while the fragment is being constructed, because AndroidX only allows result
     * launchers to be registered before the fragment is created. The picked file is uploaded as
     * soon as the picker returns RESULT_OK with a URI.
     */
    private val filePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            selectedFileUri = result.data?.data
            selectedFileUri?.let { uri ->
                uploadFile(uri)
            }
        }
    }

    /**
     * Registered at construction for the same reason; recording starts only if the RECORD_AUDIO
     * grant arrives.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        if (isGranted) {
            startVoiceRecording()
        } else {
            Toast.makeText(requireContext(), "Microphone permission is required to record voice", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChatBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives a white status bar with dark icons, so the icons stay readable on the light
        // background.
        requireActivity().window.statusBarColor = Color.WHITE
        ViewCompat.getWindowInsetsController(requireActivity().window.decorView)?.isAppearanceLightStatusBars = true

        // Returning here leaves the adapter, recorder and listeners unset. onDestroyView still
        // works in that case because cancelVoiceRecording returns before touching the recorder
        // when nothing is recording.
        if (MySharedPref.userModel == null) {
            Toast.makeText(requireContext(), "Please Login First", Toast.LENGTH_SHORT).show()
            return
        }



        // Opens a wa.me link for a fixed number; restricting the intent to the WhatsApp package
        // makes startActivity throw ActivityNotFoundException when that app is missing.
        binding.ivCall.setOnClickListener {
            val phone = "920000000000"
            val url = "https://wa.me/$phone"

            try {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                intent.setPackage("com.whatsapp")
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Toast.makeText(requireContext(), "WhatsApp not installed", Toast.LENGTH_SHORT).show()
            }
        }
        voiceRecorder = VoiceRecorder(requireContext())
        // stackFromEnd fills the list from the bottom, so a short conversation sits next to the
        // input bar instead of at the top.
        val layoutManager = LinearLayoutManager(requireContext()).apply { stackFromEnd = true }
        binding.recyclerView.layoutManager = layoutManager

        chatAdapter = ChatAdapter(
            messages = messages,
            currentUserId = userId.toString(),
            context = requireContext(),
            fragment = this,
            onMessageLongClickListener = { view, message -> showMessageMenu(view, message) },
            onImageClickListener = { imageUrl -> showFullImageDialog(imageUrl) },
            onReplyClickListener = { repliedMessageId ->
                val index = messages.indexOfFirst { it.id == repliedMessageId }
                if (index != -1) {
                    // Set before scrolling to the quoted message, so the next layout pass or
                    // snapshot does not immediately pull the list back to the newest message.
                    isUserScrolledUp = true
                    binding.recyclerView.smoothScrollToPosition(index)
                }
            }
        )

        binding.recyclerView.adapter = chatAdapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The list counts as scrolled up unless the final item is completely visible. With
                // 20 messages, a last fully visible position of 17 gives true and 19 gives false.
                // With no messages, both sides are -1 and the result is false.
                val lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition()
                isUserScrolledUp = lastVisiblePosition < messages.size - 1
            }
        })

        // Runs on every layout pass of the root view, for example when the keyboard resizes the
        // screen. In each pass it keeps the newest message in view unless the user has scrolled
        // away.
        globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
            _binding?.let { binding ->
                if (!isUserScrolledUp && messages.isNotEmpty()) {
                    // Posting defers the scroll until the current layout finishes. The inner
                    // _binding check skips it if the view was destroyed before the runnable ran.
                    binding.recyclerView.post {
                        if (_binding != null) {
                            binding.recyclerView.smoothScrollToPosition(messages.size - 1)
                        }
                    }
                }
            }
        }
        binding.root.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)

        // Started only after the adapter and scroll state exist, because the snapshot callback
        // uses chatAdapter and isUserScrolledUp.
        setupChatListener()

        binding.editTextMessage.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty box shows the attach button and the microphone icon. Any text hides
                // attach and switches the same button to send.
                if (s.isNullOrEmpty()) {
                    binding.btnAttach.visibility = View.VISIBLE
                    binding.btnEmoji.visibility = View.GONE
                    binding.btnSendOrVoice.setImageResource(R.drawable.voice_recorder)
                } else {
                    binding.btnAttach.visibility = View.GONE
                    binding.btnEmoji.visibility = View.GONE
                    binding.btnSendOrVoice.setImageResource(R.drawable.baseline_send_24)
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        // One button serves four cases, checked in order: non-empty text is saved as an edit or
        // sent as new, an empty box during recording stops and uploads, and otherwise recording
        // starts after the microphone permission check.
        binding.btnSendOrVoice.setOnClickListener {
            val messageText = binding.editTextMessage.text.toString().trim()
            if (messageText.isNotEmpty()) {
                if (isEditingMessage) {
                    // isEditingMessage is only set together with editingMessageId in the edit menu
                    // action, and both are cleared after a successful edit.
                    editMessage(editingMessageId!!, messageText)
                } else {
                    sendTextMessage(messageText)
                }
            } else if (isRecording) {
                stopVoiceRecordingAndUpload()
            } else {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.RECORD_AUDIO
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    requestPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                } else {
                    startVoiceRecording()
                }
            }
        }

        binding.btnAttach.setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
                putExtra(
                    Intent.EXTRA_MIME_TYPES, arrayOf(
                        "image/*",
                        "video/*",
                        "audio/*",
                        "application/pdf",
                        "application/msword",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "text/plain"
                    )
                )
            }
            filePickerLauncher.launch(intent)
        }

        binding.btnEmoji.setOnClickListener {
            showReactionDialog()
        }

        binding.deleteRecordingButton.setOnClickListener {
            cancelVoiceRecording()
        }

        binding.replyPreviewCancel.setOnClickListener {
            cancelReply()
        }
    }

    private fun showMessageMenu(view: View, message: MessageModel) {
        val popupMenu = PopupMenu(requireContext(), view)
        popupMenu.menuInflater.inflate(R.menu.menu_message_options, popupMenu.menu)

        // Ownership is decided by comparing fromId with this user's id. It controls editing and
        // deleting for everyone; copying needs a text message with non-empty text, and reply and
        // delete-for-me are always offered.
        val isSender = message.fromId == userId.toString()
        popupMenu.menu.findItem(R.id.action_copy_text).isVisible = message.type == "text" && message.text?.isNotEmpty() == true
        popupMenu.menu.findItem(R.id.action_edit_message).isVisible = isSender && message.type == "text" && message.text?.isNotEmpty() == true
        popupMenu.menu.findItem(R.id.action_reply_message).isVisible = true
        popupMenu.menu.findItem(R.id.action_delete_for_me).isVisible = true
        popupMenu.menu.findItem(R.id.action_delete_for_everyone).isVisible = isSender

        popupMenu.setOnMenuItemClickListener { menuItem ->
            when (menuItem.itemId) {
                R.id.action_copy_text -> {
                    val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    clipboard.setText(message.text)
                    Toast.makeText(requireContext(), "Message copied to clipboard", Toast.LENGTH_SHORT).show()
                    true
                }
                R.id.action_edit_message -> {
                    // Only switches the input into edit mode and fills it with the old text; the
                    // send button then routes the saved text to editMessage.
                    isEditingMessage = true
                    editingMessageId = message.id
                    binding.editTextMessage.setText(message.text)
                    true
                }
                R.id.action_delete_for_me -> {
                    deleteMessage(message.id, "me")
                    true
                }
                R.id.action_delete_for_everyone -> {
                    deleteMessage(message.id, "everyone")
                    true
                }
                R.id.action_reply_message -> {
                    replyToMessage(message)
                    true
                }
                else -> false
            }
        }

        popupMenu.show()
    }

    private fun showFullImageDialog(imageUrl: String) {
        val dialogBinding = DialogFullImageBinding.inflate(layoutInflater)
        // A full-screen black dialog for one image. Glide shows the placeholder while loading and
        // the error drawable if the URL fails.
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        dialog.setContentView(dialogBinding.root)
        dialog.setCancelable(true)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))

        Glide.with(requireContext())
            .load(imageUrl)
            .placeholder(R.drawable.ic_launcher_background)
            .error(R.drawable.ic_single_checkmark)
            .into(dialogBinding.fullImageView)

        dialogBinding.closeButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    fun showVideoDialog(videoUrl:String) {
        val dialog = Dialog(requireContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen)
        // Inflated without a parent because the dialog provides the window; this fragment's
        // layoutInflater is used so the fragment's theme applies.
        val dialogView = layoutInflater.inflate(R.layout.dialog_video_playback, null)
        dialog.setContentView(dialogView)
        dialog.setCancelable(true)
        dialog.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        val videoView: VideoView = dialogView.findViewById(R.id.videoView)
        val playButton: ImageView = dialogView.findViewById(R.id.playButton)
        val stopButton: ImageView = dialogView.findViewById(R.id.stopButton)
        val closeButton: ImageView = dialogView.findViewById(R.id.closeButton)

        videoView.setVideoURI(Uri.parse(videoUrl))
        // The play and stop handlers are attached only once the video is prepared, so taps before
        // that do nothing. Each re-preparation attaches them again.
        videoView.setOnPreparedListener {
            playButton.setOnClickListener {
                if (videoView.isPlaying) {
                    videoView.pause()
                    playButton.setImageResource(R.drawable.play)
                } else {
                    videoView.start()
                    playButton.setImageResource(R.drawable.pause_icon)
                }
            }
            stopButton.setOnClickListener {
                videoView.stopPlayback()
                // stopPlayback releases the player, so the URI is set again to re-prepare the
                // video and let the next play start from the beginning.
                videoView.setVideoURI(Uri.parse(videoUrl))
                playButton.setImageResource(R.drawable.play)
            }
        }
        videoView.setOnErrorListener { _, _, _ ->
            Toast.makeText(requireContext(), "Error playing video", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
            // Returning true marks the error as handled, so VideoView does not show its own error
            // dialog on top of the toast.
            true
        }



        closeButton.setOnClickListener {
            videoView.stopPlayback()
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun startVoiceRecording() {
        // The flag is set before the recorder call, so a second tap cannot start another
        // recording. The overlay, icon and timer change only inside the callback handed to
        // VoiceRecorder.
        if (isRecording) return
        isRecording = true

        voiceRecorder.startRecording {
            Toast.makeText(requireContext(), "Recording started...", Toast.LENGTH_SHORT).show()
            binding.recordingOverlay.visibility = View.VISIBLE
            binding.btnAttach.visibility = View.GONE
            binding.btnEmoji.visibility = View.GONE
            binding.btnSendOrVoice.setImageResource(R.drawable.baseline_send_24)
            startRecordingTimer()
        }
    }

    private fun stopVoiceRecordingAndUpload() {
        if (!isRecording) return
        // The UI returns to its idle state before the recorder stops, whether or not a file comes
        // back.
        isRecording = false
        stopRecordingTimer()

        binding.recordingOverlay.visibility = View.GONE
        binding.btnAttach.visibility = View.VISIBLE
        binding.btnEmoji.visibility = View.GONE
        binding.btnSendOrVoice.setImageResource(R.drawable.voice_recorder)

        val file = voiceRecorder.stopRecording()
        if (file != null) {
            // A file URI has no content scheme, so getFileName falls back to the last segment of
            // the file's path.
            val uri = file.toUri()
            uploadFile(uri)
        } else {
            Toast.makeText(requireContext(), "Recording failed. Please try again.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun cancelVoiceRecording() {
        if (!isRecording) return
        isRecording = false
        stopRecordingTimer()

        binding.recordingOverlay.visibility = View.GONE
        binding.btnAttach.visibility = View.VISIBLE
        binding.btnEmoji.visibility = View.GONE
        binding.btnSendOrVoice.setImageResource(R.drawable.voice_recorder)

        // Unlike stopVoiceRecordingAndUpload, this discards the recording through the recorder and
        // uploads nothing.
        voiceRecorder.cancelRecording()
        Toast.makeText(requireContext(), "Recording cancelled", Toast.LENGTH_SHORT).show()
    }

    private fun startRecordingTimer() {
        // Restarts the count for every recording; the previous Timer has already been cancelled by
        // stopRecordingTimer.
        recordTime = 0
        recordTimer = Timer()
        // TimerTask runs off the main thread, so the counter and the text change are moved to the
        // UI thread, and skipped once the fragment has no activity or view. With zero initial
        // delay the first tick shows 00:01; 75 ticks show "01:15".
        recordTimer?.scheduleAtFixedRate(object : TimerTask() {
            override fun run() {
                activity?.runOnUiThread {
                    recordTime++
                    val mins = recordTime / 60
                    val secs = recordTime % 60
                    _binding?.timerTextView?.text = String.format("%02d:%02d", mins, secs)
                }
            }
        }, 0, 1000)
    }

    private fun stopRecordingTimer() {
        // Cancelling a java.util.Timer ends its thread for good, so a new Timer is created for
        // each recording.
        recordTimer?.cancel()
        recordTimer = null
        // Uses the non-null binding, so this must run while the view exists; onDestroyView cancels
        // any recording before clearing _binding.
        binding.timerTextView.text = "00:00"
    }

    private fun setupChatListener() {
        val calendar = Calendar.getInstance()
        // The cutoff is computed once when the listener is set up, so it stays fixed while the
        // listener lives. Timestamps are epoch milliseconds, like timeInMillis.
        calendar.add(Calendar.DAY_OF_YEAR, -30)
        val thirtyDaysAgo = calendar.timeInMillis

        snapshotListener = db.collection("chats").document(chatId)
            .collection("messages")
            .orderBy("timestamp", com.google.firebase.firestore.Query.Direction.ASCENDING)
            .whereGreaterThanOrEqualTo("timestamp", thirtyDaysAgo)
            .addSnapshotListener { snapshots, e ->
                if (e != null) {
                    Toast.makeText(requireContext(), "Error: ${e.message}", Toast.LENGTH_SHORT).show()
                    return@addSnapshotListener
                }

                // Locking on the list keeps this rebuild from interleaving with other code that
                // synchronizes on the same list.
                synchronized(messages) {
                    // Every snapshot holds the full query result, so the list is rebuilt from
                    // scratch instead of patched. Document ids are copied into each model because
                    // the document fields do not contain them.
                    messages.clear()
                    snapshots?.documents?.forEach { doc ->
                        val msg = doc.toObject(MessageModel::class.java)?.copy(id = doc.id)
                        // A message is hidden when its deletedFor list contains this user's id. A
                        // null list counts as not deleted.
                        if (msg != null && msg.deletedFor?.contains(userId.toString()) != true) {
                            messages.add(msg)
                        }
                    }
                    // The empty-state view and the adapter both read the list that was just
                    // rebuilt.
                    updateVisibility(messages)
                    chatAdapter.updateMessages(messages)
                    // Jumps to the newest message only if the user is already at the bottom, so
                    // reading older messages is not interrupted.
                    if (messages.isNotEmpty() && !isUserScrolledUp) {
                        binding.recyclerView.post {
                            if (_binding != null) {
                                binding.recyclerView.smoothScrollToPosition(messages.size - 1)
                            }
                        }
                    }
                    val batch = db.batch()
                    // Built from every document in the snapshot, including ones hidden by
                    // deletedFor. Only messages from the admin id with no seenAt value are
                    // selected.
                    val unseenMessages = snapshots?.documents
                        ?.mapNotNull { doc -> doc.toObject(MessageModel::class.java)?.copy(id = doc.id) }
                        ?.filter { message -> message.seenAt == null && message.fromId == "admin_urdu_bolo" }
                        ?: emptyList()

                    unseenMessages.forEach { message ->
                        val messageRef = db.collection("chats")
                            .document(chatId)
                            .collection("messages")
                            .document(message.id)
                        // Each unseen message gets the current time in seenAt. The batch commits
                        // them together as a single write.
                        batch.update(messageRef, "seenAt", System.currentTimeMillis())
                    }

                    // An empty batch is not committed. The update triggers another snapshot in
                    // which these messages already have seenAt, so they are not selected again.
                    if (unseenMessages.isNotEmpty()) {
                        batch.commit().addOnFailureListener {
                            context?.let { Toast.makeText(it, "Failed to update message status", Toast.LENGTH_SHORT).show() }
                        }
                    }
                }
            }
    }

    private fun sendTextMessage(messageText: String) {
        // The box is cleared before the asynchronous writes, so the text travels only through the
        // messageText parameter.
        binding.editTextMessage.setText("")
        db.collection("chats").document(chatId).get().addOnSuccessListener { doc ->
            if (!doc.exists()) {
                // Creates the chat document with its user, admin and time fields on the first
                // message; the message itself is added only after this succeeds.
                db.collection("chats").document(chatId)
                    .set(mapOf("userId" to userId, "adminId" to "admin_urdu_bolo", "lastMessageTime" to System.currentTimeMillis()))
                    .addOnSuccessListener { addMessageToChat(messageText) }
                    .addOnFailureListener { e ->
                        context?.let { Toast.makeText(it, "Failed to create chat: ${e.message}", Toast.LENGTH_SHORT).show() }
                    }
            } else {
                addMessageToChat(messageText)
            }
        }.addOnFailureListener { e ->
            context?.let { Toast.makeText(it, "Error checking chat: ${e.message}", Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Reply fields are copied from replyingToMessage when the model is built. The document id
     * comes from Firestore's add, and the model carries the sender's name, picture and device
     * token for display.
     */
    private fun addMessageToChat(messageText: String) {
        val newMessage = MessageModel(
            fromId = userId.toString(),
            toId = "admin_urdu_bolo",
            type = "text",
            text = messageText,
            timestamp = System.currentTimeMillis(),
            replyToId = replyingToMessage?.id,
            replyToSenderName = replyingToMessage?.senderName,
            replyToText = replyingToMessage?.text,
            replyToType = replyingToMessage?.type,
            senderName = MySharedPref.userModel?.username,
            senderProfileUrl = MySharedPref.userModel?.profile_image,
            deviceToken = MySharedPref.userModel?.device_token
        )
        // On success the chat summary is updated, the admin is notified, the reply preview is
        // closed, and the list is scrolled to the bottom. The message itself shows up through the
        // snapshot listener.
        db.collection("chats").document(chatId).collection("messages").add(newMessage)
            .addOnSuccessListener {
                updateChatMetadata(messageText)
                sendFCMNotification(messageText)
                cancelReply()
                isUserScrolledUp = false
                _binding?.recyclerView?.post {
                    if (_binding != null) {
                        binding.recyclerView.smoothScrollToPosition(messages.size - 1)
                    }
                }
            }
            .addOnFailureListener { e ->
                context?.let { Toast.makeText(it, "Error sending message: ${e.message}", Toast.LENGTH_SHORT).show() }
            }
    }

    private fun replyToMessage(message: MessageModel) {
        replyingToMessage = message
        binding.replyPreviewLayout.visibility = View.VISIBLE
        binding.replyPreviewSenderName.text = "Replying to ${message.senderName ?: "a message"}"
        // Prefers the message text and falls back to the file name, or an empty string when
        // neither is set.
        binding.replyPreviewText.text = message.text ?: message.fileName ?: ""
        binding.editTextMessage.requestFocus()
    }

    private fun cancelReply() {
        replyingToMessage = null
        _binding?.replyPreviewLayout?.visibility = View.GONE
    }

    private fun showReactionDialog() {
        // The dialog is given the input field, with the child fragment manager owning the dialog.
        ReactionDialogFragment.show(childFragmentManager, binding.editTextMessage)
    }

    private fun editMessage(messageId: String, newText: String) {
        binding.editTextMessage.setText("")
        db.collection("chats").document(chatId).collection("messages")
            .document(messageId).update("text", newText, "isEdited", true)
            .addOnSuccessListener {
                context?.let { Toast.makeText(it, "Message edited", Toast.LENGTH_SHORT).show() }
                // Edit mode ends only when the update succeeds. On failure the flags stay set, so
                // the next send is treated as an edit again.
                isEditingMessage = false
                editingMessageId = null
                updateChatMetadata("Edited message")
                isUserScrolledUp = false
                _binding?.recyclerView?.post {
                    if (_binding != null) {
                        binding.recyclerView.smoothScrollToPosition(messages.size - 1)
                    }
                }
            }
            .addOnFailureListener { e ->
                context?.let { Toast.makeText(it, "Failed to edit message", Toast.LENGTH_SHORT).show() }
            }
    }

    private fun deleteMessage(messageId: String?, forWhom: String) {
        // A null id does nothing, and so does any value of forWhom other than "me" or "everyone".
        messageId?.let { id ->
            val messageRef = db.collection("chats").document(chatId)
                .collection("messages").document(id)

            when (forWhom) {
                "me" -> {
                    // Replaces deletedFor with a list holding only this user's id. The snapshot
                    // listener then filters the message out for this user only.
                    messageRef.update("deletedFor", listOf(userId.toString()))
                        .addOnSuccessListener {
                            context?.let { Toast.makeText(it, "Message deleted for you", Toast.LENGTH_SHORT).show() }
                            isUserScrolledUp = false
                            _binding?.recyclerView?.post {
                                if (_binding != null) {
                                    binding.recyclerView.smoothScrollToPosition(messages.size - 1)
                                }
                            }
                        }
                        .addOnFailureListener { e ->
                            context?.let { Toast.makeText(it, "Failed to delete message", Toast.LENGTH_SHORT).show() }
                        }
                }
                "everyone" -> {
                    // Removes the Firestore document itself, so the message disappears for both
                    // sides on their next snapshot.
                    messageRef.delete()
                        .addOnSuccessListener {
                            context?.let { Toast.makeText(it, "Message deleted", Toast.LENGTH_SHORT).show() }
                            isUserScrolledUp = false
                            _binding?.recyclerView?.post {
                                if (_binding != null) {
                                    binding.recyclerView.smoothScrollToPosition(messages.size - 1)
                                }
                            }
                        }
                        .addOnFailureListener { e ->
                            context?.let { Toast.makeText(it, "Failed to delete message", Toast.LENGTH_SHORT).show() }
                        }
                }
            }
        }
    }

    private fun uploadFile(uri: Uri) {
        // Uploads need a display name. When neither the content provider nor the URI path gives
        // one, the upload stops before any request is built.
        val fileName = getFileName(requireContext(), uri)
        if (fileName == null) {
            Toast.makeText(requireContext(), "Could not get file name", Toast.LENGTH_SHORT).show()
            return
        }
        val contentResolver = requireContext().contentResolver
        // Falls back to application/octet-stream when the resolver reports no type for the URI.
        val mimeType = contentResolver.getType(uri) ?: "application/octet-stream"

        // Streams the file from the content resolver instead of loading it into memory, so large
        // videos go out in chunks.
        val requestFile = object : RequestBody() {
            override fun contentType(): MediaType? = mimeType.toMediaTypeOrNull()
            // Reads OpenableColumns.SIZE on each call. It returns -1 when the size is unknown,
            // which OkHttp treats as a body of unknown length.
            override fun contentLength(): Long {
                return contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                    if (cursor.moveToFirst()) {
                        val sizeIndex = cursor.getColumnIndex(android.provider.OpenableColumns.SIZE)
                        if (sizeIndex != -1) cursor.getLong(sizeIndex) else -1
                    } else -1
                } ?: -1
            }
            // Copies the input in 4 KiB chunks until read returns -1. If openInputStream returns
            // null, nothing is written.
            override fun writeTo(sink: BufferedSink) {
                contentResolver.openInputStream(uri)?.use { input ->
                    val buffer = ByteArray(4 * 1024)
                    var read: Int
                    while (input.read(buffer).also { read = it } != -1) sink.outputStream().write(buffer, 0, read)
                }
            }
        }

        // The form field is named "file" and carries the resolved display name as the uploaded
        // file name.
        val multipartBody = MultipartBody.Part.createFormData("file", fileName, requestFile)
        fileUploadApi.uploadFile(multipartBody).enqueue(object : Callback<FileUploadResponse> {
            override fun onResponse(call: Call<FileUploadResponse>, response: Response<FileUploadResponse>) {
                if (response.isSuccessful) {
                    val body = response.body()
                    // Success needs both an HTTP 2xx reply and a true status in the body;
                    // otherwise the server's error_message is shown.
                    if (body != null && body.status) {
                        val fileUrl =
                            body.file_url?.replace("MAyPN23gEI", "MAyPN23gE17")
                        if (!fileUrl.isNullOrEmpty()) {
                            // Size is read again for the message record. It defaults to 0 here,
                            // unlike the -1 used for the request length.
                            val fileSize = contentResolver.query(uri, null, null, null, null)?.use { cursor ->
                                if (cursor.moveToFirst()) {
                                    val sizeIndex = cursor.getColumnIndex(android.provider.OpenableColumns.SIZE)
                                    if (sizeIndex != -1) cursor.getLong(sizeIndex) else 0L
                                } else 0L
                            } ?: 0L
                            // The message type comes from the file's extension through
                            // getFileType, not from the MIME type used for the upload.
                            sendFileMessage(fileUrl, fileName, fileSize, getFileType(fileName))
                            Log.d("fileurlmine",fileUrl)
                        } else {
                            context?.let { Toast.makeText(it, "Upload failed: File URL missing", Toast.LENGTH_SHORT).show() }
                        }
                    } else {
                        context?.let { Toast.makeText(it, "Upload failed: ${body?.error_message}", Toast.LENGTH_SHORT).show() }
                    }
                } else {
                    context?.let { Toast.makeText(it, "Upload failed. Please try again.", Toast.LENGTH_SHORT).show() }
                }
            }

            // Network errors and timeouts arrive here. Retrofit delivers these callbacks on the
            // main thread, so showing a toast is allowed; context?.let skips it once the fragment
            // is detached.
            override fun onFailure(call: Call<FileUploadResponse>, t: Throwable) {
                context?.let { Toast.makeText(it, "Upload error: ${t.message}", Toast.LENGTH_SHORT).show() }
            }
        })
    }

    /**
     * Same flow as addMessageToChat but for uploaded files. The reply state is read when the
     * upload finishes, so a reply chosen or cancelled during the upload applies.
     */
    internal fun sendFileMessage(fileUrl: String, fileName: String, fileSize: Long, fileType: String) {
        val newMessage = MessageModel(
            fromId = userId.toString(),
            toId = "admin_urdu_bolo",
            type = fileType,
            fileUrl = fileUrl,
            fileName = fileName,
            fileSize = fileSize,
            timestamp = System.currentTimeMillis(),
            replyToId = replyingToMessage?.id,
            replyToSenderName = replyingToMessage?.senderName,
            replyToText = replyingToMessage?.text,
            replyToType = replyingToMessage?.type,
            senderName = MySharedPref.userModel?.username,
            senderProfileUrl = MySharedPref.userModel?.profile_image,
            deviceToken = MySharedPref.userModel?.device_token
        )
        db.collection("chats").document(chatId).collection("messages").add(newMessage)
            .addOnSuccessListener {
                updateChatMetadata(fileName)
                sendFCMNotification("Sent a $fileType: $fileName")
                cancelReply()
                isUserScrolledUp = false
                _binding?.recyclerView?.post {
                    if (_binding != null) {
                        binding.recyclerView.smoothScrollToPosition(messages.size - 1)
                    }
                }
            }
            .addOnFailureListener { e ->
                context?.let { Toast.makeText(it, "Error sending file message: ${e.message}", Toast.LENGTH_SHORT).show() }
            }
    }

    /**
     * Merging updates only these two fields and keeps userId and adminId written when the chat was
     * created.
     */
    private fun updateChatMetadata(content: String) {
        db.collection("chats").document(chatId).set(
            mapOf("lastMessage" to content, "lastMessageTime" to System.currentTimeMillis()),
            SetOptions.merge()
        ).addOnFailureListener { e ->
            context?.let { Toast.makeText(it, "Error updating chat metadata: ${e.message}", Toast.LENGTH_SHORT).show() }
        }
    }

    private fun sendFCMNotification(messageText: String) {
        // Fixed document id in the tokenadmin collection, where the admin's FCM token is read for
        // every notification.
        val adminId = "t7NS98z0F63X7W8kYFla"
        db.collection("tokenadmin").document(adminId).get().addOnSuccessListener { doc ->
            val adminToken = doc.getString("token")
            // No token means no push, and the user sees a toast instead. The message itself is
            // already saved by then.
            if (!adminToken.isNullOrEmpty()) {
                AccessToken.getAccessTokenAsync(object : AccessToken.AccessTokenCallback {
                    override fun onAccessTokenReceived(accessToken: String?) {
                        // A null access token drops the notification silently, because this
                        // callback has no error path.
                        accessToken?.let { token ->
                            val username = MySharedPref.userModel?.username ?: "Unknown User"
                            Fcm().sendFCMNotification(adminToken, username, messageText, token)
                        }
                    }
                })
            } else {
                context?.let { Toast.makeText(it, "Failed to send notification: Admin token not found", Toast.LENGTH_SHORT).show() }
            }
        }.addOnFailureListener { e ->
            context?.let { Toast.makeText(it, "Error sending notification: ${e.message}", Toast.LENGTH_SHORT).show() }
        }
    }

    /**
     * Returns the provider's display name for content URIs. Otherwise it returns the text after
     * the last slash of the path, for example "report.pdf" from "/storage/x/report.pdf". It
     * returns null only if the URI has no path.
     */
    private fun getFileName(context: Context, uri: Uri): String? {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor = context.contentResolver.query(uri, null, null, null, null)
            cursor?.use {
                if (it.moveToFirst()) {
                    val nameIndex = it.getColumnIndex(android.provider.OpenableColumns.DISPLAY_NAME)
                    if (nameIndex != -1) {
                        result = it.getString(nameIndex)
                    }
                }
            }
        }
        // Also covers content URIs whose provider returned no row or no DISPLAY_NAME column.
        if (result == null) {
            result = uri.path
            val cut = result?.lastIndexOf('/')
            if (cut != null && cut != -1) {
                result = result?.substring(cut + 1)
            }
        }
        return result
    }

    internal fun getFileType(fileName: String): String {
        // Takes the text after the last dot, lowercased. "Photo.JPG" gives "jpg" and so "image"; a
        // name without a dot gives "" and so "file", as does "a.tar.gz" with "gz".
        val extension = fileName.substringAfterLast('.', "").lowercase()
        return when (extension) {
            "jpg", "jpeg", "png", "gif" -> "image"
            "mp4", "mkv" -> "video"
            "mp3", "aac", "wav" -> "audio"
            "pdf" -> "pdf"
            else -> "file"
        }
    }

    private fun updateVisibility(messages: List<MessageModel>) {
        _binding?.let {
            // Exactly one of the empty-state layout and the list is visible at a time; without a
            // view this does nothing.
            it.emptystatelayout.visibility = if (messages.isEmpty()) View.VISIBLE else View.GONE
            it.recyclerView.visibility = if (messages.isEmpty()) View.GONE else View.VISIBLE
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops any voice-note playback owned by the adapter when the screen loses focus.
        ChatAdapter.stopAudioPlayback()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        globalLayoutListener?.let {
            // Removed through the root view that registered it, before _binding is cleared below.
            binding.root.viewTreeObserver.removeOnGlobalLayoutListener(it)
        }
        globalLayoutListener = null
        // A recording still running when the screen goes is cancelled, which also stops its timer.
        cancelVoiceRecording()
        ChatAdapter.stopAudioPlayback()
        // Removing the listener stops snapshot callbacks that would call chatAdapter and update
        // the list after the view is gone.
        snapshotListener?.remove()
        snapshotListener = null
        // Cleared last, because every earlier step in this method still needs the views.
        _binding = null
    }

    companion object {
        /**
         * Lets code without a fragment instance stop playback; it forwards to ChatAdapter's own
         * static stop.
         */
        fun stopAudioPlayback() {
            ChatAdapter.stopAudioPlayback()
        }
    }

    /**
     * Declares the single method showVideoDialog(videoUrl), with the same signature as the public
     * one on this fragment.
     */
    interface FragmentChatHost {
        fun showVideoDialog(videoUrl: String)
    }
}
