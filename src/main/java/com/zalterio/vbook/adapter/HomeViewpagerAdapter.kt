package com.zalterio.vbook.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.fragment.AfterSalesFragment
import app.fragment.ExplainFragment
import app.fragment.PersonalFragment
import com.zalterio.vbook.fragment.ZalteRioHomeFragment

/**
 * The four pages of HomeActivity, in the order of R.array.home_bottom_title: home feed, tutorial
 * videos, after-sales and mine.
 */
class HomeViewpagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    /**
     * Part of every page id. [refresh] raises it, so the pager drops its pages and creates new
     * ones that load their data again (after login or logout).
     */
    private var generation = 0L

    override fun getItemCount(): Int = PAGE_COUNT

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> ZalteRioHomeFragment()
            1 -> ExplainFragment()
            2 -> AfterSalesFragment()
            else -> PersonalFragment()
        }
    }

    override fun getItemId(position: Int): Long = generation * PAGE_COUNT + position

    override fun containsItem(itemId: Long): Boolean =
        itemId >= generation * PAGE_COUNT && itemId < (generation + 1) * PAGE_COUNT

    /** Re-creates all pages. */
    fun refresh() {
        generation++
        notifyDataSetChanged()
    }

    companion object {
        const val PAGE_COUNT = 4
    }
}
