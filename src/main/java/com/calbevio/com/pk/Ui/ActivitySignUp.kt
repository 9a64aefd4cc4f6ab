/*
 * Checks the sign-up form locally, then posts name, email and password through
 * RetrofitClient.apiInterface.signUp behind UtilAnimation's loading dialog. The reply is handled
 * on the main thread. Any 2xx status counts as success and moves to ActivityLogin; an error status
 * shows RetrofitClient.errorMessage or a fixed fallback. Nothing about the user is stored here.
 */
package com.calbevio.com.pk.Ui

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.calbevio.com.pk.Model.ModelUserSignUpResponse
import com.calbevio.com.pk.Model.RetrofitClient
import com.calbevio.com.pk.R
import com.calbevio.com.pk.Util.UtilAnimation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Creates an account. Empty fields and mismatched passwords are refused on the spot; the
 * server's message is shown, and a created account goes on to sign in.
 */
class ActivitySignUp : AppCompatActivity() {
    private lateinit var utilAnimation: UtilAnimation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sign_up)
        utilAnimation = UtilAnimation(this)
        val name = findViewById<EditText>(R.id.etname)
        val email = findViewById<EditText>(R.id.etEmail)
        val password = findViewById<EditText>(R.id.etPassword)
        val confirm = findViewById<EditText>(R.id.etConfirmPassword)
        findViewById<Button>(R.id.btnSignUp).setOnClickListener {
            val n = name.text.toString().trim()
            val e = email.text.toString().trim()
            val p = password.text.toString()
            // The checks run in order, so an empty field is reported first even when the passwords
            // also differ; a blank confirm box, for example, gives "Please fill all fields" rather
            // than a mismatch.
            when {
                n.isEmpty() || e.isEmpty() || p.isEmpty() || confirm.text.isEmpty() ->
                    Toast.makeText(this, "Please fill all fields", Toast.LENGTH_SHORT).show()
                // The password is compared untrimmed with the confirm field, so "abc" and "abc "
                // count as different.
                p != confirm.text.toString() ->
                    Toast.makeText(this, "Passwords do not match", Toast.LENGTH_SHORT).show()
                else -> signUp(n, e, p)
            }
        }
    }

    private fun signUp(name: String, email: String, password: String) {
        utilAnimation.startLoadingAnimation()
        RetrofitClient.apiInterface.signUp(name, email, password).enqueue(object : Callback<ModelUserSignUpResponse> {
            override fun onResponse(call: Call<ModelUserSignUpResponse>, response: Response<ModelUserSignUpResponse>) {
                utilAnimation.endLoadingAnimation()
                // Only the status is checked, not the body, so a 2xx reply without a message still
                // goes on to ActivityLogin.
                if (response.isSuccessful) {
                    Toast.makeText(this@ActivitySignUp, response.body()?.message, Toast.LENGTH_SHORT).show()
                    startActivity(Intent(this@ActivitySignUp, ActivityLogin::class.java))
                    // Finishing drops the sign-up form from the back stack, so Back from
                    // ActivityLogin does not reopen it.
                    finish()
                } else {
                    val message = RetrofitClient.errorMessage(response)
                    Toast.makeText(this@ActivitySignUp, message ?: "Sign up failed", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onFailure(call: Call<ModelUserSignUpResponse>, t: Throwable) {
                utilAnimation.endLoadingAnimation()
                Toast.makeText(this@ActivitySignUp, "Network Error", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
