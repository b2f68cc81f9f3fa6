/*
 * Supplies a ViewPager with the fragments of a list given at construction; each position maps to
 * the same list index and the page count is the list size.
 */
package com.solmerex.www.electriccloudapp.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** 引导页的 Fragment 适配器 */
public class MyFragmentPageAdapter extends FragmentPagerAdapter {
    /**
     * The caller's list is kept as it is, so its order sets the page order.
     */
    private final List<Fragment> list;

    public MyFragmentPageAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
