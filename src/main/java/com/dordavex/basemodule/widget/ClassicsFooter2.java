/*
 * Serves as a load-more footer for the refresh layout: a centered horizontal row holding an
 * inflated loaded layout and a progress spinner. The layout drives it through the RefreshFooter
 * callbacks, but only onStartAnimator and onFinish act, showing the spinner when loading starts
 * and hiding it when loading ends. The other callbacks leave the view unchanged. The footer is at
 * least 60dp high.
 */
package com.dordavex.basemodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.dordavex.basemodule.R;
import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.util.SmartUtil;

public class ClassicsFooter2 extends LinearLayout implements RefreshFooter {

    //<editor-fold desc="Fields">
    private LinearLayout ll_loaded;
    private ProgressBar pb_loading;
    //</editor-fold>

    public ClassicsFooter2(Context context) {
        super(context);
        // Every constructor ends here, so both child views exist before the layout calls any
        // footer callback.
        initView(context);
    }

    public ClassicsFooter2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClassicsFooter2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        // Inflated without attaching so it is added only once below, with explicit wrap-content
        // sizes; the progress bar is added after it, so it sits to its right.
        ll_loaded = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.bm_classics_footer_loaded, this, false);
        pb_loading = new ProgressBar(context);

        pb_loading.setScrollBarStyle(R.style.MyProgressBar);
        //动态往LinearLayout中添加progressBar
        addView(ll_loaded, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(pb_loading, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // dp2px converts for screen density, keeping the minimum at 60dp on every device.
        setMinimumHeight(SmartUtil.dp2px(60));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the footer slide along with the content instead of staying fixed behind
        // it.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int maxDragHeight) {
        pb_loading.setVisibility(VISIBLE);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        pb_loading.setVisibility(GONE);
        // The returned value is the delay in milliseconds that the layout waits before retracting
        // the footer, here half a second.
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        switch (newState) {
            case None:
                break;
            case PullUpToLoad:
                break;
            case PullUpCanceled:
                break;
            case Loading:
                break;
            case ReleaseToLoad:
                break;
            case Refreshing:
                break;
            case ReleaseToRefresh:
                break;
            case RefreshReleased:
                break;
        }
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Returning false means the layout delivers no horizontal drag, so onHorizontalDrag does
        // nothing.
        return false;
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        // Returning false reports that this footer does not handle the no-more-data state itself.
        return false;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }
}
