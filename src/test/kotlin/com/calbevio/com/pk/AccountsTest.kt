/*
 * Robolectric tests of the account screens: the splash version check, the visitor screen's links,
 * sign-in, sign-up and logout from the profile. Each test drives a real activity by filling fields
 * and clicking views, and waits with TestSupport.waitFor for replies from TestSupport.server. It
 * then checks the next started intent, the latest toast and the user kept in MySharedPref. Every
 * test begins from TestSupport.start, and the profile test signs in first through
 * TestSupport.signIn.
 */
package com.calbevio.com.pk

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.calbevio.com.pk.Fragments.ProfileFragment
import com.calbevio.com.pk.Ui.ActivityLogin
import com.calbevio.com.pk.Ui.ActivitySignUp
import com.calbevio.com.pk.Ui.ActivitySplash
import com.calbevio.com.pk.Ui.ActivityVisitor
import com.calbevio.com.pk.Ui.MainActivity
import com.calbevio.com.pk.Util.MySharedPref
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
class AccountsTest {
    @Before fun setUp() = TestSupport.start()

    /**
     * Consumes the intent: nextStartedActivity removes it from the shadow's queue, so a later call
     * sees the next one, while waits use peekNextStartedActivity to leave it in place.
     */
    private fun next(a: Activity): Intent? = shadowOf(a).nextStartedActivity

    /**
     * Each pair is an EditText id and the text to put in it, e.g. R.id.etEmail to an address.
     */
    private fun type(a: Activity, vararg fields: Pair<Int, String>) = fields.forEach { (id, v) -> a.findViewById<EditText>(id).setText(v) }

    @Test
    fun splashOffersNewerVersionAndItsDownloadOpensTheBrowser() {
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        // The update dialog appears only after the version reply arrives, so the test waits for it
        // before reading it.
        TestSupport.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        TestSupport.waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        val open = next(splash)!!
        assertEquals(Intent.ACTION_VIEW, open.action)
        // The browser intent carries the server's APK link, resolved against the server's base
        // URL.
        assertEquals(TestSupport.server.baseUrl + "MAyPN23gE17/files/app-2.0.apk", open.dataString)
    }

    @Test
    fun splashShowsNoDialogWhenInstalledVersionIsNewer() {
        val pm = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Marks the installed build as 2.0.1, newer than the 2.0 APK offered in the test above, so
        // no update prompt should follow.
        pm.getInternalMutablePackageInfo("com.calbevio.com.pk").versionName = "2.0.1"
        Robolectric.buildActivity(ActivitySplash::class.java).setup()
        // Absence has no event to wait for, so the test lets a fixed 1.5 s pass before checking
        // that no dialog was ever created.
        Thread.sleep(1500)
        TestSupport.waitFor { true }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun visitorOpensSignInAndSignUp() {
        val v = Robolectric.buildActivity(ActivityVisitor::class.java).setup().get()
        v.findViewById<View>(R.id.btnSignIn).performClick()
        assertEquals(ActivityLogin::class.java.name, next(v)!!.component!!.className)
        // The first intent was already consumed, so this next call returns the one started by the
        // sign-up link.
        v.findViewById<View>(R.id.tvSignUp).performClick()
        assertEquals(ActivitySignUp::class.java.name, next(v)!!.component!!.className)
    }

    @Test
    fun signInStoresTheUserAndOpensMain() {
        val a = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        type(a, R.id.etEmail to "ayesha@example.com", R.id.etPassword to "secret123")
        a.findViewById<View>(R.id.btnSIgnIn).performClick()
        TestSupport.waitFor { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, next(a)!!.component!!.className)
        // Id 7 is also the user id the other tests pass to server.subscribe.
        assertEquals(7, MySharedPref.userModel!!.id)
    }

    @Test
    fun signInRefusesWrongPasswordAndEmptyField() {
        val a = Robolectric.buildActivity(ActivityLogin::class.java).setup().get()
        a.findViewById<View>(R.id.btnSIgnIn).performClick()
        // Empty fields are refused before any request is made, so the toast is checked without
        // waiting.
        assertEquals("Please enter email and password", TestSupport.toast())
        type(a, R.id.etEmail to "ayesha@example.com", R.id.etPassword to "wrong")
        a.findViewById<View>(R.id.btnSIgnIn).performClick()
        // A wrong password is refused only by the server, so the test waits for this toast.
        TestSupport.waitFor { TestSupport.toast() == "Invalid email or password" }
        assertNull(MySharedPref.userModel)
        assertNull(next(a))
    }

    @Test
    fun signUpCreatesAccountThenOpensSignIn() {
        val a = Robolectric.buildActivity(ActivitySignUp::class.java).setup().get()
        type(a, R.id.etname to "Bilal", R.id.etEmail to "bilal@example.com", R.id.etPassword to "pw12345", R.id.etConfirmPassword to "pw12345")
        a.findViewById<View>(R.id.btnSignUp).performClick()
        TestSupport.waitFor { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals("Account created successfully", TestSupport.toast())
        assertEquals(ActivityLogin::class.java.name, next(a)!!.component!!.className)
    }

    @Test
    fun signUpRefusesMismatchAndTakenEmail() {
        val a = Robolectric.buildActivity(ActivitySignUp::class.java).setup().get()
        type(a, R.id.etname to "A", R.id.etEmail to "ayesha@example.com", R.id.etPassword to "x1", R.id.etConfirmPassword to "x2")
        a.findViewById<View>(R.id.btnSignUp).performClick()
        // A mismatch is caught locally and at once; a taken email is reported only after the
        // server answers, hence the wait below.
        assertEquals("Passwords do not match", TestSupport.toast())
        type(a, R.id.etConfirmPassword to "x1")
        a.findViewById<View>(R.id.btnSignUp).performClick()
        TestSupport.waitFor { TestSupport.toast() == "Email already registered" }
        assertNull(next(a))
    }

    @Test
    fun profileShowsUserAndLogsOut() {
        TestSupport.signIn()
        val f = TestSupport.host(ProfileFragment())
        val host = f.requireActivity()
        assertEquals("Ayesha Khan", f.requireView().findViewById<TextView>(R.id.tvUserName).text.toString())
        assertEquals("ayesha@example.com", f.requireView().findViewById<TextView>(R.id.tvUserEmail).text.toString())
        f.requireView().findViewById<View>(R.id.cvLogout).performClick()
        TestSupport.waitFor { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(ActivityVisitor::class.java.name, next(host)!!.component!!.className)
        assertTrue(!MySharedPref.IsUserLoggedIn())
    }
}
