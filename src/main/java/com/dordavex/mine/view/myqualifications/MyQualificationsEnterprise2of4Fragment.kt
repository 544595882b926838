/*
 * Collects a company's corporate bank account details and hands them to the presenter when the
 * user confirms. The details are account number, bank name, opening branch, and province and city.
 * The bank name arrives later through an RxBus SearchResultMsg after the search screen opens, and
 * the province and city come from a DFProvinceCity dialog callback. The fragment keeps these
 * selections in nullable fields until submit. All click and bus subscriptions share one
 * CompositeDisposable, which is cleared when the view is destroyed. refreshInitUi prefills the
 * whole form, and results leave through the Callback that the host sets.
 */
package com.dordavex.mine.view.myqualifications

import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.text.InputFilter
import android.view.View

import com.jakewharton.rxbinding3.view.clicks
import com.dordavex.basemodule.base.BaseFragment
import com.dordavex.basemodule.constants.SearchTypeEnum
import com.dordavex.basemodule.dialog.DFProvinceCity
import com.dordavex.basemodule.event.RxBus
import com.dordavex.basemodule.event.msg.SearchResultMsg
import com.dordavex.basemodule.model.BankNameModel
import com.dordavex.basemodule.model.ProvinceCityModel
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel
import com.dordavex.basemodule.model.mine_model.PublicAccountAuthDetailModel
import com.dordavex.basemodule.utils.ARouterManagerUtils
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.basemodule.utils.kotlin.setMoreStyle
import com.dordavex.basemodule.utils.kotlin.bean.TextMoreStyle
import com.dordavex.mine.R
import com.dordavex.mine.contract.myqualifications.MyQualificationsEnterprise2of4Contract
import com.dordavex.mine.presenter.myqualifications.MyQualificationsEnterprise2of4Presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.mm_f_my_qualifications_enterprise_2_of_4.*

import java.util.concurrent.TimeUnit

class MyQualificationsEnterprise2of4Fragment : BaseFragment<MyQualificationsEnterprise2of4Contract.Presenter>(), MyQualificationsEnterprise2of4Contract.View {

    companion object {

        @JvmStatic
        @JvmOverloads
        fun newInstance(model: CompanyCarrierDetailModel,
                        initData: PublicAccountAuthDetailModel? = null): MyQualificationsEnterprise2of4Fragment {
            val fragment = MyQualificationsEnterprise2of4Fragment()
            val bundle = Bundle()
            bundle.putParcelable("model", model)
            // initData is optional; when it is null the key is left out, so mInitData later
            // resolves to null and initView skips the presenter's initData.
            initData?.let {
                bundle.putParcelable("initData", it)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    /*** 检索的银行名称 */
    private var mSelectBankNameModel: BankNameModel? = null

    /*** 检索的城市 */
    private var mSelectCityModel: ProvinceCityModel? = null

    /*** 检索的省份 */
    private var mSelectProvinceModel: ProvinceCityModel? = null

    /*** 企业信息 */
    private val mModel: CompanyCarrierDetailModel? by lazy { arguments?.getParcelable<CompanyCarrierDetailModel?>("model") }

    /*** 初始化数据 */
    private val mInitData: PublicAccountAuthDetailModel? by lazy { arguments?.getParcelable<PublicAccountAuthDetailModel?>("initData") }

    /*** 订阅管理 */
    private val cd = CompositeDisposable()

    override fun getLayoutId(): Int {
        return R.layout.mm_f_my_qualifications_enterprise_2_of_4
    }

    override fun initView(view: View) {
        // The presenter must exist before the last step of this method, which calls initData on
        // it.
        mPresenter = MyQualificationsEnterprise2of4Presenter(this)

        // Subscribing here lets a bank chosen on the search screen be received when the user comes
        // back.
        initBus()

        /*** 咨询其它 下划线 */
        mOtherTv.paint.flags = Paint.UNDERLINE_TEXT_FLAG
        mOtherTv.paint.isAntiAlias = true

        mHintTv.setMoreStyle(TextMoreStyle.builder("1.企业账户，您填写的账号必须是您的对公账户哟！\n2.填写完成后，我司会发起一笔")
                .setTextColor(Color.parseColor("#999999"))
                .build(),
                TextMoreStyle.builder("1元以下").setTextColor(Color.parseColor("#FF7721")).build(),
                TextMoreStyle.builder("的打款申请，打款成功后，请您填写确认打款金额，确认后，通过审核。").setTextColor(Color.parseColor("#999999")).build())

        initEt()
        // Throws if the fragment was built without the "model" argument.
        mPhoneNumberTv.text = "手机号：" + mModel!!.contactPhone

        mInitData?.let {
            mPresenter?.initData(it)
        }
    }

    /**
     * 初始化订阅
     */
    private fun initBus() {
        @Suppress("UNCHECKED_CAST")
        cd.add(RxBus.getInstanceBus().doSubscribe(SearchResultMsg::class.java, Consumer {
            // Any SearchResultMsg is treated as a bank result. A null value clears
            // mSelectBankNameModel but leaves the field's old text showing, and bus errors are
            // ignored by the empty consumer.
            it?.let {
                mSelectBankNameModel = it.value as BankNameModel?
                mSelectBankNameModel?.let {
                    mBankNameEt.setText(it.name)
                }
            }
        }, Consumer<Throwable> { }))
    }

    /**
     * The branch field keeps at most 50 characters and accepts only Chinese characters. Each
     * inserted chunk must match the CJK range as a whole; returning null keeps it and "" drops it.
     * Typing one Chinese character inserts it, while pasting "abc" or a mixed string inserts
     * nothing, and a deletion still works because its replacement is already empty.
     */
    private fun initEt() {
        mAccountOpeningBranchEt.filters = arrayOf(
                InputFilter.LengthFilter(50),
                InputFilter { source, _, _, _, _, _ ->
                    val p = "^[\\u4e00-\\u9fa5]+\$"
                    val m = source.toString().matches(p.toRegex())
                    if (m) {
                        null
                    } else {
                        ""
                    }
                }
        )
    }

    /*** 1.菜单事件 */
    override fun initEvent() {
        // Every click stream below uses throttleFirst, so only the first tap in each one-second
        // window acts, which prevents double navigation or a double submit.
        super.initEvent()
        /*** 选择开户行开户行名称 */
        cd.add(mBankNameEt.clicks()
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    closeKeyboard()
                    gotoBankNameSearchActivity()
                })

        /*** 选择所在省市 */
        cd.add(mProvinceCityEt.clicks()
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    closeKeyboard()
                    gotoDfProvinceCity()
                })

        /*** 咨询其它 */
        cd.add(mOtherTv.clicks()
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    closeKeyboard()
                    gotoDfOther()
                })

        cd.add(mEnsureBt.clicks()
                .throttleFirst(1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _ ->
                    mPresenter?.let {
                        // The values are gathered without any validation, and the selections may
                        // still be null. Checking that the input is complete is left to ensureNet.
                        // Nothing happens at all while mPresenter is null.
                        closeKeyboard()
                        val bankNumberStr = mBankNumberEt.text.toString()// 银行账号
                        val selectBankNameModel = mSelectBankNameModel
                        val accountOpeningBranchStr = mAccountOpeningBranchEt.text.toString()// 银行开户行
                        val selectProvinceModel = mSelectProvinceModel
                        val selectCityModel = mSelectCityModel

                        it.ensureNet(bankNumberStr, selectBankNameModel, accountOpeningBranchStr, selectProvinceModel, selectCityModel)
                    }
                })
    }

