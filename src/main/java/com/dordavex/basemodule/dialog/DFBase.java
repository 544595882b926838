/*
 * Base for DialogFragments set up in a fixed order. initDialog runs in onCreateView before the
 * createView layout is inflated, and initView then receives the inflated view. initWindow runs on
 * every onStart, after the window background has been made transparent. getCd exposes a
 * CompositeDisposable for subclasses' subscriptions.
 */
package com.dordavex.basemodule.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * DialogFragment 基类：createView() 给布局，initView(View) 绑定控件，initWindow(Window) 调整窗口
 */
public abstract class DFBase extends DialogFragment {

    private final CompositeDisposable cd = new CompositeDisposable();

    @LayoutRes
    public abstract int createView();

    protected abstract void initView(View view);

    /** 窗口大小、位置、动画 */
    protected void initWindow(Window window) {
    }

    /** 对话框本身的设置（可否取消等） */
    protected void initDialog() {
    }

    public CompositeDisposable getCd() {
        return cd;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE removes the dialog title bar, and theme 0 keeps the default dialog theme.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        initDialog();
        return inflater.inflate(createView(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is used without a dialog, and then no window
        // adjustment happens.
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        Window window = dialog.getWindow();
        // Made transparent before initWindow runs, so a subclass can still set its own background
        // there.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initWindow(window);
    }
}
