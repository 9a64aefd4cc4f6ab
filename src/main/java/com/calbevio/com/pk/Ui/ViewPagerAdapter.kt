package com.calbevio.com.pk.Ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.calbevio.com.pk.Fragments.DownloadFragment
import com.calbevio.com.pk.Fragments.FragmentChat
import com.calbevio.com.pk.Fragments.HomeFragment
import com.calbevio.com.pk.Fragments.PrivateChannelFragment
import com.calbevio.com.pk.Fragments.ProfileFragment

class ViewPagerAdapter(fragmentActivity: FragmentActivity) : FragmentStateAdapter(fragmentActivity) {

    /**
     * Page positions 0 to 4 follow this order.
     */
    private val fragments = listOf(
        ::HomeFragment,
        ::PrivateChannelFragment,
        ::DownloadFragment,
        ::FragmentChat,
        ::ProfileFragment
    )

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment {
        // Hands out a new fragment on each call, as the pager asks again after removing a page. A
        // position outside 0 to 4 throws IndexOutOfBoundsException.
        return fragments[position]()
    }
}
