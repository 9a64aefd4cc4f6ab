/*
 * Sets up a vertical RecyclerView and fills it with the seasons fetched through
 * RetrofitClient.apiInterface.getSeasons. The adapter is attached only when the reply arrives, so
 * the list stays blank until then.
 */
package com.calbevio.com.pk.Ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calbevio.com.pk.Adapters.AdapterSeasons
import com.calbevio.com.pk.Model.ModelSeasonItem
import com.calbevio.com.pk.Model.RetrofitClient
import com.calbevio.com.pk.R
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * All seasons from the server; a tap opens the season screen.
 */
class ActivitySeasonsViewMore : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_seasons_view_more)
        findViewById<ImageView>(R.id.ivBackArrow).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.rvSeasons)
        list.layoutManager = LinearLayoutManager(this)
        RetrofitClient.apiInterface.getSeasons().enqueue(object : Callback<List<ModelSeasonItem>> {
            override fun onResponse(call: Call<List<ModelSeasonItem>>, response: Response<List<ModelSeasonItem>>) {
                // Retrofit gives a null body for a non-2xx status, so such a reply shows an empty
                // list with no message. Only a call that fails outright, such as one with no
                // connection, reaches onFailure.
                list.adapter = AdapterSeasons(response.body() ?: emptyList(), this@ActivitySeasonsViewMore)
            }

            override fun onFailure(call: Call<List<ModelSeasonItem>>, t: Throwable) {
                Toast.makeText(this@ActivitySeasonsViewMore, "Network Error", Toast.LENGTH_SHORT).show()
            }
        })
    }
}
