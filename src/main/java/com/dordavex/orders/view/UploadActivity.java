/*
 * Opens an order upload screen that hosts either an edit or a non-edit upload fragment for one
 * order id and order type, both passed as intent extras set by startActivity.
 */
package com.dordavex.orders.view;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.BaseFragment;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.constants.OrderTypeEnum;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.InitRoadSdkMsg;
import com.dordavex.orders.R;
import com.dordavex.orders.presenter.UploadPresenter;

public class UploadActivity extends BaseActivity<UploadPresenter> {


    @Override
    public int getContentView() {
        return R.layout.ordersmodule_activity_upload;
    }

    public static void startActivity(AppCompatActivity activity, boolean isEdit, String orderNoId,OrderTypeEnum type) {
        Intent intent = new Intent(activity,UploadActivity.class);
        intent.putExtra("id",orderNoId);
        intent.putExtra("isEdit",isEdit);
        intent.putExtra("orderType", type.getType());
        activity.startActivity(intent);
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {

    }

    @Override
    protected void initView() {
        // Posts InitRoadSdkMsg before the fragment is created.
        RxBus.getInstanceBus().post(new InitRoadSdkMsg());
        Intent intent = getIntent();
        BaseFragment fragment;
        // A missing isEdit extra counts as true, and a missing orderType falls back to
        // OrderTypeEnum.Y.
        if (intent.getBooleanExtra("isEdit", true)) {
            fragment=UploadEditFragment.newInstance(intent.getStringExtra("id"), OrderTypeEnum.valueOfEnum(intent.getIntExtra("orderType", OrderTypeEnum.Y.getType())));

        } else {
            fragment= UploadEditNoFragment.newInstance(intent.getStringExtra("id"), OrderTypeEnum.valueOfEnum(intent.getIntExtra("orderType", OrderTypeEnum.Y.getType())));
        }
        // commitNow adds the fragment synchronously, so it is attached before configToolbar hands
        // it the activity toolbar; this activity's own configToolbar leaves the toolbar to the
        // fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl,  fragment).commitNow();
        fragment.configToolbar(mCustomToolbar);
    }

    @Override
    public void onBackPressed() {
        // Back sets RESULT_CANCELED for the caller before the default back handling runs.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

}
