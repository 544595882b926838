/*
 * Serves a fixed list of fragments to a ViewPager, taking each tab's title from the array at the
 * same index. The public constructor uses BEHAVIOR_SET_USER_VISIBLE_HINT; subclasses can pass
 * another behavior through the protected constructor.
 */
package com.dordavex.basemodule.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager + 标签页的 Fragment 适配器；页面靠 setUserVisibleHint 得知自己是否为当前页
 */
public class TabPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> mFragments;
    private final String[] mTitles;

    public TabPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        this(fm, BEHAVIOR_SET_USER_VISIBLE_HINT, fragments, titles);
    }

    protected TabPagerAdapter(FragmentManager fm, int behavior, List<? extends Fragment> fragments, String[] titles) {
        super(fm, behavior);
        mFragments = fragments;
        mTitles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes only from the fragment list, so titles needs at least as many entries,
        // or getPageTitle throws ArrayIndexOutOfBoundsException.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
