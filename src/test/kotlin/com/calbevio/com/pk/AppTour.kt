/*
 * Runs one walk through the splash, visitor and home screens, writing each screen's visible texts
 * to a file and printing them. Each next activity is built from the class named in the intent the
 * previous screen started, so the tour follows whatever the buttons actually launch.
 */
package com.calbevio.com.pk

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.calbevio.com.pk.Ui.ActivitySplash
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command: launches ActivitySplash against the stand-in server, taps Get
 * Started, explores as a visitor, and saves the visible texts of each screen under target/screens.
 */
@RunWith(RobolectricTestRunner::class)
class AppTour {
    private val out = File("target/screens").apply { mkdirs() }

    /**
     * Walks the view tree depth-first. A view that is not VISIBLE drops its whole subtree, and
     * buttons and edit fields count because they are TextViews.
     */
    private fun texts(v: View): List<String> = when {
        v.visibility != View.VISIBLE -> emptyList()
        v is TextView -> listOf(v.text.toString()).filter { it.isNotBlank() }
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun save(name: String, activity: Activity) {
        // Adds the latest dialog only while it is still showing; a dismissed dialog contributes
        // nothing.
        val dialog = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { texts(it) }.orEmpty()
        val text = (texts(activity.window.decorView) + dialog).joinToString("\n")
        File(out, "$name.txt").writeText(text + "\n")
        println("== $name\n$text")
    }

    @Test
    fun tour() {
        TestSupport.start()
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        TestSupport.waitFor(5000) { ShadowDialog.getLatestDialog()?.isShowing == true }
        save("1-splash", splash)
        // getLatestDialog keeps returning this dialog, so it is dismissed to keep it out of later
        // screens' files.
        ShadowDialog.getLatestDialog()?.dismiss()
        splash.findViewById<View>(R.id.btnGetStarted).performClick()
        val visitor = Robolectric.buildActivity(Class.forName(shadowOf(splash).nextStartedActivity.component!!.className) as Class<Activity>).setup().get()
        save("2-visitor", visitor)
        visitor.findViewById<View>(R.id.ExploreAsVisitor).performClick()
        val main = Robolectric.buildActivity(Class.forName(shadowOf(visitor).nextStartedActivity.component!!.className) as Class<Activity>).setup().get()
        // The home list gets its adapter only once its data has loaded.
        TestSupport.waitFor { main.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvAllSeasons)?.adapter != null }
        save("3-main-home", main)
    }
}
