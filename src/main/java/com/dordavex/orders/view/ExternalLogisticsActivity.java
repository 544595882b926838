/*
 * Shows the logistics record for one order in two tabs: an event timeline and a page of documents.
 * configToolbar reads the id and cid intent extras. initData then passes the id to
 * ExternalLogisticsDetailPresenter, and the presenter delivers the loaded model back through
 * refreshUI. refreshUI builds both fragments and binds them to the ViewPager and SlidingTabLayout.
 */
package com.dordavex.orders.view;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.orders.R;
import com.dordavex.orders.adapter.LogisticsPagerAdapter;
import com.dordavex.orders.contract.ExternalLogisticsDetailContract;
import com.dordavex.orders.model.ExternalLogisticsDetailModel;
import com.dordavex.orders.presenter.ExternalLogisticsDetailPresenter;

import java.util.ArrayList;

public class ExternalLogisticsActivity extends BaseActivity<ExternalLogisticsDetailPresenter> implements ExternalLogisticsDetailContract.View {
    private SlidingTabLayout stb;
    private ViewPager viewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * Tab titles, matched by index to the fragments refreshUI adds: the event timeline first, the
     * documents second.
     */
    private final String[] mTitles = {"物流详情", "单据"};
    private String oid;
    private String cid;

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        oid = getIntent().getStringExtra("id");
        cid = getIntent().getStringExtra("cid");
        toolbar.setTitle(cid + "物流详情");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void initData() {
        super.initData();

        // Uses oid, which configToolbar fills from the intent, so configToolbar has to run before
        // initData for the request to carry the order id.
        mPresenter = new ExternalLogisticsDetailPresenter(this);
        mPresenter.getExternalLogisticsDetail(oid);

    }

    @Override
    protected void initView() {
        stb = findViewById(R.id.stb);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    public void refreshUI(ExternalLogisticsDetailModel t) {
        // A null model leaves the pager without an adapter, so no tabs appear.
        if (t != null) {
            mFragments.add(ExternalLogisticsDetailFragment.getInstance(t.getVehicleNo(), t.getEventList()));
            mFragments.add(ExternalLogisticsPictureFragment.getInstance(t.getTicketList()));
            viewPager = (ViewPager) findViewById(R.id.viewpager);
            LogisticsPagerAdapter adapter = new LogisticsPagerAdapter(getSupportFragmentManager(), mTitles, mFragments);
            viewPager.setAdapter(adapter);
            stb.setViewPager(viewPager);
        }

    }
}
