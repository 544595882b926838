/*
 * Robolectric tests that put the module's dialogs and popup windows on a host activity, drive
 * their views through clicks and typed text, and check what reaches the callbacks. DialogFragments
 * go through the shown helper, which waits for the fragment's view before the test touches it.
 * Popup windows and plain dialogs are shown directly and read back through findViewById. Each test
 * collects callback results in a local list so one assertion checks both what was reported and in
 * what order.
 */
package com.dordavex.basemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.dialog.AbnormalRevocationPopupWindow;
import com.dordavex.basemodule.dialog.CommonAuthPopupWindow;
import com.dordavex.basemodule.dialog.TankerDialog;
import com.dordavex.basemodule.dialog.TankerDialogHelper;
import com.dordavex.basemodule.dialog.DFHint;
import com.dordavex.basemodule.dialog.DFIosStyleHint;
import com.dordavex.basemodule.dialog.DFProvinceCity;
import com.dordavex.basemodule.dialog.ExitCommonDialog;
import com.dordavex.basemodule.dialog.SexPopupWindow;
import com.dordavex.basemodule.model.ProvinceCityModel;
import com.dordavex.stubs.host.ThorHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * JUnit builds a new test instance per test method, so every test gets its own host activity,
     * driven through setup() to the resumed state.
     */
    private final SearchTest.Host host = Robolectric.buildActivity(SearchTest.Host.class).setup().get();

    /**
     * DialogFragment.show only commits a fragment transaction, which does not create the view at
     * once; waiting for getView() to be non-null avoids reading views that do not exist yet, and
     * fails the test if the limit passes first.
     */
    private View shown(DialogFragment df, String tag) {
        df.show(host.getSupportFragmentManager(), tag);
        assertTrue(ThorHost.runUntil(() -> df.getView() != null, 5000));
        return df.getView();
    }

    /**
     * Throws a ClassCastException if the id belongs to a non-text view and a NullPointerException
     * if it is absent from the tree.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void hintShowsOnlyItsButtonsAndReportsTheClick() {
        List<String> clicks = new ArrayList<>();
        DFHint hint = DFHint.newInstance("提示", "确定删除吗？", "取消", "删除");
        hint.setCallback(new DFHint.Callback() {
            @Override
            public void clickLeft() {
                clicks.add("left");
            }

            @Override
            public void clickRight() {
                clicks.add("right");
            }
        });
        View view = shown(hint, "hint");
        // The four-argument hint cannot be dismissed by back or an outside touch, so only its
        // buttons close it.
        assertFalse(hint.isCancelable());
        assertEquals("确定删除吗？", text(view, R.id.mContentTv));
        view.findViewById(R.id.mRightTv).performClick();
        // The wait's result is not asserted, so a hint that stays open does not fail here; the
        // next assertion only checks that the right button reported once and the left not at all.
        ThorHost.runUntil(() -> hint.getView() == null, 2000);
        assertEquals(List.of("right"), clicks);

        // With only a title and content, neither button is shown.
        View info = shown(DFHint.newInstance("提示", "已提交"), "info");
        assertEquals(View.GONE, info.findViewById(R.id.mLeftTv).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.mRightTv).getVisibility());
    }

    @Test
    public void iosStyleHintHoldsTheRightButtonForItsCountDown() {
        // The countdown argument 2 disables the right button and suffixes its label with the
        // seconds left; once it runs out the label returns to the bare text and the button is
        // enabled. The empty strings leave the second content view gone.
        View view = shown(DFIosStyleHint.newInstance("请阅读协议", "", "", "取消", "同意", 2, null), "ios");
        TextView right = view.findViewById(R.id.right_button_tv);
        assertFalse(right.isEnabled());
        assertEquals("同意 2s", right.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.two_context_tv).getVisibility());
        assertTrue(ThorHost.runUntil(right::isEnabled, 5000));
        assertEquals("同意", right.getText().toString());
    }

    @Test
    public void provinceCityPicksACityAndAllCitiesMeanTheWholeProvince() {
        List<List<ProvinceCityModel>> picked = new ArrayList<>();
        DFProvinceCity df = DFProvinceCity.newInstance(2, true, "装货地");
        df.setCallback(new DFProvinceCity.Callback() {
            @Override
            public void click(@NonNull List<ProvinceCityModel> provinceList, @Nullable List<ProvinceCityModel> cityList,
                              @Nullable List<ProvinceCityModel> areaList) {
                picked.add(provinceList);
                picked.add(cityList);
            }
        });
        View view = shown(df, "pc");
        assertEquals("装货地", text(view, R.id.title_name_tv));
        RecyclerView rv = view.findViewById(R.id.rv);
        // clickItem scans only attached child views, so the wait needs the adapter's count and the
        // laid-out children to agree: 5 provinces first, then 3 cities once a province is chosen.
        assertTrue(ThorHost.runUntil(() -> rv.getAdapter().getItemCount() == 5 && rv.getChildCount() == 5, 5000));
        clickItem(rv, "江苏省");
        assertTrue(ThorHost.runUntil(() -> rv.getAdapter().getItemCount() == 3 && rv.getChildCount() == 3, 5000));
        clickItem(rv, "苏州市");
        view.findViewById(R.id.ensure_tv).performClick();
        assertEquals("江苏省", picked.get(0).get(0).getName());
        // With a city picked, the callback gets the province list and a city list holding just
        // that city.
        assertEquals(1, picked.get(1).size());
        assertEquals("苏州市", picked.get(1).get(0).getName());

        picked.clear();
        DFProvinceCity all = DFProvinceCity.newInstance(2, true, "卸货地");
        // Callback has a single abstract method, so a lambda fits; only the city list is kept.
        all.setCallback((provinceList, cityList, areaList) -> picked.add(cityList));
        View allView = shown(all, "all");
        RecyclerView allRv = allView.findViewById(R.id.rv);
        assertTrue(ThorHost.runUntil(() -> allRv.getChildCount() == 5, 5000));
        clickItem(allRv, "江苏省");
        assertTrue(ThorHost.runUntil(() -> allRv.getChildCount() == 3, 5000));
        // Select-all on the city level makes the city list a single entry named after the
        // province, standing for the whole of it rather than listing its 3 cities.
        allView.findViewById(R.id.select_all_tv).performClick();
        allView.findViewById(R.id.ensure_tv).performClick();
        assertEquals(1, picked.get(0).size());
        assertEquals("江苏省", picked.get(0).get(0).getName());
    }

    /**
     * Matches on the name_tv text of children currently attached to the RecyclerView, not on
     * adapter positions, so an item scrolled out of view is not found; the AssertionError names
     * the missing item.
     */
    private static void clickItem(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.name_tv)).getText().toString())) {
                child.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + name);
    }

    @Test
    public void revocationReasonDropsSpacesCountsAndIsHandedOn() {
        List<String> reasons = new ArrayList<>();
        AbnormalRevocationPopupWindow pw = AbnormalRevocationPopupWindow.create(host, "确定", "取消",
                new AbnormalRevocationPopupWindow.OnSelectListener() {
                    @Override
                    public void onConfirm(String content) {
                        reasons.add(content);
                    }

                    @Override
                    public void onCancel() {
                    }
                }).setAnchorView(host.rootView).apply();
        pw.showAtLocation(host.rootView, android.view.Gravity.CENTER, 0, 0);
        EditText et = pw.findViewById(R.id.et_content);
        // The window reacts during setText, so by the next line the space is already gone and the
        // counter reads 4 of a 100 limit.
        et.setText("货物 破损");
        assertEquals("货物破损", et.getText().toString());
        assertEquals("4/100", ((TextView) pw.findViewById(R.id.tv_total)).getText().toString());
        pw.findViewById(R.id.tv_confirm).performClick();
        assertEquals(List.of("货物破损"), reasons);
    }

    @Test
    public void sexPopupAndExitDialogHandTheChoiceOn() {
        List<String> chosen = new ArrayList<>();
        SexPopupWindow sex = SexPopupWindow.create(host, chosen::add).apply();
        sex.showAtAnchorView(host.rootView, 2, 0, 0, 0);
        assertTrue(sex.isShowing());
        // Picking a sex both hands its label on and dismisses the popup.
        sex.findViewById(R.id.tv_woman).performClick();
        assertEquals(List.of("女"), chosen);
        assertFalse(sex.isShowing());

        ExitCommonDialog dialog = new ExitCommonDialog(host);
        dialog.setTitle("确定退出登录吗？");
        dialog.setOnConfirmListener(v -> chosen.add("exit"));
        dialog.show();
        assertEquals("确定退出登录吗？", dialog.getTv_title().getText().toString());
        // The title is parsed as HTML, so the <br/> tag becomes a line break in the shown text.
        dialog.setTitle("您没有车主权限,<br/>无法查看该功能!");
        assertEquals("您没有车主权限,\n无法查看该功能!", dialog.getTv_title().getText().toString());
        dialog.getBt_confirm().performClick();
        // Index 1 because the sex popup already added its choice at index 0.
        assertEquals("exit", chosen.get(1));
        dialog.getBt_cancel().performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tankerDialogMakesThePhoneNumberCallableAndHandsOnTheEditedText() {
        android.os.Bundle phone = new android.os.Bundle();
        phone.putInt("messageType", TankerDialog.PHONE_DIALOG);
        phone.putString("dialog_title", "联系客服");
        phone.putString("dialog_content", "客服电话：400-000-0000");
        TankerDialog call = TankerDialogHelper.showOBDialog(host, phone);
        TextView content = call.findViewById(R.id.pd_tv_content);
        // Exactly one ClickableSpan is expected over the phone number; invoking its onClick
        // directly runs the same handler a tap would.
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) content.getText())
                .getSpans(0, content.length(), android.text.style.ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(content);
        // Robolectric records started activities instead of running them, so the dial intent is
        // read back from the shadow with its tel: data.
        assertEquals("tel:400-000-0000", Shadows.shadowOf(host).getNextStartedActivity().getData().toString());
        assertEquals("拨打", ((TextView) call.findViewById(R.id.btn_confirm)).getText().toString());

        List<String> edited = new ArrayList<>();
        android.os.Bundle edit = new android.os.Bundle();
        edit.putInt("messageType", TankerDialog.EDIT_DIALOG);
        edit.putString("dialog_title", "备注");
        edit.putString("dialog_content", "原备注");
        // The listener receives the dialog itself, and getEditTextString reads the edited text at
        // confirm time, not the original content from the bundle.
        TankerDialog dialog = TankerDialogHelper.showOBDialog(host, false, false, edit, d -> edited.add(d.getEditTextString()));
        ((EditText) dialog.findViewById(R.id.ed_ed_content)).setText("新备注");
        dialog.findViewById(R.id.btn_confirm).performClick();
        assertEquals(List.of("新备注"), edited);
        assertFalse(dialog.isShowing());

        call.dismiss();
        // The same dialog instance can be re-styled from another bundle; the confirm label
        // switches from the phone style's 拨打 to the edit style's 确定.
        call.switchStyleAndShow(edit, null);
        assertEquals("确定", ((TextView) call.findViewById(R.id.btn_confirm)).getText().toString());
    }

    @Test
    public void authPopupWithOneButtonHidesTheDivider() {
        List<String> answers = new ArrayList<>();
        // An empty cancel text hides the cancel button and the vertical divider between the
        // buttons, icon resource 0 hides the icon, and the title is rendered from HTML so its tags
        // do not appear in the text.
        CommonAuthPopupWindow pw = CommonAuthPopupWindow.create(host, 0, "<b>未认证</b>", "请先完成资质认证", "去认证", "",
                new CommonAuthPopupWindow.OnSelectListener() {
                    @Override
                    public void onConfirm() {
                        answers.add("confirm");
                    }

                    @Override
                    public void onCancel() {
                        answers.add("cancel");
                    }
                }).setAnchorView(host.rootView).apply();
        pw.showAtLocation(host.rootView, android.view.Gravity.CENTER, 0, 0);
        assertEquals("未认证", ((TextView) pw.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, pw.findViewById(R.id.tv_cancel).getVisibility());
        assertEquals(View.GONE, pw.findViewById(R.id.line_vertical).getVisibility());
        assertEquals(View.GONE, pw.findViewById(R.id.iv_icon).getVisibility());
        pw.findViewById(R.id.tv_confirm).performClick();
        assertEquals(List.of("confirm"), answers);
    }
}
