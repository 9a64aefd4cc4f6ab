/*
 * Checks the app's entry flow under Robolectric. With no saved user, the splash's Get Started
 * button opens ActivityVisitor; once TestSupport.signIn has stored one, it opens MainActivity.
 * MainActivity's bottom navigation and ViewPagerAdapter must each map to the five tab fragments.
 */
package com.calbevio.com.pk

import android.content.Intent
import com.calbevio.com.pk.Fragments.DownloadFragment
import com.calbevio.com.pk.Fragments.FragmentChat
import com.calbevio.com.pk.Fragments.HomeFragment
import com.calbevio.com.pk.Fragments.PrivateChannelFragment
import com.calbevio.com.pk.Fragments.ProfileFragment
import com.calbevio.com.pk.Ui.ActivitySplash
import com.calbevio.com.pk.Ui.ActivityVisitor
import com.calbevio.com.pk.Ui.MainActivity
import com.calbevio.com.pk.Ui.ViewPagerAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before fun setUp() = TestSupport.start()

    /**
     * Each call builds a fresh splash, so the signed-in state at that moment picks the target;
     * nextStartedActivity returns the intent the click queued.
     */
    private fun getStarted(): Intent {
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        splash.findViewById<android.view.View>(R.id.btnGetStarted).performClick()
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun getStartedOpensVisitorWithoutUserAndMainWithOne() {
        assertEquals(ActivityVisitor::class.java.name, getStarted().component!!.className)
        // signIn stores the user in MySharedPref, and the next splash built by getStarted then
        // opens MainActivity.
        TestSupport.signIn()
        assertEquals(MainActivity::class.java.name, getStarted().component!!.className)
    }

    @Test
    fun bottomNavigationShowsEachTabAndPagerHandsOutFivePages() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val nav = main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottom_nav)
        val tabs = listOf(R.id.nav_private to PrivateChannelFragment::class.java, R.id.nav_download to DownloadFragment::class.java,
            R.id.nav_chat to FragmentChat::class.java, R.id.nav_profile to ProfileFragment::class.java, R.id.nav_home to HomeFragment::class.java)
        for ((item, type) in tabs) {
            nav.selectedItemId = item
            // waitFor runs the main looper, so the navigation's fragment transaction commits
            // before the check.
            TestSupport.waitFor { type.isInstance(main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)) }
        }
        val pager = ViewPagerAdapter(main)
        assertEquals(5, pager.itemCount)
        assertTrue((0 until 5).map { pager.createFragment(it)::class.java } == listOf(HomeFragment::class.java,
            PrivateChannelFragment::class.java, DownloadFragment::class.java, FragmentChat::class.java, ProfileFragment::class.java))
        // A page asked for again, after the pager removed it, is a new fragment.
        assertTrue(pager.createFragment(3) !== pager.createFragment(3))
    }
}
