package com.welleto.aiteam.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.welleto.aiteam.common.TabItems
import com.welleto.aiteam.ui.GatherFragment
import com.welleto.aiteam.ui.HomeFragment
import com.welleto.aiteam.ui.ImpactsFragment
import com.welleto.aiteam.ui.InsightsFragment
import com.welleto.aiteam.ui.SettingsActivity

/**
 * Pages of MainActivity's tabs, one fragment per tab. Only the current page is resumed, and
 * setPrimaryItem calls setMenuVisibility, which starts the fragments' polling.
 */
class TabPagerAdapter(fragmentManager: FragmentManager, private val tabCount: Int) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int {
        return tabCount
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            TabItems.homeIndex -> HomeFragment()
            TabItems.impactsIndex -> ImpactsFragment()
            TabItems.playerStatusIndex -> GatherFragment()
            TabItems.insightsIndex -> InsightsFragment()
            else -> SettingsActivity.SettingsFragment()
        }
    }
}
