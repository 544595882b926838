/*
 * Builds and shows a PopupWindow through chained setters that return the subclass type T via
 * self(). apply() creates the window and lets the subclass set layout and size in
 * configureLayout(). It then inflates the layout if no content view exists, copies the stored
 * settings into the window and calls bindViews. Every show method runs apply() first if no window
 * exists yet, and can darken a background view through its overlay. onDismiss is registered on the
 * window and clears that dim before calling the caller's dismiss listener.
 */
package com.dordavex.basemodule.widget.popupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.widget.PopupWindow;

/**
 * PopupWindow 的封装（链式设置，apply() 后显示）。
 * 子类在 configureLayout() 里设置布局和宽高，在 bindViews(View, T) 里绑定控件。
 */
public abstract class BasePopup<T extends BasePopup> implements PopupWindow.OnDismissListener {

    /** showAtAnchorView 的竖直方向 */
    public static final int Y_CENTER = 0;
    public static final int Y_ABOVE = 1;
    public static final int Y_BELOW = 2;
    public static final int Y_ALIGN_TOP = 3;
    public static final int Y_ALIGN_BOTTOM = 4;
    /** showAtAnchorView 的水平方向 */
    public static final int X_CENTER = 0;
    public static final int X_LEFT = 1;
    public static final int X_RIGHT = 2;
    public static final int X_ALIGN_LEFT = 3;
    public static final int X_ALIGN_RIGHT = 4;

    private PopupWindow mPopupWindow;
    private Context mContext;
    private View mContentView;
    private int mLayoutId;
    /**
     * Defaults to WRAP_CONTENT, so the popup sizes to its content unless configureLayout or the
     * setters change it.
     */
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mAnimationStyle;
    private boolean mFocusAndOutsideEnable = true;
    private boolean mBackgroundDim;
    /**
     * Alpha fraction of the black dim layer: 0.7 gives (int)(255 * 0.7) = 178.
     */
    private float mDimValue = 0.7f;
    private ViewGroup mDimView;
    /**
     * When true, showAtAnchorView measures the content again on every show instead of reusing an
     * existing nonzero measured width.
     */
    private boolean mNeedReMeasureWH;
    private View mAnchorView;
    private PopupWindow.OnDismissListener mOnDismissListener;

    /**
     * The unchecked cast holds only when a subclass passes its own type as T.
     */
    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    /** 设置布局、宽高等 */
    protected abstract void configureLayout();

    /** 布局加载后绑定控件 */
    protected abstract void bindViews(View view, T popup);

    public T setContext(Context context) {
        mContext = context;
        return self();
    }

    public Context getContext() {
        return mContext;
    }

    public T setContentView(int layoutId) {
        // Clearing the content view makes the next apply() inflate the new layout id.
        mContentView = null;
        mLayoutId = layoutId;
        return self();
    }

    public T setContentView(int layoutId, int width, int height) {
        setContentView(layoutId);
        mWidth = width;
        mHeight = height;
        return self();
    }

    public T setWidth(int width) {
        mWidth = width;
        return self();
    }

    public T setHeight(int height) {
        mHeight = height;
        return self();
    }

    public T setAnchorView(View anchorView) {
        mAnchorView = anchorView;
        return self();
    }

