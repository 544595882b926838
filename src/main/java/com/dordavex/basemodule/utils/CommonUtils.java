/*
 * Static helpers that each stand alone: hiding and showing the soft keyboard, opening the dialer,
 * handing a PDF to an external viewer, checking for a camera and formatting a Double by a
 * DecimalFormat pattern. Failures the user should see, such as an empty number, a missing file or
 * no PDF viewer, end in a toast instead of an exception.
 */
package com.dordavex.basemodule.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.dordavex.basemodule.common.QiyaApp;

import java.io.File;
import java.text.DecimalFormat;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 常用操作：键盘、拨号、打开 PDF、数字格式
 */
public class CommonUtils {

    /**
     * 关闭软键盘
     */
    public static void closeKeyboard(Activity activity, View... editTexts) {
        // A null activity or a missing input service turns the call into a no-op.
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        for (View view : editTexts) {
            if (view != null) {
                // Each view is unfocused as well as having the keyboard hidden through its own
                // window token, so no listed field stays focused. Null entries in the varargs are
                // skipped.
                view.clearFocus();
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * 弹出软键盘
     */
    public static void showKeyboard(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }
        // requestFocus fails on a view that cannot take focus, so focusability is forced on first.
        // SHOW_IMPLICIT marks the request as one the user did not explicitly make.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 打开拨号界面
     */
    public static Disposable callPhone(final Activity activity, String phone) {
        // A null phone becomes an empty string, which ends in the toast rather than a dialer with
        // a blank number. The number is delivered on the main thread, and the returned Disposable
        // lets the caller cancel before delivery, for example when the activity closes.
        return Observable.just(phone == null ? "" : phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String number) {
                        if (TextUtils.isEmpty(number)) {
                            ToastUtils.showToast("电话号码为空");
                            return;
                        }
                        // ACTION_DIAL only fills the number into the dialer without placing the
                        // call, so no call permission is needed. NEW_TASK lets the dialer open in
                        // its own task.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
    }

    /**
     * 用其他应用打开 PDF 文件
     */
    public static void openPDFInFile(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            ToastUtils.showToast("文件不存在");
            return;
        }
        // The authority is the package name plus .fileprovider, so it must equal the authority of
        // the FileProvider declared in the manifest. The file must also lie under a path that
        // provider exposes, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The read grant lets the viewer open the content URI, and NEW_TASK allows a non-Activity
        // context to start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/pdf");
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast("未找到可以打开PDF的应用");
        }
    }

    /**
     * 设备是否有摄像头
     */
    public static boolean hasCamera() {
        // FEATURE_CAMERA_ANY is true for a front, back or external camera. The application
        // instance supplies the PackageManager, so no Context argument is needed.
        return QiyaApp.getInstance().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }

    /**
     * 按规则格式化数字，如 "#"（整数）、"###.###"（最多三位小数）
     */
    public static String getRuleDecimalFormat(Double number, String pattern) {
        if (number == null) {
            return "";
        }
        // Uses the default locale's symbols and HALF_EVEN rounding. For example, 3.14159 with
        // "###.###" gives "3.142", 12.0 gives "12", and 2.5 with "#" gives "2".
        return new DecimalFormat(pattern).format(number);
    }
}
