/*
 * Offers three ways forward from the visitor screen: browse as a guest in MainActivity, sign in
 * through ActivityLogin, or sign up through ActivitySignUp. None of the buttons finishes this
 * activity, so Back returns here.
 */
package com.calbevio.com.pk.Ui

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.calbevio.com.pk.Interfaces.ApiInterFace
import com.calbevio.com.pk.Model.RetrofitClient
import com.calbevio.com.pk.Util.UtilAnimation
import com.calbevio.com.pk.databinding.ActivityVisitorBinding

class ActivityVisitor : AppCompatActivity() {

    private lateinit var binding: ActivityVisitorBinding
    private var utilAnimation: UtilAnimation? = null
    private var apiInterFace: ApiInterFace? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVisitorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        utilAnimation = UtilAnimation(this)
        // Takes the interface from RetrofitClient instead of building its own client.
        apiInterFace = RetrofitClient.apiInterface

        // Guest browsing opens the main screen without checking login state.
        binding.ExploreAsVisitor.setOnClickListener {
            val intent = Intent(this, MainActivity::class.java)
            startActivity(intent)
        }

        binding.btnSignIn.setOnClickListener {
            val intent = Intent(this, ActivityLogin::class.java)
            startActivity(intent)
        }

        binding.tvSignUp.setOnClickListener {
            val intent = Intent(this, ActivitySignUp::class.java)
            startActivity(intent)
        }
    }
}
