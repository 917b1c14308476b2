/*
 * Feeds a fixed list of controllers to a ViewPager2 as fragments, one page per element, in list
 * order.
 */
package app.pager

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.base.ToolbarController

class FragmentListAdapter(
    fa: FragmentActivity,
    private val fragments: List<ToolbarController>
) : FragmentStateAdapter(fa) {

    /**
     * Returns the stored instance for that position rather than building a new fragment.
     */
    override fun createFragment(position: Int): Fragment = fragments[position]
    override fun getItemCount() = fragments.size
}
