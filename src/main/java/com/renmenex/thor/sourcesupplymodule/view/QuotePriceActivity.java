/*
 * Lets a carrier submit a new quote or change an existing one for a source enquiry. initView reads
 * a SourceDetailModel from the "sourceDetail" intent extra and keeps its enquiry status and order
 * mode. It then binds the views and calls refreshUI to choose a layout: order mode "2" shows the
 * carrier's fixed price with no input, and any other mode shows a unit/total radio group and an
 * amount field. The confirm click, subscribed in initEvent, reads the shared quotePriceType,
 * amount and remark and passes them to the presenter. Status "20" routes the call to
 * modifyQuotePrice; any other status goes to quotePrice.
 */
package com.renmenex.thor.sourcesupplymodule.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding3.view.RxView;
import com.renmenex.thor.maxnumberet.MaxEditTextView;
import com.renmenex.thor.sourcesupplymodule.R;
import com.renmenex.thor.sourcesupplymodule.contract.QuotePriceContract;
import com.renmenex.thor.sourcesupplymodule.presenter.QuotePricePresenter;
import com.dordavex.basemodule.base.BaseActivity;
import com.dordavex.basemodule.base.CustomToolbar;
import com.dordavex.basemodule.model.sourcesupply_model.SourceDetailModel;
import com.dordavex.basemodule.utils.UnitUtils;

/**
 * 报价单页面
 */
public class QuotePriceActivity extends BaseActivity<QuotePricePresenter> implements QuotePriceContract.View{

    private LinearLayout ll_tips;   //单价运费提示
    private TextView tv_fix_price;   //一口价or固定单价显示
    private LinearLayout ll_et_price;   //报价输入区
    private MaxEditTextView et_price;    //输入金额
    private TextView tv_unit;   //元 or元/t/km
    private RadioGroup rg_type;   //报价方式（元/t/km等 ， 元）
    private RadioButton rb_unit_price;      //元/t/km等
    private RadioButton rb_total_price;     //元
    private EditText et_remark;     //备注
    private TextView tv_confirm;    //确定

    private SourceDetailModel sourceDetail;
    private String demandEnquiryStatus;    //20-已报价
    private String orderMode;
    /**
     * Empty until a radio button is checked or an existing quote is prefilled; outside fixed-price
     * mode, confirm refuses to submit while it is empty.
     */
    private String quotePriceType = "";   //1-单价   2-总价

    @Override
    public void configToolbar(CustomToolbar toolbar) {
        // A null status, as before initView has read the intent, takes the else branch and shows
        // the new-quote title.
        if ("20".equals(demandEnquiryStatus)) {
            toolbar.setTitle("修改报价");
        } else {
            toolbar.setTitle("抢单报价");
        }
    }

