/*
 * Serves a fixed list of fragments to a ViewPager, one page per list entry.
 */
package com.dream.era.tools.prompter.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

internal class CommonViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Must be assigned before the pager reads the count; earlier access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var fragments: java.util.ArrayList<Fragment>

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        throw NullPointerException()
    }
}
