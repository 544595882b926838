/*
 * Shows one carrier order's logistics in two tabs. startActivity packs the tab, ids, code and
 * status into extras, and configToolbar reads them back into fields and sets the title. initData
 * creates the presenter and requests the detail for oid, so oid must already be read by then. The
 * pager is built only when refreshUI receives the model; it adds the details and documents
 * fragments and then selects the requested tab.
 */
package com.dordavex.orders.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.orders.R;
import com.dordavex.orders.adapter.LogisticsPagerAdapter;
import com.dordavex.orders.contract.LogisticsDetailContract;
import com.dordavex.orders.model.LogisticsDetailModel;
import com.dordavex.orders.presenter.LogisticsDetailPresenter;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * 运单物流：物流详情 / 单据（查看驳回理由、重传材料）
 */
public class LogisticsActivity extends BaseActivity<LogisticsDetailPresenter> implements LogisticsDetailContract.View {
    private SlidingTabLayout stb;
    private ViewPager viewPager;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {"物流详情", "单据"};
    private int tab;
    private String oid;
    private String cid;
    private String code;
    private String status;

    /**
     * @param tab 0 物流详情，1 单据
     */
    public static void startActivity(Context context, int tab, String carrierOrderId, String customerOrderCode,
                                     String carrierOrderCode, String status) {
        // These extra keys must match the ones read in configToolbar; carrierOrderId travels under
        // "id", not "carrierOrderId".
        context.startActivity(new Intent(context, LogisticsActivity.class)
                .putExtra("tab", tab)
                .putExtra("id", carrierOrderId)
                .putExtra("cid", customerOrderCode)
                .putExtra("code", carrierOrderCode)
                .putExtra("status", status));
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        // A missing extra falls back to tab 0, the logistics details page.
        tab = getIntent().getIntExtra("tab", 0);
        oid = getIntent().getStringExtra("id");
        cid = getIntent().getStringExtra("cid");
        code = getIntent().getStringExtra("code");
        status = getIntent().getStringExtra("status");
        // With cid "A1" and code "B2" the title reads "客单号A1(运单号B2)"; a null or empty cid shows
        // only the carrier order code.
        toolbar.setTitle(TextUtils.isEmpty(cid) ? code : "客单号" + cid + "(运单号" + code + ")");
    }

    @Override
    public int getContentView() {
        return R.layout.activity_logistics;
    }

    @Override
    protected void initView() {
        stb = findViewById(R.id.stb);
        viewPager = findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        super.initData();
        // The request uses oid, which configToolbar read from the intent.
        mPresenter = new LogisticsDetailPresenter(this);
        mPresenter.getLogisticsDetail(oid);
    }

    @Override
    public void refreshUI(LogisticsDetailModel model) {
        // A null model leaves the pager with no adapter and no tabs.
        if (model != null) {
            // The details tab gets the vehicle number, driver name and event list; the documents
            // tab gets the order id and status.
            mFragments.add(LogisticsDetailFragment.getInstance(model.getVehicleNo(), model.getDriverName(), model.getEventList()));
            mFragments.add(LogisticsPictureFragment.getInstance(oid, status));
            viewPager.setAdapter(new LogisticsPagerAdapter(getSupportFragmentManager(), mTitles, mFragments));
            stb.setViewPager(viewPager);
            // The extra's index, 0 for details or 1 for documents, selects the opening page.
            stb.setCurrentTab(tab);
        }
    }
}
