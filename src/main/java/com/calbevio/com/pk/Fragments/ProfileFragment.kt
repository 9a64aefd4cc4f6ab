/*
 * Shows the user stored in MySharedPref and logs them out. Without a stored user it only shows a
 * toast and returns the unfilled layout. Logout sends the user's id to the server. Any response,
 * success or error status, clears the stored user. If the fragment is still attached, it then
 * opens ActivityVisitor as a new task with the back stack cleared.
 */
package com.calbevio.com.pk.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.calbevio.com.pk.Model.ModelLogoutResponse
import com.calbevio.com.pk.Model.RetrofitClient
import com.calbevio.com.pk.Ui.ActivityVisitor
import com.calbevio.com.pk.Util.MySharedPref
import com.calbevio.com.pk.databinding.FragmentProfileBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Profile tab: the stored user's name and email, and logout.
 */
class ProfileFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentProfileBinding.inflate(inflater, container, false)
        val user = MySharedPref.userModel
        if (user == null) {
            Toast.makeText(requireContext(), "Please Login First", Toast.LENGTH_SHORT).show()
            return binding.root
        }
        binding.tvUserName.text = user.username
        binding.tvUserEmail.text = user.email
        binding.cvLogout.setOnClickListener {
            RetrofitClient.apiInterface.logout(user.id).enqueue(object : Callback<ModelLogoutResponse> {
                override fun onResponse(call: Call<ModelLogoutResponse>, response: Response<ModelLogoutResponse>) {
                    // Cleared before the isAdded check, so the stored user is gone even when the
                    // screen has already closed.
                    MySharedPref.clear()
                    if (!isAdded) return
                    Toast.makeText(requireContext(), response.body()?.message ?: "Logged out", Toast.LENGTH_SHORT).show()
                    // NEW_TASK with CLEAR_TASK drops every activity of the task, so Back can't
                    // return to the signed-in screens.
                    startActivity(Intent(requireContext(), ActivityVisitor::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                }

                // A failed call leaves the stored user in place.
                override fun onFailure(call: Call<ModelLogoutResponse>, t: Throwable) {
                    if (isAdded) Toast.makeText(requireContext(), "Network Error", Toast.LENGTH_SHORT).show()
                }
            })
        }
        return binding.root
    }
}
