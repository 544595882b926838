/*
 * Pager adapter for the logistics tabs that uses TabPagerAdapter's constructor without a behavior
 * flag. It takes titles before fragments and passes them to super in the reverse order.
 */
package com.renmenex.thor.dispatchmodule.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dordavex.basemodule.adapter.TabPagerAdapter;

import java.util.ArrayList;

/**
 * 物流详情页：物流详情 / 单据 两个 Tab
 */
public class LogisticsPagerAdapter extends TabPagerAdapter {

    public LogisticsPagerAdapter(FragmentManager fm, String[] titles, ArrayList<Fragment> fragments) {
        super(fm, fragments, titles);
    }
}
