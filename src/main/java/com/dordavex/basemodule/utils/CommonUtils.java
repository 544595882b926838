package com.dordavex.basemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 通用工具：拨打电话、关闭键盘
 */
public class CommonUtils {

    /**
     * 打开拨号界面
     */
    public static Disposable callPhone(Activity activity, String phone) {
        return Observable.just(phone)
                .subscribe(p -> activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + p))));
    }

    public static void closeKeyboard(Activity activity, View... editTexts) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : editTexts) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