    /*** 检索银行名称 */
    private fun gotoBankNameSearchActivity() {
        // The chosen bank comes back through the SearchResultMsg subscription, not as a return
        // value.
        ARouterManagerUtils.gotoBMSearchActivity(true, SearchTypeEnum.BANK_NAME_TYPE)
    }

    /*** 选择所在省市 */
    private fun gotoDfProvinceCity() {
        val df = DFProvinceCity.newInstance(2, false)
        df.show(childFragmentManager, "DFProvinceCity")
        // The callback is attached right after show; without it a selection would change nothing
        // here.
        df.setCallback(object : DFProvinceCity.Callback {
            override fun click(selectProvinceList: List<ProvinceCityModel>, selectCityList: List<ProvinceCityModel>?, selectAreaList: List<ProvinceCityModel>?) {
                mSelectProvinceModel = selectProvinceList[0]
                // Throws if the dialog delivers a null or empty city list.
                val tmpModel = selectCityList!![0]

                mSelectCityModel = (
                        if (tmpModel.level == 1) {
                            // A level-1 entry is replaced by its first subjection. For example, if
                            // the first city has level 1, the fragment stores subjections[0] and
                            // shows its name.
                            tmpModel.subjections[0] as ProvinceCityModel
                        } else {
                            tmpModel
                        })
                // Shows the province name and the city name, separated by one space.
                mProvinceCityEt.setText("${mSelectProvinceModel!!.name} ${mSelectCityModel!!.name}")
            }
        })
    }

    /*** 咨询其它 */
    private fun gotoDfOther() {
        // Nothing happens if the host has not set a callback yet.
        mCallback?.goto2of3Step()
    }

    /**
     * Returns the same container that onDestroyView clears, so subscriptions added through it end
     * with the view.
     */
    override fun getDisposable(): CompositeDisposable {
        return cd
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() rather than dispose() keeps the container usable if the view is recreated and
        // initEvent subscribes again; isDisposed only becomes true after dispose().
        if (!cd.isDisposed) {
            cd.clear()
        }
    }

    /**
     * Restores the selection fields as well as the text, so a submit without edits passes the same
     * models back to ensureNet.
     */
    override fun refreshInitUi(bankNumberStr: String, selectBankNameModel: BankNameModel, accountOpeningBranchStr: String, selectProvinceModel: ProvinceCityModel, selectCityModel: ProvinceCityModel) {
        mBankNumberEt.setText(bankNumberStr)

        mSelectBankNameModel = selectBankNameModel
        mBankNameEt.setText(mSelectBankNameModel!!.name)

        // This text still goes through the field's input filters, so a branch containing
        // non-Chinese characters ends up empty and one longer than 50 characters is cut to 50.
        mAccountOpeningBranchEt.setText(accountOpeningBranchStr)

        mSelectProvinceModel = selectProvinceModel
        mSelectCityModel = selectCityModel
        mProvinceCityEt.setText("${mSelectProvinceModel!!.name} ${mSelectCityModel!!.name}")
    }

    private fun closeKeyboard() {
        // Hides the keyboard for the two typed fields before each click action runs.
        CommonUtils.closeKeyboard(mContext, mBankNumberEt, mAccountOpeningBranchEt)
    }

    /**
     * Stays null until the host calls setCallback, and both callbacks are dropped until then.
     */
    private var mCallback: Callback? = null
    fun setCallback(callback: Callback) {
        mCallback = callback
    }

    /**
     * Forwards completion reported by the presenter on to the host.
     */
    override fun success() {
        mCallback?.success()
    }

    interface Callback {
        fun goto2of3Step()

        fun success()
    }
}
