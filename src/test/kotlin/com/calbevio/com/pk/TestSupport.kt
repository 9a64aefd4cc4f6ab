package com.calbevio.com.pk

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.robolectric.Robolectric
import backend.StubServer
import com.calbevio.com.pk.Model.UserData
import com.calbevio.com.pk.Util.MySharedPref
import com.calbevio.com.pk.Utils.RemoteConfigHelper
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The stand-in server, started once per test JVM on a free port, and small waiting helpers. */
object TestSupport {
    val server: StubServer by lazy { StubServer().start() }

    /**
     * Points the app (its server, FCM and the token endpoint) at the stand-in server. The VM is named as a phone's is, so that Retrofit
     * delivers its callbacks on the main thread as it does on a device.
     */
    fun start() {
        System.setProperty("java.vm.name", "Dalvik")
        RemoteConfigHelper.baseUrl = server.baseUrl
        RemoteConfigHelper.googleApis = server.baseUrl
        server.unsubscribe(user.id)
        // The store outlives a test in this JVM: put back the seeded key and token.
        val store = FirebaseFirestore.getInstance()
        store.collection("decode").document("toXiIgD6q4tkNhGrwtMb").set(mapOf("key" to "c4lb3v10-k3y-016"))
        store.collection("tokenadmin").document("t7NS98z0F63X7W8kYFla").set(mapOf("token" to "admin-device-token-0001"))
    }

    val user = UserData(email = "ayesha@example.com", id = 7, username = "Ayesha Khan", device_token = "user-token-7")

    fun signIn() { MySharedPref.userModel = user }

    /** Runs the main looper until the condition holds, letting background calls finish. */
    fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        assertTrue("condition not met in time", condition())
    }

    /** Adds the fragment to a plain host activity, as MainActivity hosts its tabs. */
    fun <T : Fragment> host(fragment: T): T {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return fragment
    }

    /** Removes the fragment, as leaving its screen does. */
    fun leave(f: Fragment) = f.parentFragmentManager.beginTransaction().remove(f).commitNow()

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
