/*
 * Shows one of three order result lists in a single container, choosing by the integer "from" read
 * from the intent's "data" bundle: 2 shows the hint bar and an OrderListFragment, 3 shows an
 * ExternalOrderListFragment loaded by reflection, and any other value shows a reflected dispatch
 * list plus a draggable pin button. Each list fragment is looked up by tag first, so a recreated
 * activity reuses it instead of stacking a new one. In the dispatch case the pin and the list talk
 * over RxBus: clicking the pin posts a message and hides the pin, and an unconfirmed reply shows
 * it again. onResult fills the hint text with order counts for the date range.
 */
package com.dordavex.orders.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.DispatchPinChangeClickMsg;
import com.dordavex.basemodule.event.msg.DispatchPinChangeMsg;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.basemodule.utils.ViewUtils;
import com.dordavex.basemodule.utils.kotlin.ViewEKt;
import com.dordavex.basemodule.widget.DragFloatingActionButton;
import com.dordavex.orders.R;
import com.dordavex.orders.event.OrderQueryListener;
import com.dordavex.orders.model.OrderTotalModel;

import io.reactivex.functions.Consumer;

public class QueryResultActivity extends BaseActivity implements OrderQueryListener {

  private LinearLayout mHintLl;
  private TextView mHintTv;
  private int mFrom;
  private String startDate;
  private String endDate;
  private DragFloatingActionButton mDispatchPin;

  @Override
  public void configToolbar(CustomToolbar toolbar) {
    toolbar.setTitle(getResources().getString(R.string.ordersmodule_title_query_result));
  }

  @Override
  public int getContentView() {
    return R.layout.ordersmodule_activity_query_result;
  }