    public T setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        return self();
    }

    public T setFocusAndOutsideEnable(boolean enable) {
        mFocusAndOutsideEnable = enable;
        return self();
    }

    public T setBackgroundDimEnable(boolean dim) {
        mBackgroundDim = dim;
        return self();
    }

    public T setDimValue(float dimValue) {
        mDimValue = dimValue;
        return self();
    }

    public T setDimView(ViewGroup dimView) {
        mDimView = dimView;
        return self();
    }

    public T setNeedReMeasureWH(boolean needReMeasureWH) {
        mNeedReMeasureWH = needReMeasureWH;
        return self();
    }

    public T setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
        return self();
    }

    /** 创建 PopupWindow：configureLayout → 加载布局 → bindViews */
    public T apply() {
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow();
        }
        // Runs on every apply() call and before the content check, so values set here feed the
        // inflate and the window setup below.
        configureLayout();
        if (mContentView == null) {
            // With no preset view, inflating needs both a nonzero layout id and a context.
            if (mLayoutId == 0 || mContext == null) {
                throw new IllegalArgumentException("The content view is null, the layoutId=" + mLayoutId + ",context=" + mContext);
            }
            // Inflated with a null parent, so the root's XML layout params are not applied; the
            // window size comes from mWidth and mHeight instead.
            mContentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        }
        mPopupWindow.setContentView(mContentView);
        mPopupWindow.setWidth(mWidth);
        mPopupWindow.setHeight(mHeight);
        // 0 keeps the window's default animation.
        if (mAnimationStyle != 0) {
            mPopupWindow.setAnimationStyle(mAnimationStyle);
        }
        // One flag drives both focus and outside touch, so with the default true a touch outside
        // dismisses the popup.
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The popup listens for its own dismiss so it can clear the dim before notifying the
        // caller.
        mPopupWindow.setOnDismissListener(this);
        bindViews(mContentView, self());
        return self();
    }

    /**
     * Lazily applies, so a show call without apply() still works; once a window exists, apply() is
     * not repeated here.
     */
    private void checkIsApply() {
        if (mPopupWindow == null) {
            apply();
        }
    }

    private void measureContentView() {
        // A zero measured width means the view was never measured; UNSPECIFIED specs let the
        // content take its natural size.
        if (mNeedReMeasureWH || mContentView.getMeasuredWidth() == 0) {
            mContentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        checkIsApply();
        applyDim();
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(View anchor, int x, int y) {
        checkIsApply();
        applyDim();
        mPopupWindow.showAsDropDown(anchor, x, y);
    }

    /**
     * 相对 anchor 显示
     *
     * @param vertGravity  Y_CENTER / Y_ABOVE / Y_BELOW / Y_ALIGN_TOP / Y_ALIGN_BOTTOM
     * @param horizGravity X_CENTER / X_LEFT / X_RIGHT / X_ALIGN_LEFT / X_ALIGN_RIGHT
     */
    public void showAtAnchorView(View anchor, int vertGravity, int horizGravity, int x, int y) {
        checkIsApply();
        mAnchorView = anchor;
        measureContentView();
        // The measured size is used for the offsets because the window's own width may be
        // WRAP_CONTENT.
        int w = mContentView.getMeasuredWidth();
        int h = mContentView.getMeasuredHeight();
        switch (vertGravity) {
            case Y_ABOVE:
                // showAsDropDown puts the popup's top at the anchor's bottom, so every vertical
                // case shifts up from there. For Y_ABOVE with an anchor of 40 and a popup of 100,
                // y moves up by 140.
                y -= anchor.getHeight() + h;
                break;
            case Y_ALIGN_BOTTOM:
                y -= h;
                break;
            case Y_CENTER:
                // Centres on the anchor: with an anchor of 40 and a popup of 100, y moves up by 20
                // + 50 = 70.
                y -= anchor.getHeight() / 2 + h / 2;
                break;
            case Y_ALIGN_TOP:
                y -= anchor.getHeight();
                break;
            case Y_BELOW:
            default:
                break;
        }
        switch (horizGravity) {
            case X_LEFT:
                // The drop-down x starts at the anchor's left edge, so X_LEFT moves the whole
                // popup width to the left of it.
                x -= w;
                break;
            case X_ALIGN_RIGHT:
                // Lines up the right edges: a popup of 200 and an anchor of 80 move x left by 120.
                x -= w - anchor.getWidth();
                break;
            case X_CENTER:
                // Uses integer halves: an anchor of 81 and a popup of 200 give 40 - 100 = -60.
                x += anchor.getWidth() / 2 - w / 2;
                break;
            case X_RIGHT:
                x += anchor.getWidth();
                break;
            case X_ALIGN_LEFT:
            default:
                break;
        }
        applyDim();
        mPopupWindow.showAsDropDown(anchor, x, y);
    }

    public <V extends View> V findViewById(int id) {
        if (mContentView == null) {
            // Null before apply() or after setContentView(int), because the view is only inflated
            // in apply().
            return null;
        }
        return mContentView.findViewById(id);
    }

    public View getContentView() {
        return mContentView;
    }

    public PopupWindow getPopupWindow() {
        return mPopupWindow;
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    @Override
    public void onDismiss() {
        // The dim is cleared first, then the caller's listener runs.
        clearDim();
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss();
        }
    }

    /** 背景变暗（setBackgroundDimEnable(true)）：有 dimView 时只暗它，否则暗整个 Activity */
    private void applyDim() {
        if (!mBackgroundDim) {
            return;
        }
        ViewGroup parent = getDimParent();
        if (parent == null) {
            return;
        }
        Drawable dim = new ColorDrawable(Color.BLACK);
        // Sized from the parent's current size; a parent that has not been laid out yet gives a
        // zero-size dim.
        dim.setBounds(0, 0, parent.getWidth(), parent.getHeight());
        dim.setAlpha((int) (255 * mDimValue));
        ViewGroupOverlay overlay = parent.getOverlay();
        // Each show adds another layer; clearDim removes every layer at once.
        overlay.add(dim);
    }

    private void clearDim() {
        ViewGroup parent = getDimParent();
        if (mBackgroundDim && parent != null) {
            // Clears everything in the overlay, including anything not added by this popup.
            parent.getOverlay().clear();
        }
    }

    private ViewGroup getDimParent() {
        if (mDimView != null) {
            return mDimView;
        }
        if (mContext instanceof Activity) {
            // Without a dim view, only an Activity context gives a parent; with any other context
            // no dim is drawn.
            return (ViewGroup) ((Activity) mContext).getWindow().getDecorView().getRootView();
        }
        return null;
    }
}
