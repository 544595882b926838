/*
 * Pager adapter for the two logistics tabs. It passes BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so
 * only the visible page's fragment reaches the resumed state.
 */
package com.dordavex.orders.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dordavex.basemodule.adapter.TabPagerAdapter;

import java.util.ArrayList;

/**
 * 物流详情 / 单据 两个标签页（只有当前页处于 resumed）
 */
public class LogisticsPagerAdapter extends TabPagerAdapter {

    public LogisticsPagerAdapter(FragmentManager fm, String[] titles, ArrayList<Fragment> fragments) {
        // The super constructor takes fragments before titles, which is the reverse of this
        // constructor's parameter order.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragments, titles);
    }
}
