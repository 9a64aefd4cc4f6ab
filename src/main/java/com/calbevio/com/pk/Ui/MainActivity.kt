/*
 * Hosts the app's sections behind a bottom navigation bar and shows one fragment at a time in
 * nav_host_fragment. onCreate loads HomeFragment first. Each selection creates a fresh fragment
 * for its section and replaces the current one, so a section's state is not kept between switches.
 */
package com.calbevio.com.pk.Ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.calbevio.com.pk.Fragments.DownloadFragment
import com.calbevio.com.pk.Fragments.FragmentChat
import com.calbevio.com.pk.Fragments.HomeFragment
import com.calbevio.com.pk.Fragments.PrivateChannelFragment
import com.calbevio.com.pk.Fragments.ProfileFragment
import com.calbevio.com.pk.R
import com.calbevio.com.pk.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Load the default fragment (HomeFragment)
        loadFragment(HomeFragment())

        // Handle item selection
        binding.bottomNav.setOnItemSelectedListener { item ->
            when (item.itemId) {
                R.id.nav_home -> loadFragment(HomeFragment())
                R.id.nav_private -> loadFragment(PrivateChannelFragment())
                R.id.nav_download -> loadFragment(DownloadFragment())
                R.id.nav_chat -> loadFragment(FragmentChat())
                R.id.nav_profile -> loadFragment(ProfileFragment())
            }
            // Returning true marks the tapped item as selected, even for an id the when does not
            // match.
            true
        }
    }

    private fun loadFragment(fragment: Fragment) {
        // replace is committed without addToBackStack, so Back leaves the activity instead of
        // stepping through earlier sections.
        supportFragmentManager.beginTransaction()
            .replace(R.id.nav_host_fragment, fragment)
            .commit()
    }
}
