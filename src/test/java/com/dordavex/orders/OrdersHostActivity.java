package com.dordavex.orders;

import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.orders.view.UnfinishedFragment;

/**
 * Test host for UnfinishedFragment, the waybill tab of the home screen (which is not written yet).
 */
public class OrdersHostActivity extends BaseActivity {

    /**
     * Reuses the upload layout for its R.id.fl container.
     */
    @Override
    public int getContentView() {
        return R.layout.ordersmodule_activity_upload;
    }

    @Override
    protected void initView() {
        // commitNow attaches the fragment before launch returns, so pageOf can find it in R.id.fl
        // at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl, new UnfinishedFragment()).commitNow();
    }

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        toolbar.setToolbarVisible(false);
    }
}