    @Override
    public int getContentView() {
        return R.layout.activity_quote_price;
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter = new QuotePricePresenter(this);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        addDisposable(RxView.clicks(tv_confirm)
                .subscribe(it -> {
                    // In fixed-price mode the carrier's stored price and price type are sent as
                    // they are, so the amount field and the radio choice play no part.
                    if ("2".equals(orderMode)){  //一口价
                        mPresenter.quotePrice(sourceDetail.getDemandEnquiryId(), sourceDetail.getCarrierPrice(), sourceDetail.getCarrierPriceType(), et_remark.getText().toString(), orderMode);
                    } else {
                        ll_et_price.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(quotePriceType)){
                            showMessage("请选择报价类型");
                            return;
                        }
                        // An empty field becomes "0" so parseFloat never sees an empty string, and
                        // the check below rejects it: "" becomes "0", which is 0, which is at most
                        // 0, so the message is shown.
                        String price = "0";
                        if (!TextUtils.isEmpty(et_price.getText().toString())){
                            price = et_price.getText().toString();
                        }
                        if (Float.parseFloat(price) <= 0) {
                            showMessage("请输入大于0的报价金额");
                            return;
                        }
                        // Status "20" marks an enquiry that already has a quote, so it is updated
                        // rather than quoted again, and orderMode is not passed.
                        if ("20".equals(demandEnquiryStatus)) {   //修改报价
                            mPresenter.modifyQuotePrice(sourceDetail.getDemandEnquiryId(), price, quotePriceType, et_remark.getText().toString());
                        } else {    //报价
                            mPresenter.quotePrice(sourceDetail.getDemandEnquiryId(), price, quotePriceType, et_remark.getText().toString(), orderMode);
                        }
                    }
                }));
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        if (intent.hasExtra("sourceDetail")) {
            sourceDetail = intent.getParcelableExtra("sourceDetail");
            demandEnquiryStatus = sourceDetail.getDemandEnquiryStatus();
            orderMode = sourceDetail.getOrderMode();
        }
        ll_tips = findViewById(R.id.ll_tips);
        tv_fix_price = findViewById(R.id.tv_fix_price);
        ll_et_price = findViewById(R.id.ll_et_price);
        et_price = findViewById(R.id.et_price);
        et_price.setModule(2, 49999.99, str -> {

        });
        tv_unit = findViewById(R.id.tv_unit);
        rg_type = findViewById(R.id.rg_type);
        rb_unit_price = findViewById(R.id.rb_unit_price);
        rb_total_price = findViewById(R.id.rb_total_price);
        rg_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Unit mode shows the goods unit from UnitUtils and total mode shows 元; either
                // choice enables et_price, which refreshUI leaves disabled for a new quote until a
                // type is picked.
                if (checkedId == R.id.rb_unit_price){
                    quotePriceType = "1";
                    tv_unit.setText(UnitUtils.getGoodUnit(sourceDetail.getGoodsUnit(), true));
                } else if (checkedId == R.id.rb_total_price) {
                    quotePriceType = "2";
                    tv_unit.setText("元");
                }
                et_price.setEnabled(true);
            }
        });
        et_remark = findViewById(R.id.et_remark);
        tv_confirm = findViewById(R.id.tv_confirm);
        refreshUI();
    }

    /**
     * Runs once from initView, after the radio listener is attached, and shows either the
     * fixed-price summary or the editable quote input.
     */
    private void refreshUI() {
        if ("2".equals(orderMode)){  //一口价
            ll_tips.setVisibility(View.VISIBLE);
            rg_type.setVisibility(View.GONE);
            tv_fix_price.setVisibility(View.VISIBLE);
            // Price type "1" is per unit and "2" is a lump sum; any other value leaves the
            // fixed-price text unset.
            if ("1".equals(sourceDetail.getCarrierPriceType())){
                tv_fix_price.setText("单价 " + sourceDetail.getCarrierPrice() + UnitUtils.getGoodUnit(sourceDetail.getGoodsUnit(), true));
            }else if ("2".equals(sourceDetail.getCarrierPriceType())){
                tv_fix_price.setText("一口价 " + sourceDetail.getCarrierPrice() + "元");
            }
            ll_et_price.setVisibility(View.GONE);
        } else {
            ll_tips.setVisibility(View.GONE);
            rg_type.setVisibility(View.VISIBLE);
            tv_fix_price.setVisibility(View.GONE);
            ll_et_price.setVisibility(View.VISIBLE);
            et_price.setEnabled(false);
            if ("20".equals(demandEnquiryStatus)){  //修改报价
                // When a quote is being modified, the stored amount, remark and type are prefilled
                // so the user edits the earlier quote.
                et_price.setText(sourceDetail.getQuotePrice());
                et_remark.setText(sourceDetail.getRemark());
                quotePriceType = sourceDetail.getQuotePriceType();
                if ("1".equals(quotePriceType)){    //单价
                    // The listener is already attached, so setChecked also runs onCheckedChanged,
                    // which sets quotePriceType again and fills the unit label.
                    rb_unit_price.setChecked(true);
                } else if ("2".equals(quotePriceType)){
                    rb_total_price.setChecked(true);
                }
                // Enabled here as well, so the field is editable even when the stored type matches
                // neither radio button.
                et_price.setEnabled(true);
            }
        }
    }
}
