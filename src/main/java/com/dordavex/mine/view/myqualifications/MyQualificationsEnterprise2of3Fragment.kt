/*
 * Shows an enterprise's submitted authentication details (ID photos, name, ID number, phone) and
 * lets the user request an SMS code, enter it and confirm, or start re-authentication. initView
 * builds the presenter and asks it for the details. The contract's View overrides then update the
 * screen: refreshUi, showDialog, starCountDown and success. Every click stream and the countdown
 * go into one CompositeDisposable, which is cleared when the view is destroyed. Moving between
 * steps is left to the host through Callback, and the fragment must be created with newInstance so
 * that its model argument is present.
 */
package com.dordavex.mine.view.myqualifications

import android.graphics.Paint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.dordavex.basemodule.base.BaseFragment
import com.dordavex.basemodule.dialog.CommonAuthPopupWindow
import com.dordavex.basemodule.model.ImageBean
import com.dordavex.basemodule.model.mine_model.CompanyCarrierDetailModel
import com.dordavex.basemodule.model.mine_model.PersonAuthDetailModel
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.basemodule.utils.kotlin.glideIntoAsBitmapPath
import com.dordavex.basemodule.utils.kotlin.setNewVisibility
import com.dordavex.basemodule.view.PhotoPreview
import com.dordavex.mine.R
import com.dordavex.mine.contract.myqualifications.MyQualificationsEnterprise2of3Contract
import com.dordavex.mine.presenter.myqualifications.MyQualificationsEnterprise2of3Presenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

class MyQualificationsEnterprise2of3Fragment : BaseFragment<MyQualificationsEnterprise2of3Contract.Presenter>(), MyQualificationsEnterprise2of3Contract.View {

    /**
     * Reads the "model" key that newInstance writes. It is null if the fragment was built any
     * other way, and the `!!` in initView then throws.
     */
    private val mModel: CompanyCarrierDetailModel? by lazy { arguments?.getParcelable<CompanyCarrierDetailModel>("model") }

    /**
     * These are set only in refreshUi. Tapping an ID image before the first refreshUi throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mId1Path: String
    private lateinit var mId2Path: String

    /**
     * Cleared, not disposed, in onDestroyView so it can take new subscriptions if the view is
     * created again. getDisposable also returns it.
     */
    private val cd = CompositeDisposable()

    /**
     * Both the number of countdown ticks taken and the starting seconds shown on the code button.
     */
    private val MAX_COUNT: Int = 60
    private var mCallback: Callback? = null

    /**
     * Created on the first showMore4Dialog call and reused after that.
     */
    private lateinit var commonAuthPopupWindow: CommonAuthPopupWindow

    override fun getLayoutId() = R.layout.mm_f_my_qualifications_enterprise_2_of_3

    override fun initView(view: View) {
        mPresenter = MyQualificationsEnterprise2of3Presenter(this)

        // Assigning flags replaces every existing paint flag, anti-aliasing included, so
        // anti-aliasing is switched back on afterwards.
        requireView().findViewById<TextView>(R.id.mChangeTv).paint.apply {
            flags = Paint.UNDERLINE_TEXT_FLAG
            isAntiAlias = true
        }

        requireView().findViewById<TextView>(R.id.mOtherTv).paint.apply {
            flags = Paint.UNDERLINE_TEXT_FLAG
            isAntiAlias = true
        }

        // Needs mModel, so the fragment must come from newInstance.
        requireView().findViewById<TextView>(R.id.mPhoneNumberTv).text = "手机号：${mModel!!.contactPhone}"

        // The first load passes false. The change link passes true for the same call.
        mPresenter.net(false)
    }