  @Override
  protected void initEvent() {
    super.initEvent();
    // Only origin 1 gets a click handler, and mDispatchPin is non-null only when initView took the
    // dispatch branch for an origin other than 2 and 3.
    if (1 == mFrom) {
      mDispatchPin.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Tells subscribers with origin code 50001 that the pin was pressed, then hides the pin
          // until initDispatchListRx sees an unconfirmed reply.
          RxBus.getInstanceBus().post(new DispatchPinChangeMsg(true, 50001));
          ViewEKt.setNewVisibility(mDispatchPin, View.GONE);
        }
      });
    }
  }

  @Override
  protected void initView() {
    // initBundle must run first because it sets mFrom and both dates, which every branch below
    // reads; it throws if the intent or its bundle is missing.
    initBundle();
    mHintLl = findViewById(R.id.hint_ll);
    if (2 == mFrom) {
      ViewUtils.setVisibility(mHintLl, View.VISIBLE);
      initOrder();
    } else if (3 == mFrom) {
      ViewUtils.setVisibility(mHintLl, View.GONE);
      initExternalOrder();
    } else {
      ViewUtils.setVisibility(mHintLl, View.GONE);
      mDispatchPin = findViewById(R.id.dispatch_pin);
      ViewUtils.setVisibility(mDispatchPin, View.VISIBLE);
      initDispatch();
      initDispatchListRx();
    }
  }

  /**
   * @description 分流
   */
  private void initDispatch() {
    FragmentManager fm = getSupportFragmentManager();
    Fragment fragment = fm.findFragmentByTag("DispatchListFragment");
    // Only a freshly made fragment gets arguments; a tagged fragment kept by the fragment manager
    // already has them.
    if (null == fragment) {
      fragment = ReflectUtils.getFragment("com.renmenex.thor.dispatchmodule.view.DispatchListFragment");
      Bundle data = new Bundle();
      data.putInt("from", 50001);
      data.putString("startTime", startDate);
      data.putString("endTime", endDate);
      // If reflection yields no fragment, the method returns before any transaction, so the
      // container stays empty.
      if (null == fragment) {
        return;
      }
      fragment.setArguments(data);
    }
    fm.beginTransaction().replace(R.id.fl_container, fragment, "DispatchListFragment").commit();
  }

  /**
   * @description 分流
   */
  private void initDispatchListRx() {
    addDisposable(
        RxBus.getInstanceBus().doSubscribe(DispatchPinChangeClickMsg.class, new Consumer<DispatchPinChangeClickMsg>() {
          @Override
          public void accept(DispatchPinChangeClickMsg dispatchPinChangeClickMsg) throws Exception {
            // Messages for other origins are ignored; an unconfirmed click for 50001 brings the
            // pin back, while a confirmed one leaves it hidden.
            if (dispatchPinChangeClickMsg.getFrom() != 50001) {
              return;
            }
            if (!dispatchPinChangeClickMsg.isClickEnsure()) {
              ViewUtils.setVisibility(mDispatchPin, View.VISIBLE);
            }
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // An error ends the stream, so this subscribes again and adds the new disposable
            // alongside the old one.
            initDispatchListRx();
          }
        }));
  }

  /**
   * @description 外接订单
   */
  private void initExternalOrder() {
    FragmentManager fm = getSupportFragmentManager();

    Fragment fragment = fm.findFragmentByTag("ExternalOrderListFragment");
    if (null == fragment) {
      fragment = ReflectUtils.getFragment("com.dordavex.orders.view.ExternalOrderListFragment");
      Bundle data = new Bundle();
      data.putString("startTime", startDate);
      data.putString("endTime", endDate);
      data.putInt("inType", 1);
      if (null == fragment) {
        return;
      }
      fragment.setArguments(data);
    }
    fm.beginTransaction().replace(R.id.fl_container, fragment, "ExternalOrderListFragment").commit();
  }

  /**
   * @description 一体子订单
   */
  private void initOrder() {
    // The launch bundle itself becomes the fragment's arguments, with inType 1 added to it.
    Bundle data = getIntent().getBundleExtra("data");
    if (data == null) {
      return;
    }
    FragmentManager fm = getSupportFragmentManager();
    Fragment fragment = fm.findFragmentByTag("OrderListFragment");
    if (null == fragment) {
      data.putInt("inType", 1);
      fragment = OrderListFragment.newInstance(data);
      // Dates are reshaped only on first creation: a yyyy-MM-dd value loses its first five
      // characters and its dashes become slashes, giving MM/dd.
      startDate = startDate.substring(5).replaceAll("-", "/");
      endDate = endDate.substring(5).replaceAll("-", "/");
      // mHintTv is set only here, so onResult writes nothing when the fragment was reused.
      mHintTv = findViewById(R.id.tv_total);
    }
    fm.beginTransaction().replace(R.id.fl_container, fragment, "OrderListFragment").commit();
  }

  private void initBundle() {
    Intent intent = getIntent();
    if (intent == null) {
      throw new IllegalArgumentException("请传递intent参数!");
    }
    Bundle data = intent.getBundleExtra("data");
    if (data == null) {
      throw new IllegalArgumentException("请传递Bundle参数!");
    }

    // from defaults to 2, so a bundle without it opens the order list with the hint bar.
    mFrom = data.getInt("from",2);
    startDate = data.getString("startDate");
    endDate = data.getString("endDate");
  }

  @Override
  public void onResult(OrderTotalModel model) {
    // Returns quietly until initOrder has found the hint view, so results that arrive before then
    // are dropped.
    if (null == model || null == mHintTv) {
      return;
    }
    int total = model.getAllCount();
    int loaded = model.getSignUpCount();
    int canceled = model.getCancelCount();
    SpannableString spanTotal = new SpannableString(total + "");
    spanTotal.setSpan(new TextAppearanceSpan(this, R.style.style_textSize15), 0, String.valueOf(total).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    SpannableString spanLoad = new SpannableString(loaded + "");
    spanLoad.setSpan(new TextAppearanceSpan(this, R.style.style_textSize15), 0, String.valueOf(loaded).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    SpannableString spanCancel = new SpannableString(canceled + "");
    spanCancel.setSpan(new TextAppearanceSpan(this, R.style.style_textSize15), 0, String.valueOf(canceled).length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    // With counts 10, 7 and 2 the text reads start至end,合计10单：已签收7单，已取消2单, where start and end are
    // the reshaped dates; string concatenation takes each SpannableString's text.
    String content = startDate + "至" + endDate + "," + "合计" + spanTotal + "单" +
        "：已签收" + spanLoad + "单，已取消" + spanCancel + "单";
    mHintTv.setText(content);
  }
}
