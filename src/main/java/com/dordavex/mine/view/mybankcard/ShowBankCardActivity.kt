/*
 * Displays a bound company bank card and lets the user unbind it. initView creates the
 * ShowBankCardPresenter and asks it for the card details, which come back through refreshUi.
 * refreshUi fills the name fields, masks the card number and starts setImageView. setImageView
 * resolves the bank off the main thread, loads its logo from assets and tints the card background
 * with a colour picked from that logo. The unbind button opens a confirmation dialog whose right
 * button calls the same presenter, so initView must have run first.
 */
package com.dordavex.mine.view.mybankcard

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.app.Activity
import androidx.palette.graphics.Palette
import com.dordavex.basemodule.AppConstants
import com.dordavex.basemodule.base.BaseActivity
import com.dordavex.basemodule.base.CustomToolbar
import com.dordavex.basemodule.dialog.DFIosStyleHint
import com.dordavex.basemodule.model.mine_model.CompanyBankCardInfoModel
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.basemodule.utils.kotlin.dp2px
import com.dordavex.basemodule.utils.kotlin.getBank4Asset2Bitmap
import com.dordavex.basemodule.utils.kotlin.getBankAbbreviationStr
import com.dordavex.basemodule.utils.kotlin.preventDoubleClick
import com.dordavex.mine.R
import com.dordavex.mine.contract.mybankcard.ShowBankCardContract
import com.dordavex.mine.presenter.mybankcard.ShowBankCardPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ShowBankCardActivity : BaseActivity<ShowBankCardPresenter>(), ShowBankCardContract.View {
    override fun getContentView(): Int = R.layout.mm_a_show_bank_card

    companion object {
        @JvmStatic
        fun startActivity(activity: Activity) {
            activity.startActivity(Intent(activity, ShowBankCardActivity::class.java))
        }
    }

    /**
     * The bank lookup runs on Schedulers.io, and views are touched only after observeOn switches
     * back to the main thread. An empty bankCode falls back to the bank_mark/default.png asset.
     */
    private fun setImageView(bankCardNumber: String) {
        addDisposable(Observable.just(bankCardNumber)
            .subscribeOn(Schedulers.io())
            .map { it.getBankAbbreviationStr() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { bean ->
                (if (bean.bankCode.isEmpty()) "bank_mark/default.png".getBank4Asset2Bitmap() else "bank_mark/${bean.bankCode}.png".getBank4Asset2Bitmap()).let {
                    findViewById<ImageView>(R.id.bank_iv).setImageBitmap(it)
                    // Palette extracts swatches from the same logo bitmap asynchronously and sets
                    // bg_v in its callback. The logo at bank_mark_iv below can therefore appear
                    // before the background colour does.
                    Palette.from(it)
                        .generate { palette ->
                            palette?.let {
                                val swatch = palette.vibrantSwatch
                                    ?: (palette.darkVibrantSwatch ?: null)
                                // The colour comes from the first swatch present, in this order:
                                // vibrant, dark vibrant, muted, dark muted, light muted, light
                                // vibrant, then the fixed 0xff7721.
                                val backgroundColor = (swatch?.rgb
                                    ?: (palette.mutedSwatch?.rgb ?: null)
                                    ?: (palette.darkMutedSwatch?.rgb ?: null)
                                    ?: (palette.lightMutedSwatch?.rgb ?: null)
                                    ?: (palette.lightVibrantSwatch?.rgb ?: null)
                                    ?: 0xff7721) as Int
                                // Only the red, green and blue of the chosen colour are kept. The
                                // gradient runs left to right from alpha 153 (about 60% opaque) to
                                // fully opaque, so 0xff7721 gives 0x99FF7721 to 0xFFFF7721, with
                                // 8dp rounded corners.
                                val mGradientDrawable = GradientDrawable(
                                    GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
                                        Color.argb(153, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor)),
                                        Color.argb(255, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor))
                                    )
                                ).apply {
                                    cornerRadius = 8.dp2px().toFloat()
                                }
                                findViewById<View>(R.id.bg_v).background = mGradientDrawable
                            }
                        }
                    findViewById<ImageView>(R.id.bank_mark_iv).setImageBitmap(it)
                }
            })
    }

    /**
     * 显示提示
     * @return Unit
     */
    private fun showDfHint() {
        DFIosStyleHint.newInstance("解绑银行卡", "您的银行卡解绑后，会在您的银行卡中删除，您确定还要解绑吗？", "", "取消",
            "确定", 3, object : DFIosStyleHint.Callback {
                override fun leftClick() {
                    super.leftClick()
                }

                override fun rightClick() {
                    super.rightClick()
                    // Only the confirm button sends the unbind request through mPresenter. The
                    // cancel button does nothing beyond the callback's default.
                    mPresenter?.unBindCompanyBankCard()
                }
            }).showNow(supportFragmentManager, "DFIosStyleHint")
    }



    /**
     * 配置通用Toolbar
     * @param rToolbar CustomToolbar?
     */
    override fun configToolbar(rToolbar: CustomToolbar?) {
        rToolbar?.run {
            setTitle("我的银行卡")
            setElevation(0f)
            setRightIconVisible(true)
            setRightIcon(R.drawable.common_icon_custom_service_white)
            setOnRightIconClickListener {
                CommonUtils.callPhone(this@ShowBankCardActivity, AppConstants.servicePhone)
            }
        }
    }

    override fun initEvent() {
        super.initEvent()
        // The unbind tap only opens the confirmation dialog. Nothing is sent until the dialog's
        // right button is pressed.
        addDisposable(findViewById<TextView>(R.id.unbind_tv).preventDoubleClick().subscribe { showDfHint() })
    }

    override fun initView() {
        // The presenter is created and stored in mPresenter before getDetail runs, because the
        // unbind dialog later calls the same mPresenter.
        ShowBankCardPresenter(this).also { mPresenter = it }.getDetail()
    }

    override fun refreshUi(t: CompanyBankCardInfoModel) {
        findViewById<TextView>(R.id.bank_name_tv).text = t.bankAccountName.toString()
        findViewById<TextView>(R.id.bank_name_des_tv).text = t.braBankName.toString()
        t.bankAccount.toString().let {
            // The regex keeps the first and last four digits and replaces everything between them
            // with a fixed mask, so 6222021234567890123 becomes 6222 **** **** 0123. A string
            // shorter than 9 or longer than 35 characters does not match and is shown unmasked.
            findViewById<TextView>(R.id.bank_card_number_tv).text = it.replace("^(\\d{4}).{1,27}(\\d{4})\$".toRegex(), "\$1 **** **** \$2")
            // setImageView receives the full unmasked number, not the masked text shown on screen.
            setImageView(it)
        }

    }
}
