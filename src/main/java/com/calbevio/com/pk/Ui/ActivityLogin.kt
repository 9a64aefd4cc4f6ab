/*
 * Reads email and password from the form and refuses empty input on the spot. Otherwise it posts
 * both through RetrofitClient.apiInterface.login while UtilAnimation's loading dialog covers the
 * screen. Retrofit runs the call off the main thread and delivers the result to the callback on
 * it, so the toasts and the switch of activity touch the UI directly. Success, refusal and network
 * failure each dismiss the dialog first.
 */
package com.calbevio.com.pk.Ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.calbevio.com.pk.Model.ModelUserResponse
import com.calbevio.com.pk.Model.RetrofitClient
import com.calbevio.com.pk.R
import com.calbevio.com.pk.Util.MySharedPref
import com.calbevio.com.pk.Util.UtilAnimation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Signs in with email and password. The server's user_data is stored in MySharedPref, then
 * MainActivity opens; a refusal shows the server's message.
 */
class ActivityLogin : AppCompatActivity() {
    /**
     * Set in onCreate before the click listener exists, because signIn reads it and lateinit
     * throws if it is read before it is set.
     */
    private lateinit var utilAnimation: UtilAnimation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        utilAnimation = UtilAnimation(this)
        val email = findViewById<EditText>(R.id.etEmail)
        val password = findViewById<EditText>(R.id.etPassword)
        findViewById<Button>(R.id.btnSIgnIn).setOnClickListener {
            val e = email.text.toString().trim()
            val p = password.text.toString()
            if (e.isEmpty() || p.isEmpty()) {
                Toast.makeText(this, "Please enter email and password", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            signIn(e, p)
        }
    }

    private fun signIn(email: String, password: String) {
        utilAnimation.startLoadingAnimation()
        RetrofitClient.apiInterface.login(email, password).enqueue(object : Callback<ModelUserResponse> {
            override fun onResponse(call: Call<ModelUserResponse>, response: Response<ModelUserResponse>) {
                utilAnimation.endLoadingAnimation()
                val body = response.body()
                // Both checks are needed: a 2xx reply can still have no parsed body, and that case
                // falls to the error branch.
                if (response.isSuccessful && body != null) {
                    MySharedPref.userModel = body.user_data
                    Toast.makeText(this@ActivityLogin, body.message, Toast.LENGTH_SHORT).show()
                    startActivity(Intent(this@ActivityLogin, MainActivity::class.java))
                    // Finishing removes this screen from the back stack, so Back from MainActivity
                    // does not return to the login form.
                    finish()
                } else {
                    val message = RetrofitClient.errorMessage(response)
                    Toast.makeText(this@ActivityLogin, message ?: "Sign in failed", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ModelUserResponse>, t: Throwable) {
                utilAnimation.endLoadingAnimation()
                Toast.makeText(this@ActivityLogin, "Network Error", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
