/*
 * Sets up the home tab: a horizontal seasons list, a view-more link to ActivitySeasonsViewMore,
 * and one getSeasons request each time the view is created. The reply may arrive after the view is
 * gone. So the success callback reads the binding from _binding, which onDestroyView clears, and
 * the failure toast checks isAdded.
 */
package com.calbevio.com.pk.Fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.calbevio.com.pk.Adapters.AdapterSeasons
import com.calbevio.com.pk.Model.ModelSeasonItem
import com.calbevio.com.pk.Model.RetrofitClient
import com.calbevio.com.pk.Ui.ActivitySeasonsViewMore
import com.calbevio.com.pk.databinding.FragmentHomeBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Home tab: the seasons from the server in rvAllSeasons; "view more" opens all seasons.
 */
class HomeFragment : Fragment() {
    /**
     * Holds the binding only between onCreateView and onDestroyView; null means the view is gone.
     */
    private var _binding: FragmentHomeBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentHomeBinding.inflate(inflater, container, false)
        _binding = binding
        binding.rvAllSeasons.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.viewMoreSeasons.setOnClickListener {
            startActivity(Intent(requireContext(), ActivitySeasonsViewMore::class.java))
        }
        // Enqueued asynchronously; on Android, Retrofit delivers both callbacks on the main
        // thread.
        RetrofitClient.apiInterface.getSeasons().enqueue(object : Callback<List<ModelSeasonItem>> {
            override fun onResponse(call: Call<List<ModelSeasonItem>>, response: Response<List<ModelSeasonItem>>) {
                val b = _binding ?: return
                // A null body, as Retrofit gives for an error status, yields an empty list.
                b.rvAllSeasons.adapter = AdapterSeasons(response.body() ?: emptyList(), requireContext())
            }

            override fun onFailure(call: Call<List<ModelSeasonItem>>, t: Throwable) {
                if (isAdded) Toast.makeText(requireContext(), "Network Error", Toast.LENGTH_SHORT).show()
            }
        })
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
