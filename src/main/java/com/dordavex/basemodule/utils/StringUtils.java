/*
 * String helpers for Java callers. The check and masking methods each forward to a function in
 * StringEKt, so their rules live there. The two span methods build their text here: showNumberLink
 * colours every match of NUMBER using the application context, and showPhoneLink makes every match
 * of PHONE open the dialer from the given Activity.
 */
package com.dordavex.basemodule.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.utils.kotlin.StringEKt;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串校验、脱敏与高亮；校验规则与 utils/kotlin/StringE.kt 相同
 */
public class StringUtils {

    /**
     * Matches an integer or a decimal with digits on both sides of the point, e.g. "12.5" or "3";
     * in ".5" only the 5 is matched.
     */
    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");
    /**
     * Matches an 11-digit number starting with 1, or a hyphenated landline such as 010-1234-5678
     * or 0571-12345678. There are no anchors, so digits inside longer runs of text match too.
     */
    private static final Pattern PHONE = Pattern.compile("1\\d{10}|\\d{3,4}-\\d{3,4}-\\d{4}|\\d{3,4}-\\d{7,8}");

    /** 手机号 */
    public static boolean checkMobileNum(String phone) {
        return StringEKt.verificationPhoneNumber(phone);
    }

    /** 带空格的手机号（输入框按 3-4-4 分隔） */
    public static boolean checkMobileNumSpace(String phone) {
        // Every space is stripped first, so "138 1234 5678" is checked as "13812345678"; null
        // returns false without calling the checker.
        return phone != null && checkMobileNum(phone.replace(" ", ""));
    }

    public static boolean phoneNumFormat(String phone) {
        return checkMobileNum(phone);
    }

    /** 短信验证码 */
    public static boolean checkMsgCode(String code) {
        return StringEKt.verificationMsgCode(code);
    }

    /** 姓名：2~50 位中文 */
    public static boolean checkName(String name) {
        return StringEKt.verificationName(name);
    }

    public static boolean checkNameChinese(String name) {
        return StringEKt.verificationName(name);
    }

    public static boolean checkNameChinese2To50(String name) {
        return StringEKt.verificationName(name);
    }

    /** 身份证号 */
    public static boolean checkId(String id) {
        return StringEKt.verificationID(id);
    }

    /** 车牌号 */
    public static boolean plateNumberFormat(String plateNumber) {
        return StringEKt.validationCardNumber(plateNumber);
    }

    /** 138****1234 */
    public static String getHidePhoneNum(String phone) {
        return StringEKt.encryptPhoneNumber(phone);
    }

    /** 身份证号中间隐藏 */
    public static String getHideIdCardNum(String id) {
        return StringEKt.encryptId(id);
    }

    /**
     * 文字中的数字用 colorRes 颜色显示
     */
    public static CharSequence showNumberLink(String text, int colorRes) {
        // Null or empty text returns an empty string instead of a span.
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        int color = ContextCompat.getColor(QiyaApp.getInstance(), colorRes);
        SpannableString span = new SpannableString(text);
        Matcher m = NUMBER.matcher(text);
        // Each match gets its own span object, because setting one span instance on several ranges
        // would keep only the last range.
        while (m.find()) {
            span.setSpan(new ForegroundColorSpan(color), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * 文字中的电话号码可点击，点击打开拨号界面
     */
    public static SpannableString showPhoneLink(final Activity activity, String text) {
        // Null text becomes an empty span, so no links are made. Taps reach the ClickableSpans
        // only if the caller's TextView has a movement method such as LinkMovementMethod.
        SpannableString span = new SpannableString(text == null ? "" : text);
        Matcher m = PHONE.matcher(span);
        while (m.find()) {
            // The matched number is captured on each loop pass, so each span dials its own number.
            final String phone = m.group();
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // With a null activity the spans are still drawn but do nothing when tapped.
                    if (activity != null) {
                        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // super applies the link colour and an underline; the underline is then turned
                    // off and the colour kept.
                    ds.setUnderlineText(false);
                }
            }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
