package app.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.fragment.CommodityUseDetailFragment
import com.zalterio.vbook.activity.CommodityDetailActivity

/**
 * The instruction-type pages of the goods page, one per tab.
 */
class CommodityUseAdapter(private val activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private var count = 0

    fun setCount(count: Int) {
        this.count = count
    }

    override fun getItemCount(): Int = count

    /**
     * Each page lists the goods' instructions of its tab's type (the instruction type's id).
     */
    override fun createFragment(position: Int): Fragment {
        val model = (activity as? CommodityDetailActivity)?.viewModel
        val types = model?.commodityData?.value?.data?.instruc_types ?: model?.threeLevelData?.value?.data?.instruc_types
        return CommodityUseDetailFragment.createFragment(types?.getOrNull(position)?.id ?: position)
    }
}
