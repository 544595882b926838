/*
 * Hosts the qualifications screen. initView reads the "flag" extra, subscribes to bus events for
 * this class and creates the presenter, which loads the carrier detail. The presenter answers
 * through refreshUi, which swaps either the commit fragment or the detail fragment into R.id.fl
 * depending on the audit status. The detail fragment's resubmit button switches to the commit
 * fragment with the same model. A bus event or a new intent triggers another load.
 */
package com.dordavex.mine.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.dordavex.basemodule.AppConstants;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.basemodule.utils.CommonUtils;
import com.dordavex.mine.R;
import com.dordavex.mine.contract.MyQualificationsContract;
import com.dordavex.mine.presenter.MyQualificationsPresenter;

import io.reactivex.functions.Consumer;

public class MyQualificationsActivity extends BaseActivity<MyQualificationsPresenter> implements MyQualificationsContract.View {
    /**
     * Stays -1 when no flag was passed. Any other value makes back navigation open the home screen
     * before this activity finishes.
     */
    private int mFlag = -1;

    @SuppressLint("CheckResult")
    private void call() {
        // The dial request's disposable goes through addDisposable, the same way as the bus
        // subscription.
        addDisposable(CommonUtils.callPhone(this, AppConstants.getServicePhone()));
    }

    private void gotoMainActivity() {
        ReflectUtils.navigationToHome(this,0);
    }

    private void gotoMyQualificationsCommitFragment(CompanyCarrierDetailModel model) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MyQualificationsCommitFragment fragment = MyQualificationsCommitFragment.newInstance(model);
        // commitAllowingStateLoss lets the swap go through even if the presenter answers after the
        // activity state has been saved, where a plain commit would throw.
        transaction.replace(R.id.fl, fragment, "commit")
                .commitAllowingStateLoss();
    }

    private void gotoMyQualificationsDetailFragment(CompanyCarrierDetailModel model) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        MyQualificationsDetailFragment fragment = MyQualificationsDetailFragment.newInstance(model);
        transaction.replace(R.id.fl, fragment, "detail").commitAllowingStateLoss();
        // The callback is set right after an asynchronous commit, so it is in place before the
        // user can tap the fragment's button.
        fragment.setOnClick(new MyQualificationsDetailFragment.Callback() {
            @Override
            public void onClick() {
                gotoMyQualificationsCommitFragment(model);
                // Clearing it drops the replaced detail fragment's reference to this activity's
                // closure and stops a second tap from switching again.
                fragment.setOnClick(null);
            }
        });
    }

    private void initBundle() {
        // A missing extra gives -1, the same value that startActivity(activity) passes.
        mFlag = getIntent().getIntExtra("flag", -1);
    }

    private void initBus() {
        // Any MyQualificationsActivity event posted to the bus reloads the data. The error
        // consumer ignores failures.
        addDisposable(RxBus.getInstanceBus().doSubscribe(MyQualificationsActivity.class, new Consumer<MyQualificationsActivity>() {
                    @Override
                    public void accept(MyQualificationsActivity subscribe) throws Exception {
                        mPresenter.net();
                    }
                },
                new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    private void initNet() {
        // Bus events and onNewIntent both call mPresenter, so they rely on initView having created
        // it here.
        mPresenter = new MyQualificationsPresenter(this);
        mPresenter.net();
    }

    public static void startActivity(@NonNull Activity activity) {
        startActivity(activity, -1);
    }

    public static void startActivity(@NonNull Activity activity, int flag) {
        Intent intent = new Intent(activity, MyQualificationsActivity.class);
        intent.putExtra("flag", flag);
        activity.startActivity(intent);
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setLeftIconVisible(true)
                .setTitle("我的资质")
                .setRightIconVisible(true)
                .setRightIcon(R.drawable.common_icon_custom_service);
        toolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setOnRightIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                call();
            }
        });
    }

    @Override
    public int getContentView() {
        return R.layout.minemodule_activity_my_qualification;
    }

    @Override
    protected void initView() {
        // The flag is read first. The bus only touches mPresenter when an event arrives, which
        // happens after initNet has set it.
        initBundle();
        initBus();
        initNet();
    }

    @Override
    public void onBackPressed() {
        // For example, a launch with flag 1 goes home on back and then still finishes through
        // super.
        if (mFlag != -1) {
            gotoMainActivity();
        }
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch that reuses this instance reloads the data instead of recreating the screen.
        mPresenter.net();
    }

    @Override
    public void refreshUi(CompanyCarrierDetailModel model) {
        // Status 3 goes straight to the commit form. Every other value goes to the detail
        // fragment, which handles 0 to 2 itself and shows a toast for anything else.
        if (model.getAuditStatus() == 3) {
            gotoMyQualificationsCommitFragment(model);
        } else {
            gotoMyQualificationsDetailFragment(model);
        }
    }
}
