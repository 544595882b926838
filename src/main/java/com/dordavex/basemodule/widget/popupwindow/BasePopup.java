package com.dordavex.basemodule.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * PopupWindow 基类：子类在 configureLayout() 里设置布局与属性，apply() 后在 bindViews() 里绑定控件
 */
public abstract class BasePopup<T extends BasePopup> extends PopupWindow {

    private Context mContext;
    private int mLayoutId;
    private boolean mFocusAndOutsideEnable = true;
    private boolean mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private View mAnchorView;
    private boolean mNeedReMeasureWH;

    protected abstract void configureLayout();

    protected abstract void bindViews(View view, T popup);

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T setContext(Context context) {
        mContext = context;
        return self();
    }

    public T setContentView(int layoutId) {
        mLayoutId = layoutId;
        return self();
    }

    public T setContentView(int layoutId, int width, int height) {
        setWidth(width);
        setHeight(height);
        return setContentView(layoutId);
    }

    public T setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return self();
    }

    public T setBackgroundDimEnable(boolean enable) {
        mBackgroundDimEnable = enable;
        return self();
    }

    public T setDimValue(float dimValue) {
        mDimValue = dimValue;
        return self();
    }

    public T setAnchorView(View anchorView) {
        mAnchorView = anchorView;
        return self();
    }

    /**
     * 显示前按内容重新测量宽高
     */
    public T setNeedReMeasureWH(boolean needReMeasureWH) {
        mNeedReMeasureWH = needReMeasureWH;
        return self();
    }

    public T apply() {
        configureLayout();
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        setContentView(view);
        if (getWidth() == 0) {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (getHeight() == 0) {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setFocusable(mFocusAndOutsideEnable);
        setOutsideTouchable(mFocusAndOutsideEnable);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bindViews(view, self());
        return self();
    }

    public View findViewById(int id) {
        return getContentView().findViewById(id);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (mNeedReMeasureWH) {
            getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        }
        if (mBackgroundDimEnable && mContext instanceof Activity) {
            ViewGroup root = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().getRootView();
            ColorDrawable dim = new ColorDrawable(Color.BLACK);
            dim.setBounds(0, 0, root.getWidth(), root.getHeight());
            dim.setAlpha((int) (255 * mDimValue));
            root.getOverlay().add(dim);
        }
        super.showAtLocation(parent == null ? mAnchorView : parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (mBackgroundDimEnable && mContext instanceof Activity) {
            ((Activity) mContext).getWindow().getDecorView().getRootView().getOverlay().clear();
        }
    }
}
