package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.fragment.CommodityUseDetailFragment

/**
 * The instruction-type pages of the goods page, one per tab.
 */
class CommodityUseAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private var count = 0

    fun setCount(count: Int) {
        this.count = count
    }

    override fun getItemCount(): Int = count

    override fun createFragment(position: Int): Fragment = CommodityUseDetailFragment.createFragment(position)
}