    override fun initEvent() {
        super.initEvent()
        // Each click stream keeps the first tap and drops further taps for one second, then
        // delivers on the main thread.
        cd.add(requireView().findViewById<ImageView>(R.id.mId1Iv).clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            closeKeyboard()
            showImage(mId1Path)
        }))
        cd.add(requireView().findViewById<ImageView>(R.id.mId2Iv).clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            closeKeyboard()
            showImage(mId2Path)
        }))
        //获取验证码
        cd.add(requireView().findViewById<TextView>(R.id.mGetCodeTv).clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            closeKeyboard()
            // starCountDown disables this view while the countdown runs, so no new code is
            // requested until it completes.
            if (requireView().findViewById<TextView>(R.id.mGetCodeTv).isEnabled) {
                mPresenter?.getCode()
            }
        }))

        //更换
        cd.add(requireView().findViewById<TextView>(R.id.mChangeTv).clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            closeKeyboard()
            mPresenter?.net(true)
        }))

        //其他
        cd.add(requireView().findViewById<TextView>(R.id.mOtherTv).clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            closeKeyboard()
            // Does nothing if the host never called setCallback.
            mCallback?.goto2of4Step()
        }))


        //确认
        cd.add(requireView().findViewById<Button>(R.id.mEnsureBt).clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer {
            if (mPresenter != null) {
                closeKeyboard()
                // Sends the raw field text, with no trimming or empty check here.
                mPresenter?.ensureNet(requireView().findViewById<EditText>(R.id.mCodeEt).text.toString())
            }
        }))
    }

    private fun closeKeyboard() {
        // Called before every action so the keyboard opened from the code field is hidden first.
        CommonUtils.closeKeyboard(mActivity, requireView().findViewById<EditText>(R.id.mCodeEt))
    }

    private fun showImage(netImagePath: String) {
        val list = ArrayList<ImageBean>()
        // A one-item list with an empty local path and the network path set. The preview opens at
        // index 0 with the watermark layout.
        list.add(ImageBean("").apply { this.netPath = netImagePath })
        PhotoPreview.builder().setPhotos(list)
                .setCurrentItem(0)
                .setWaterMarkLayoutRes(R.layout.minemodule_watermark_hint)
                .start(mActivity)
    }

    override fun getDisposable() = cd

    override fun onDestroyView() {
        super.onDestroyView()
        if (!cd.isDisposed) {
            cd.clear()
        }
    }

    override fun refreshUi(t: PersonAuthDetailModel) {
        // The content container is made visible only once details arrive.
        requireView().findViewById<LinearLayout>(R.id.mAllView).setNewVisibility(View.VISIBLE)
        //refresh ui
        if ("1" == t.ifLegal) {
            requireView().findViewById<TextView>(R.id.mAuthorizationTypeTv).text = "我是法人"
            requireView().findViewById<TextView>(R.id.mLegalPersonNameStrTv).text = "法人姓名："
            requireView().findViewById<TextView>(R.id.mLegalPersonIdStrTv).text = "法人身份证号："
            requireView().findViewById<TextView>(R.id.mLegalPersonPhoneNumberStrTv).text = "法人手机号："

        } else {
            requireView().findViewById<TextView>(R.id.mAuthorizationTypeTv).text = "我是联系人"
            requireView().findViewById<TextView>(R.id.mLegalPersonNameStrTv).text = "联系人姓名："
            requireView().findViewById<TextView>(R.id.mLegalPersonIdStrTv).text = "联系人身份证号："
            requireView().findViewById<TextView>(R.id.mLegalPersonPhoneNumberStrTv).text = "联系人手机号："

        }
        //人脸识别页（身份证正面）
        mId1Path = t.identityFaceFilePath
        //身份证反面
        mId2Path = t.identityNationalFilePath
        requireView().findViewById<ImageView>(R.id.mId1Iv).glideIntoAsBitmapPath(t.identityFaceFilePath)
        requireView().findViewById<ImageView>(R.id.mId2Iv).glideIntoAsBitmapPath(t.identityNationalFilePath)
        requireView().findViewById<TextView>(R.id.mLegalPersonNameTv).text = t.contactName
        requireView().findViewById<TextView>(R.id.mLegalPersonIdTv).text = t.identityNumber
        requireView().findViewById<TextView>(R.id.mLegalPersonPhoneNumberTv).text = t.contactPhone

    }


    /**
     * Implemented by the host to switch steps. goto1of4Step is reached from the dialog's confirm,
     * goto2of4Step from the "other" link, and success from the success override.
     */
    interface Callback {
        fun goto1of4Step()
        fun goto2of4Step()
        fun success()
    }

    fun setCallback(callback: Callback) {
        mCallback = callback
    }

    override fun showDialog() {
        showMore4Dialog()
    }

    override fun success() {
        mCallback?.success()
    }

    /**
     * 显示认证信息
     */
    private fun showMore4Dialog() {
        // Returns early so a popup that is already showing is not shown a second time.
        if (::commonAuthPopupWindow.isInitialized && commonAuthPopupWindow.isShowing) return
        if (!::commonAuthPopupWindow.isInitialized)
            // The listener dismisses the popup in both cases. Only confirm then moves the host to
            // goto1of4Step.
            commonAuthPopupWindow = CommonAuthPopupWindow.create(mActivity, 0, "更换认证信息说明", "请注意：您每天最多更换4次认证信息！", "确认更换", "取消", object : CommonAuthPopupWindow.OnSelectListener {
                override fun onCancel() {
                    commonAuthPopupWindow.dismiss()
                }

                override fun onConfirm() {
                    commonAuthPopupWindow.dismiss()
                    mCallback?.goto1of4Step()
                }

            })
                    .setAnchorView(mActivity.rootView)
                    .apply()
        commonAuthPopupWindow.showAtLocation(mActivity.rootView, Gravity.CENTER, 0, 0)
    }

    /**
     * With an initial delay of 1 and a period of 1, ticks 0, 1, … arrive each second, and take(60)
     * completes the stream after the 60th tick.
     */
    override fun starCountDown() {
        val disposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                .take(MAX_COUNT.toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Runs at subscription, before any tick, so the button is disabled and shows
                    // the full 60 at once.
                    requireView().findViewById<TextView>(R.id.mGetCodeTv).isEnabled = false
                    requireView().findViewById<TextView>(R.id.mGetCodeTv).text = "重新发送（${MAX_COUNT}秒）"
                }
                .subscribe({

                    // Seconds left are MAX_COUNT minus it minus 1. For example, it = 0 shows 59
                    // and it = 59 shows 0.
                    requireView().findViewById<TextView>(R.id.mGetCodeTv).text = "重新发送（${MAX_COUNT - it - 1}秒）"

                }, MyQualificationsEnterprise2of3FragmentStarCountDownObClosure3, {
                    // The completion handler runs after the last tick and re-enables the button
                    // with the retry text. Errors go to
                    // MyQualificationsEnterprise2of3FragmentStarCountDownObClosure3 instead.
                    requireView().findViewById<TextView>(R.id.mGetCodeTv).isEnabled = true
                    requireView().findViewById<TextView>(R.id.mGetCodeTv).text = "重新获取"

                })
        // Added so that leaving the view stops the countdown along with the click streams.
        cd.add(disposable)
    }

    companion object {
        @JvmStatic
        fun newInstance(model: CompanyCarrierDetailModel): MyQualificationsEnterprise2of3Fragment {
            // The only shown way to build this fragment. The model goes under "model", the key
            // mModel reads.
            return MyQualificationsEnterprise2of3Fragment().apply {
                arguments = Bundle().apply {
                    putParcelable("model", model)
                }
            }
        }
    }
}
