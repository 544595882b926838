/*
 * Shows the logistics detail of one demand order in two tabs: its event list and its ticket
 * pictures. configToolbar stores the order id and the optional customer code from the intent, and
 * initData sends that id to the presenter. When the presenter calls refreshUI with the result, it
 * sets the toolbar title, builds both tab fragments and links the ViewPager to the sliding tab
 * bar. A null result leaves the screen without tabs.
 */
package com.renmenex.thor.dispatchmodule.view;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.renmenex.thor.dispatchmodule.R;
import com.renmenex.thor.dispatchmodule.adapter.LogisticsPagerAdapter;
import com.renmenex.thor.dispatchmodule.contract.DispatchLogisticsDetailContract;
import com.renmenex.thor.dispatchmodule.presenter.DispatchLogisticsDetailPresenter;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.model.dispatch_model.LogisticsDetailModel;

import java.util.ArrayList;

/**
 * 物流详情Activity
 */
public class DispatchLogisticsActivity extends BaseActivity<DispatchLogisticsDetailPresenter>
        implements DispatchLogisticsDetailContract.View {

    private SlidingTabLayout stb;
    private ViewPager viewPager;
    /**
     * Titles follow the order in which refreshUI adds the fragments.
     */
    private final String[] mTitles = {"物流详情", "单据"};
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private String oid;
    /**
     * Optional customer code from the "cid" extra; refreshUI checks whether it is empty to choose
     * the title format.
     */
    private String cid;
    private CustomToolbar customToolbar;

    @Override
    public void configToolbar(CustomToolbar customToolbar) {
        oid = getIntent().getStringExtra("id");
        cid = getIntent().getStringExtra("cid");
        this.customToolbar = customToolbar;
    }

    @Override
    public int getContentView() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new DispatchLogisticsDetailPresenter(this);
        mPresenter.getLogisticsDetail(oid);
    }

    @Override
    protected void initView() {
        stb = (SlidingTabLayout) findViewById(R.id.stb);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void refreshUI(LogisticsDetailModel data) {
        if (data != null) {
            // Without a customer code the title is the demand order code alone; with one, both
            // codes are joined into a single title.
            if (TextUtils.isEmpty(cid)) {
                customToolbar.setTitle(data.getDemandOrderCode());
            } else {
                customToolbar.setTitle("客单号" + cid + "(禾川单号" + data.getDemandOrderCode() + ")");
            }
            // Fragments are appended to the same list, so a second refreshUI call would add a
            // second pair.
            mFragments.add(LogisticsDetailFragment.getInstance(data.getEventList()));
            mFragments.add(LogisticsPictureFragment.getInstance(data.getTicketList()));

            viewPager = (ViewPager) findViewById(R.id.viewpager);
            LogisticsPagerAdapter mPagerAdapter = new LogisticsPagerAdapter(getSupportFragmentManager(), mTitles, mFragments);
            viewPager.setAdapter(mPagerAdapter);
            // Bound after the adapter is set, so the tab bar can read the page titles.
            stb.setViewPager(viewPager);
        }
    }
}
