/*
 * Hosts two tabs, a feedback form and the feedback history, in a ViewPager bound to a
 * SlidingTabLayout, with a toolbar icon that calls customer service through CommonUtils.callPhone.
 * Both fragments are created once in initView and kept in fields, so the page listener can reach
 * the history fragment.
 */
package com.dordavex.mine.view;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.mine.R;

import java.util.ArrayList;

public class FeedBackActivity extends BaseActivity {

    private SlidingTabLayout stb;
    private ViewPager viewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Titles match mFragments by index: 0 is the form and 1 is the history.
     */
    private final String[] mTitles = {"反馈", "历史反馈"};
    private AddFeedbackFragment sendFeedbackFragment;
    private HistoryFeedbackFragment historyFeedbackFragment;

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setTitle("我要反馈")
                .setRightIcon(R.drawable.common_icon_custom_service_white)
                .setOnRightIconClickListener(view -> CommonUtils.callPhone(this, AppConstants.getServicePhone()));
    }

    @Override
    public int getContentView() {
        return R.layout.activity_feed_back;
    }

    @Override
    protected void initView() {
        stb = findViewById(R.id.stb);
        viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // position is the index of the leftmost visible page, so with two pages it is 1
                // only when the history page fills the view. Each such scroll callback reloads the
                // history.
                if (1 == position) {
                    if (historyFeedbackFragment != null) {
                        historyFeedbackFragment.refreshData();
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        sendFeedbackFragment = new AddFeedbackFragment();
        historyFeedbackFragment = new HistoryFeedbackFragment();
        mFragments.add(sendFeedbackFragment);
        mFragments.add(historyFeedbackFragment);

        // The tab layout builds its pager adapter from these titles and fragments, so their counts
        // must match.
        stb.setViewPager(viewPager, mTitles, this, mFragments);
    }

}
