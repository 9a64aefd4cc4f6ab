/*
 * Shows a chat conversation in a RecyclerView. Each message becomes a bubble aligned by sender
 * that holds text, a voice clip, an image or a video thumbnail, plus an optional reply preview,
 * grouped reaction counts, edited and forwarded markers, a timestamp and a tick icon on the user's
 * own messages. Clicks go out through the constructor lambdas, and video clicks go to the
 * fragment's video dialog. Voice playback uses a single MediaPlayer and a playing position kept in
 * the companion object. toggleAudioPlayback sets them, while completion, errors, onViewRecycled
 * and stopAudioPlayback clear them. updateMessages replaces the list through DiffUtil.
 */
package com.calbevio.com.pk.Model

import android.content.Context
import android.media.MediaPlayer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.calbevio.com.pk.Fragments.FragmentChat
import com.calbevio.com.pk.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Messages whose fromId equals currentUserId count as sent by this user; every other message is
 * drawn as received.
 */
class ChatAdapter(
    private var messages: List<MessageModel>,
    private val currentUserId: String,
    private val context: Context,
    private val fragment: FragmentChat,
    private val onMessageLongClickListener: (View, MessageModel) -> Unit,
    private val onImageClickListener: (String) -> Unit,
    private val onReplyClickListener: (String) -> Unit
) : RecyclerView.Adapter<ChatAdapter.MessageViewHolder>() {

    // MediaPlayer for audio playback
    companion object {
        /**
         * Upper limit on distinct emoji chips shown under one bubble.
         */
        private const val MAX_REACTION_EMOJIS = 5
        /**
         * Kept in the companion object, so every ChatAdapter instance shares one player and only
         * one voice clip can play at a time.
         */
        private var mediaPlayer: MediaPlayer? = null
        /**
         * Adapter position of the clip that owns mediaPlayer, or null when nothing is loaded; bind
         * uses it to choose the play or pause icon.
         */
        private var currentPlayingPosition: Int? = null

        /**
         * Callable without an adapter instance. It stops the player only if it is playing, always
         * releases it, and clears both shared fields so the next bind shows the play icon.
         */
        fun stopAudioPlayback() {
            mediaPlayer?.apply {
                if (isPlaying) {
                    stop()
                }
                release()
            }
            mediaPlayer = null
            currentPlayingPosition = null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chat_message, parent, false)
        return MessageViewHolder(view)
    }

    override fun getItemCount(): Int = messages.size

    /**
     * Holders are reused, so every optional view is reset before it is filled for this message;
     * otherwise state from an earlier message would leak into this row.
     */
    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = messages[position]
        val isSentByCurrentUser = message.fromId == currentUserId

        // Hide all views initially
        holder.textViewMessage.visibility = View.GONE
        holder.cdImageViewFile.visibility = View.GONE
        holder.cdVideoViewFile.visibility = View.GONE
        holder.audioMessageContainer.visibility = View.GONE
        holder.replyContainer.visibility = View.GONE
        // Reaction chips are added as new views on each bind, so the old ones must be removed or
        // they would pile up across rebinds.
        holder.reactionsContainer.removeAllViews()
        holder.reactionsContainer.visibility = View.GONE
        holder.tvIsEdited.visibility = View.GONE
        holder.tvIsForwarded.visibility = View.GONE
        holder.ivMessageStatus.visibility = View.GONE

        // Set alignment and background based on sender
        val layoutParams = holder.messageRow.layoutParams as ViewGroup.MarginLayoutParams
        // Margins are raw pixel values; the 80 goes on the side away from the sender, which pushes
        // sent bubbles right and received ones left.
        if (isSentByCurrentUser) {
            holder.messageRow.gravity = Gravity.END
            holder.messageBubble.background = ContextCompat.getDrawable(context, R.drawable.sent_message_background)
            layoutParams.marginStart = 80
            layoutParams.marginEnd = 8
        } else {
            holder.messageRow.gravity = Gravity.START
            holder.messageBubble.background = ContextCompat.getDrawable(context, R.drawable.received_message_background)
            layoutParams.marginStart = 8
            layoutParams.marginEnd = 80
        }
        // Assigning the params back makes the view apply the changed margins.
        holder.messageRow.layoutParams = layoutParams

        // Display based on message type
        when (message.type) {
            "text" -> {
                holder.textViewMessage.visibility = View.VISIBLE
                holder.textViewMessage.text = message.text
            }
            "file" -> {
                // The "file" type is drawn as a voice message with a play button, not as a generic
                // file.
                holder.audioMessageContainer.visibility = View.VISIBLE
                holder.audioFileName.text = "Voice Message"
                // Pause shows only when this row owns the shared player and it is playing. For
                // example, if position 3 is loaded but paused, the play icon shows.
                holder.audioPlayButton.setImageResource(
                    if (currentPlayingPosition == position && mediaPlayer?.isPlaying == true) {
                        R.drawable.pause_icon
                    } else {
                        R.drawable.play
                    }
                )
                holder.audioPlayButton.setOnClickListener {
                    // A missing fileUrl becomes an empty string before it reaches
                    // MediaPlayer.setDataSource.
                    toggleAudioPlayback(holder, position, message.fileUrl ?: "")
                }
            }
            "image" -> {
                holder.cdImageViewFile.visibility = View.VISIBLE
                Glide.with(context)
                    .load(message.fileUrl)
                    .placeholder(R.drawable.ic_launcher_background)
                    .into(holder.imageViewFile)
                holder.imageViewFile.setOnClickListener {
                    // The image callback fires only when a URL exists, and it receives that URL.
                    message.fileUrl?.let { onImageClickListener(it) }
                }
            }
            "video" -> {
                holder.cdVideoViewFile.visibility = View.VISIBLE
                Glide.with(context)
                    .asBitmap()
                    .load(message.fileUrl)
                    .frame(1000000) // Get a frame at 1 second
                    .placeholder(R.drawable.ic_launcher_background)
                    .into(holder.videoThumbnail)
                holder.cdVideoViewFile.setOnClickListener {
                    message.fileUrl?.let { fragment.showVideoDialog(it) }
                }
            }
            else -> {
                // Handle unknown type
                holder.textViewMessage.visibility = View.VISIBLE
                // Any unrecognised type falls back to a text line naming the file, or "Unknown"
                // when fileName is null.
                holder.textViewMessage.text = "File: ${message.fileName ?: "Unknown"}"
            }
        }

        // Handle reply
        if (!message.replyToId.isNullOrEmpty() && !message.replyToText.isNullOrEmpty()) {
            // The preview appears only when both replyToId and replyToText are non-empty; a
            // missing sender name becomes "a message".
            holder.replyContainer.visibility = View.VISIBLE
            holder.tvReplyToName.text = "Replying to ${message.replyToSenderName ?: "a message"}"
            holder.tvReplyToText.text = message.replyToText
            holder.replyContainer.setOnClickListener {
                // replyToId was checked as non-empty in the condition above, so the non-null
                // assertion holds here.
                onReplyClickListener(message.replyToId!!)
            }
        }

        // Handle reactions
        if (!message.reactions.isNullOrEmpty()) {
            // Reactions map to lists of emoji. All lists are flattened, counted per emoji, sorted
            // by count in descending order and cut to the top five. For example, lists ["a","b"]
            // and ["a"] give chips "a 2" and "b 1". The add-reaction icon is appended after the
            // chips, but it stays hidden with the container when there are no reactions.
            holder.reactionsContainer.visibility = View.VISIBLE

            // Collapse reactions into fewer emojis
            val topReactions = message.reactions.values.flatten()
                .groupingBy { it }
                .eachCount()
                .entries.sortedByDescending { it.value }
                .take(MAX_REACTION_EMOJIS)

            topReactions.forEach { (emoji, count) ->
                val reactionView = createReactionView(emoji, count)
                holder.reactionsContainer.addView(reactionView)
            }
        }
        // Add "add-reaction" button
        holder.reactionsContainer.addView(createAddReactionView(message.id))

        // Handle edited and forwarded indicators
        holder.tvIsEdited.visibility = if (message.isEdited) View.VISIBLE else View.GONE
        // Both markers are set from the message flags after the reset above, so a rebind never
        // keeps a stale marker.
        holder.tvIsForwarded.visibility = if (message.isForwarded) View.VISIBLE else View.GONE

        // Set time
        holder.tvDate.text = SimpleDateFormat("dd MMMM yyyy hh:mm a", Locale.getDefault()).format(Date(message.timestamp))

        // Handle message status
        if (isSentByCurrentUser) {
            holder.ivMessageStatus.visibility = View.VISIBLE
            // A seen message and a delivered message both get the double checkmark, so the icon
            // does not tell them apart; only a message with neither timestamp gets the single
            // checkmark.
            val statusIcon = when {
                message.seenAt != null -> R.drawable.ic_double_checkmark // Seen
                message.deliveredAt != null -> R.drawable.ic_double_checkmark // Delivered
                else -> R.drawable.ic_single_checkmark // Sent
            }
            holder.ivMessageStatus.setImageResource(statusIcon)
        }


        // Long click listener
        holder.messageBubble.setOnLongClickListener {
            onMessageLongClickListener(holder.messageBubble, message)
            // Returning true consumes the long press so no ordinary click follows it.
            true
        }
    }


    // Update messages with DiffUtil
    fun updateMessages(newMessages: List<MessageModel>) {
        // The diff compares the current list with the new one, so it must run before messages is
        // replaced. dispatchUpdatesTo then lets rebinds read the new list.
        val diffCallback = MessageDiffCallback(messages, newMessages)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // The adapter keeps its own copy of the incoming list.
        messages = newMessages.toMutableList()
        diffResult.dispatchUpdatesTo(this)

    }

    // Diff callback
    private class MessageDiffCallback(
        private val oldList: List<MessageModel>,
        private val newList: List<MessageModel>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size
        override fun getNewListSize(): Int = newList.size

        /**
         * Rows are matched by message id, so an edited message counts as the same row and is
         * rebound in place rather than removed and inserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return oldList[oldItemPosition].id == newList[newItemPosition].id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Contents are compared with MessageModel's equals; any difference there triggers a
            // rebind of that row.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    /**
     * Looks up every child view once per inflated row so that binds do not repeat findViewById.
     */
    inner class MessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val messageRow: LinearLayout = itemView.findViewById(R.id.lay)
        val messageBubble: LinearLayout = itemView.findViewById(R.id.lay2)
        val replyContainer: LinearLayout = itemView.findViewById(R.id.replyContainer)
        val tvReplyToName: TextView = itemView.findViewById(R.id.tvReplyToName)
        val tvReplyToText: TextView = itemView.findViewById(R.id.tvReplyToText)
        val textViewMessage: TextView = itemView.findViewById(R.id.textViewMessage)
        val cdImageViewFile: MaterialCardView = itemView.findViewById(R.id.cdImageViewFile)
        val imageViewFile: ImageView = itemView.findViewById(R.id.imageViewFile)
        val cdVideoViewFile: MaterialCardView = itemView.findViewById(R.id.cdVideoViewFile)
        val videoThumbnail: ImageView = itemView.findViewById(R.id.videoThumbnail)
        val videoPlayIcon: ImageView = itemView.findViewById(R.id.videoPlayIcon)
        val audioMessageContainer: LinearLayout = itemView.findViewById(R.id.audioMessageContainer)
        val audioPlayButton: ImageView = itemView.findViewById(R.id.audioPlayButton)
        val audioFileName: TextView = itemView.findViewById(R.id.audioFileName)
        val tvIsForwarded: TextView = itemView.findViewById(R.id.tvIsForwarded)
        val tvIsEdited: TextView = itemView.findViewById(R.id.tvIsEdited)
        val tvDate: TextView = itemView.findViewById(R.id.tvDate)
        val ivMessageStatus: ImageView = itemView.findViewById(R.id.ivMessageStatus)

        val reactionsContainer = itemView.findViewById<LinearLayout>(R.id.reactionsContainer)
    }


    /**
     * Builds one reaction chip showing the emoji and its count; padding and margin are in pixels.
     */
    private fun createReactionView(emoji: String, count: Int): TextView {
        return TextView(context).apply {
            text = "$emoji $count"
            setBackgroundResource(R.drawable.reaction_background)
            setTextColor(ContextCompat.getColor(context, android.R.color.black))
            setPadding(8, 4, 8, 4)
            gravity = Gravity.CENTER_VERTICAL
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = 8
            }
        }
    }

    /**
     * Builds the add-reaction icon that onBindViewHolder appends after the reaction chips.
     */
    private fun createAddReactionView(messageId: String): ImageView {
        return ImageView(context).apply {
            setImageResource(R.drawable.ic_add_reaction)
            setPadding(8, 4, 8, 4)
            setOnClickListener {
            }
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply {
                marginEnd = 8
            }
        }
    }
    /**
     * Tapping the row that owns the player pauses or resumes it. Tapping another row releases the
     * old player and prepares a new one asynchronously. currentPlayingPosition changes only once
     * preparation finishes, so until then the old position still counts as current.
     */
    private fun toggleAudioPlayback(holder: MessageViewHolder, position: Int, audioUrl: String) {
        if (currentPlayingPosition == position) {
            // Toggle play/pause for the same audio
            mediaPlayer?.let { player ->
                if (player.isPlaying) {
                    player.pause()
                    holder.audioPlayButton.setImageResource(R.drawable.play)
                } else {
                    player.start()
                    holder.audioPlayButton.setImageResource(R.drawable.pause_icon)
                }
            }
        } else {
            // Stop any currently playing audio
            mediaPlayer?.release()

            // Initialize new MediaPlayer for the clicked audio
            mediaPlayer = MediaPlayer().apply {
                setDataSource(audioUrl)
                prepareAsync()
                // When ready, playback starts and this row shows pause. The row that played before
                // is rebound so its icon returns to play, and then this position is recorded.
                setOnPreparedListener {
                    start()
                    holder.audioPlayButton.setImageResource(R.drawable.pause_icon)
                    currentPlayingPosition?.let { previousPosition ->
                        if (previousPosition != position) {
                            notifyItemChanged(previousPosition)
                        }
                    }
                    currentPlayingPosition = position
                }
                // After a clip ends, the player is released and the shared state is cleared, so
                // the next tap on any row creates a fresh player.
                setOnCompletionListener {
                    release()
                    mediaPlayer = null
                    currentPlayingPosition = null
                    holder.audioPlayButton.setImageResource(R.drawable.play)
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                setOnErrorListener { _, _, _ ->
                    release()
                    mediaPlayer = null
                    currentPlayingPosition = null
                    holder.audioPlayButton.setImageResource(R.drawable.play)
                    true
                }
            }
        }
    }
    /**
     * When a row leaves the screen while it owns the player, playback is released and the icon is
     * reset, so no clip keeps playing for a row that is no longer shown.
     */
    override fun onViewRecycled(holder: MessageViewHolder) {
        super.onViewRecycled(holder)
        val position = holder.adapterPosition
        // Stop and release MediaPlayer if the recycled view was playing
        if (currentPlayingPosition == position) {
            mediaPlayer?.release()
            mediaPlayer = null
            currentPlayingPosition = null
            holder.audioPlayButton.setImageResource(R.drawable.play)
        }
    }



}
