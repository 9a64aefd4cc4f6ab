/*
 * Tests FragmentChat between user 7 and the admin, whose conversation is the Firestore document
 * returned by store(). The admin side is simulated by writing to that document's messages
 * collection directly, and each check waits until f.messages reflects the change. Outgoing pushes
 * are found in TestSupport.server.received, whose entries hold the request path, the body and the
 * Authorization header. Files and voice notes are uploaded to the test server and read back by URL
 * so their bytes can be compared.
 */
package com.calbevio.com.pk

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.calbevio.com.pk.Fragments.FragmentChat
import com.calbevio.com.pk.Model.MessageModel
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatTest {
    @Before fun setUp() = TestSupport.start()

    private fun chat() = TestSupport.host(FragmentChat())

    private fun send(f: FragmentChat, text: String) {
        f.requireView().findViewById<EditText>(R.id.editTextMessage).setText(text)
        f.requireView().findViewById<View>(R.id.btnSendOrVoice).performClick()
        // Returns only once the sent text appears in the fragment's list, so callers can look it
        // up there.
        TestSupport.waitFor { f.messages.any { it.text == text } }
    }

    private fun store() = FirebaseFirestore.getInstance().collection("chats").document("7_admin_urdu_bolo")

    @Test
    fun sentTextIsListedStoredAndPushedToTheAdmin() {
        TestSupport.signIn()
        val f = chat()
        send(f, "Salam admin")
        var chatExists = false
        store().get().addOnSuccessListener { chatExists = it.exists() }
        TestSupport.waitFor { chatExists }
        // The push is awaited on its own after the store check; it must be the FCM send call that
        // carries the text.
        TestSupport.waitFor { TestSupport.server.received.any { it.first.endsWith("messages:send") && it.second.contains("Salam admin") } }
        val push = TestSupport.server.received.first { it.first.endsWith("messages:send") }
        assertTrue(push.second.contains("admin-device-token-0001"))
        // The bearer token must be one the server issued, not just any string.
        assertTrue(push.third!!.removePrefix("Bearer ") in TestSupport.server.issued)
        val rv = f.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The adapter shows exactly the fragment's message list.
        assertEquals(f.messages.size, rv.adapter!!.itemCount)
        // A message sent just before leaving the screen is still stored and pushed.
        f.requireView().findViewById<EditText>(R.id.editTextMessage).setText("Bye")
        f.requireView().findViewById<View>(R.id.btnSendOrVoice).performClick()
        // Leaves right after the click, so storing and pushing must not depend on the view still
        // existing.
        TestSupport.leave(f)
        TestSupport.waitFor { TestSupport.server.received.any { it.first.endsWith("messages:send") && it.second.contains("Bye") } }
    }

    @Test
    fun adminMessageIsMarkedSeenAndDeleteForEveryoneRemovesIt() {
        TestSupport.signIn()
        val f = chat()
        // An admin message added straight to Firestore must arrive through the listener and be
        // marked as seen.
        store().collection("messages").add(MessageModel(fromId = "admin_urdu_bolo", toId = "7", text = "Welcome"))
        TestSupport.waitFor { f.messages.any { it.text == "Welcome" && it.seenAt != null } }
        send(f, "Thanks")
        val mine = f.messages.first { it.text == "Thanks" }
        // Deleting the document removes the message for both sides.
        store().collection("messages").document(mine.id).delete()
        TestSupport.waitFor { f.messages.none { it.text == "Thanks" } }
    }

    private fun pick(f: FragmentChat, name: String, bytes: ByteArray) {
        val file = java.io.File(f.requireContext().cacheDir, name).apply { writeBytes(bytes) }
        f.requireView().findViewById<View>(R.id.btnAttach).performClick()
        val activity = f.requireActivity()
        val request = org.robolectric.Shadows.shadowOf(activity).nextStartedActivityForResult
        // Answers the picker request with the file's URI, as if the user had chosen it.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(request.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().setData(android.net.Uri.fromFile(file)))
    }

    @Test
    fun uploadedFileIsSentWithItsTypeAndRefusedUploadShowsServerError() {
        TestSupport.signIn()
        val f = chat()
        pick(f, "photo.png", byteArrayOf(1, 2, 3))
        TestSupport.waitFor { f.messages.any { it.fileName == "photo.png" } }
        val sent = f.messages.first { it.fileName == "photo.png" }
        // A .png upload is typed as image because of its extension.
        assertEquals("image", sent.type)
        assertTrue(java.net.URL(sent.fileUrl).readBytes().contentEquals(byteArrayOf(1, 2, 3)))
        pick(f, "tool.exe", byteArrayOf(4))
        // The server's rejection text is shown after the Upload failed prefix.
        TestSupport.waitFor { TestSupport.toast() == "Upload failed: File type .exe is not allowed" }
        // A file whose upload ends after the screen has gone is still sent.
        pick(f, "late.png", byteArrayOf(5))
        TestSupport.leave(f)
        TestSupport.waitFor { TestSupport.server.received.any { it.second.contains("late.png") } }
    }

    @Test
    fun voiceRecordingIsUploadedAsAVoiceMessage() {
        TestSupport.signIn()
        val f = chat()
        // Granting RECORD_AUDIO first lets the tap start recording at once.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
        val voice = f.requireView().findViewById<View>(R.id.btnSendOrVoice)
        voice.performClick()
        assertEquals(View.VISIBLE, f.requireView().findViewById<View>(R.id.recording_overlay).visibility)
        // What the microphone would write into the recorder's output file on a phone.
        val recorder = FragmentChat::class.java.getDeclaredField("voiceRecorder").apply { isAccessible = true }.get(f)
        fun file() = recorder.javaClass.getDeclaredField("file").apply { isAccessible = true }.get(recorder) as java.io.File
        val sound = byteArrayOf(0, 0, 0, 24, 102, 116, 121, 112, 77, 52, 65, 32)
        file().writeBytes(sound)
        // This second tap stops the recording and uploads the file written above.
        voice.performClick()
        TestSupport.waitFor { f.messages.any { it.fileName?.startsWith("voice_") == true } }
        val note = f.messages.first { it.fileName?.startsWith("voice_") == true }
        // Voice notes are sent with type file, matching getFileType for an .m4a name.
        assertEquals("file", note.type)
        // The uploaded bytes must match what was written to the file.
        assertArrayEquals(sound, java.net.URL(note.fileUrl).readBytes())
        // Leaving the screen while recording cancels the recording, and its timer ticks no more.
        voice.performClick()
        val unsent = file().apply { writeBytes(sound) }
        // Detaching removes the fragment's view while recording; 1.2 s of real time then gives any
        // late timer work time to run before the file check.
        f.parentFragmentManager.beginTransaction().detach(f).commitNow()
        Thread.sleep(1200)
        TestSupport.waitFor { true }
        // The cancelled recording's file has been deleted.
        assertFalse(unsent.exists())
    }

    @Test
    fun signedOutChatSaysPleaseLoginFirst() {
        chat()
        // Signed out, opening the chat only shows this toast.
        assertEquals("Please Login First", TestSupport.toast())
    }

    @Test
    fun editAndDeleteForMeChangeOnlyThisUsersView() {
        TestSupport.signIn()
        val f = chat()
        send(f, "Helo")
        val msg = f.messages.first { it.text == "Helo" }
        store().collection("messages").document(msg.id).update("text", "Hello", "isEdited", true)
        TestSupport.waitFor { f.messages.any { it.text == "Hello" && it.isEdited } }
        // A deletedFor list holding 7 hides the message from this user while the document remains,
        // as the get below confirms.
        store().collection("messages").document(msg.id).update("deletedFor", listOf("7"))
        TestSupport.waitFor { f.messages.none { it.id == msg.id } }
        var kept = false
        store().collection("messages").document(msg.id).get().addOnSuccessListener { kept = it.exists() }
        TestSupport.waitFor { kept }
    }

    @Test
    fun emojiPickerInsertsItsEmojiAndFileTypesFollowTheExtension() {
        TestSupport.signIn()
        val f = chat()
        f.requireView().findViewById<View>(R.id.btnEmoji).performClick()
        TestSupport.waitFor { f.childFragmentManager.findFragmentByTag("reactions") != null }
        val dialog = f.childFragmentManager.findFragmentByTag("reactions") as androidx.fragment.app.DialogFragment
        val grid = dialog.requireView().findViewById<RecyclerView>(R.id.emojiRecyclerView)
        // Laying out the grid creates its cells so the first one can be tapped.
        grid.measure(0, 0); grid.layout(0, 0, 600, 600)
        grid.getChildAt(0).performClick()
        assertEquals("😀", f.requireView().findViewById<EditText>(R.id.editTextMessage).text.toString())
        // Extensions are matched regardless of case, as a.JPG shows, and .m4a maps to file, not
        // audio.
        assertEquals(listOf("image", "video", "audio", "pdf", "file"), listOf("a.JPG", "b.mp4", "c.mp3", "d.pdf", "voice.m4a").map { f.getFileType(it) })
    }
}
