/*
 * A dialog of twelve emoji in a six-column grid. show() creates it with the EditText to write
 * into. A tap replaces the current selection with the emoji, or inserts it at the cursor, then
 * dismisses. The target is kept only in a field, so a dialog the system recreates has none, and a
 * tap just closes it.
 */
package com.calbevio.com.pk.Model

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calbevio.com.pk.R
import com.calbevio.com.pk.databinding.ItemEmojiBinding

/**
 * Emoji picker: a tap inserts the emoji into the EditText at the cursor and closes the dialog.
 */
class ReactionDialogFragment : DialogFragment() {
    private var target: EditText? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_reaction, container, false)
        view.findViewById<RecyclerView>(R.id.emojiRecyclerView).apply {
            layoutManager = GridLayoutManager(requireContext(), 6)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(ItemEmojiBinding.inflate(LayoutInflater.from(parent.context), parent, false).root) {}

                override fun getItemCount() = EMOJIS.size

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    // Binds the existing row view again on each bind to reach its TextView, since
                    // the holder keeps no binding.
                    val binding = ItemEmojiBinding.bind(holder.itemView)
                    binding.emojiTextView.text = EMOJIS[position]
                    binding.root.setOnClickListener { insert(EMOJIS[position]) }
                }
            }
        }
        return view
    }

    private fun insert(emoji: String) {
        target?.let { edit ->
            val start = edit.selectionStart.coerceAtLeast(0)
            val end = edit.selectionEnd.coerceAtLeast(0)
            // min and max order a backwards selection: start 7 and end 3 replace characters 3 to
            // 7.
            edit.text.replace(minOf(start, end), maxOf(start, end), emoji)
        }
        dismiss()
    }

    companion object {
        val EMOJIS = listOf("😀", "😂", "😍", "👍", "🙏", "❤️", "😢", "😮", "😡", "🎉", "🔥", "👏")

        fun show(fragmentManager: FragmentManager, editText: EditText) {
            ReactionDialogFragment().apply { target = editText }.show(fragmentManager, "reactions")
        }
    }
}
