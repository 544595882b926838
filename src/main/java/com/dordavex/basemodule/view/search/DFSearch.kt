/*
 * Shows a full-screen search dialog anchored to the bottom, with one container that holds either a
 * results fragment chosen by search type or a no-data fragment. The factory stores its parameters
 * in the arguments Bundle, and lazy fields read them back. initView finds fragments restored by
 * tag, subscribes to NoDataFragmentMs on RxBus, wires the edit text and the custom keyboard, then
 * shows the results fragment. Pressing the IME search action or the search text posts a SearchMsg,
 * and when isListenerEt is true, typed text also flows through a debounced PublishSubject. Every
 * subscription goes into cd, which is cleared in onDestroyView.
 */
package com.dordavex.basemodule.view.search

import android.graphics.Point
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.dordavex.basemodule.R
import com.dordavex.basemodule.constants.NoDataTypeEnum
import com.dordavex.basemodule.constants.SearchTypeEnum
import com.dordavex.basemodule.dialog.DFBase
import com.dordavex.basemodule.event.RxBus
import com.dordavex.basemodule.event.msg.NoDataFragmentMs
import com.dordavex.basemodule.event.msg.SearchMsg
import com.dordavex.basemodule.model.SearchRequestParameterModel
import com.dordavex.basemodule.utils.ARouterManagerUtils
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.basemodule.utils.kotlin.setNewVisibility
import com.dordavex.basemodule.view.nodata.NoDataFragment
import com.dordavex.basemodule.widget.customkeyboardview.CustomKeyboardHelp
import com.dordavex.basemodule.widget.customkeyboardview.KeyboardTypeEnum
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.df_search.*
import java.util.concurrent.TimeUnit

class DFSearch : DFBase() {

    companion object {
        @JvmStatic
        fun newInstance(
                isListenerEt: Boolean,
                type: SearchTypeEnum,
                searchRequestParameterModel: SearchRequestParameterModel? = SearchRequestParameterModel(),
                keyboardTypeEnum: KeyboardTypeEnum = KeyboardTypeEnum.SYSTEM
        ): DFSearch {
            // The values go into arguments rather than fields so they survive the dialog being
            // recreated. A null model is replaced by a default one, so the throw in
            // mSearchRequestParameterModel only fires when arguments is absent.
            return DFSearch().apply {
                arguments = Bundle().apply {
                    putBoolean("isListenerEt", isListenerEt)
                    putSerializable("type", type)
                    putSerializable("keyboardTypeEnum", keyboardTypeEnum)
                    putParcelable("searchRequestParameterModel", searchRequestParameterModel ?: SearchRequestParameterModel())
                }
            }
        }
    }

    /**
     * These start null after recreation, while the child fragment manager restores the fragments
     * themselves. initView therefore looks them up again by tag.
     */
    internal var mFragment: Fragment? = null
    internal var mNoDataFragment: NoDataFragment? = null
    private var mCustomKeyboard: CustomKeyboardHelp? = null

    /**
     * A missing type falls back to SearchTypeEnum.NULL, and getFragment throws for NULL.
     */
    private val mTypeEnum by lazy {
        arguments?.getSerializable("type") as SearchTypeEnum? ?: SearchTypeEnum.NULL
    }

    private val mKeyboardTypeEnum by lazy {
        arguments?.getSerializable("keyboardTypeEnum") as KeyboardTypeEnum? ?: KeyboardTypeEnum.SYSTEM
    }

    private val mSearchRequestParameterModel: SearchRequestParameterModel by lazy {
        arguments?.getParcelable<SearchRequestParameterModel>("searchRequestParameterModel") ?: throw IllegalArgumentException("SearchActivity未传递searchRequestParameterModel")
    }

    private val mIsListenerEt by lazy {
        arguments?.getBoolean("isListenerEt", false) ?: false
    }

    override fun createView(): Int = R.layout.df_search

    /**
     * Makes the window fill the screen, anchors it to the bottom and applies the 250 ms
     * bottom-to-top animation style.
     */
    override fun initWindow(window: Window) {
        val screenPoint = Point()
        window.windowManager.defaultDisplay.getSize(screenPoint)

        val wl = window.attributes
        wl.height = WindowManager.LayoutParams.MATCH_PARENT
        wl.width = WindowManager.LayoutParams.MATCH_PARENT
        wl.gravity = Gravity.BOTTOM
        wl.windowAnimations = R.style.anim_bottom_top_250
        window.attributes = wl
    }

    override fun initView(view: View) {
        // The tags match the ones used in the add calls of showFragment and showNoDataFragment, so
        // restored fragments are reused instead of being added a second time.
        if (mFragment == null) mFragment = childFragmentManager.findFragmentByTag("searchFragment")
        if (mNoDataFragment == null) mNoDataFragment = childFragmentManager.findFragmentByTag("noDataFragment") as NoDataFragment?
        initRxBus()
        initEtHint()
        initListenerEt()
        setCustomKeyboardView(mKeyboardTypeEnum)
        initUi()

        // initListenerEt has already attached the TextWatcher by this point. A non-empty preset
        // text therefore shows the clear icon and, when listening is on, is emitted into
        // mPublishSubject.
        val initInputTextStr = mSearchRequestParameterModel.initInputTextStr
        if (initInputTextStr.isNotEmpty()) {
            mSearchEt.setText(initInputTextStr)
        }

        // post queues this to run on the UI thread after the current work, once the view has been
        // laid out.
        mSearchEt.post(DFSearchInitViewClosure(this, initInputTextStr))
        initEvent()
    }

    private fun initUi() {
        // A non-null mFragment means it was restored by tag and is already added, so it is shown
        // rather than added again.
        showFragment(mFragment != null)
    }

    private fun setCustomKeyboardView(keyboardTypeEnum: KeyboardTypeEnum) {
        // CustomKeyboardHelp needs a context, so without one no helper is created and the keyboard
        // type is not set.
        if (context == null) return

        // The helper is created and bound to mSearchEt only once, and later calls only change the
        // keyboard type.
        if (mCustomKeyboard == null) {
            mCustomKeyboard = CustomKeyboardHelp(context!!, R.layout.keyboardview_car_number_layout, R.id.keyboard_view, mKeyboardParentView, mOtherView)
            mCustomKeyboard!!.mKeyboardIsPreviewEnabled = true //车牌键盘默认预览
            mCustomKeyboard!!.bind(mSearchEt as AppCompatEditText)
        }
        mCustomKeyboard!!.mKeyboardTypeEnum = keyboardTypeEnum
    }

    private fun initRxBus() {
        // The disposable goes into cd, so the subscription ends with the view. The last argument
        // is the error consumer.
        cd.add(RxBus.getInstanceBus().doSubscribe(NoDataFragmentMs::class.java, Consumer {
            doWithShow(it)
        }, DFSearchInitRxBusClosure2))
    }

    private val mPublishSubject: PublishSubject<String> by lazy(DFSearchMPublishSubjectClosure2)

    private fun initListenerEt() {
        mSearchEt.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val content = s.toString()
                // INVISIBLE rather than GONE keeps the clear icon's layout space, so the input
                // does not shift while typing.
                if (content.isEmpty()) {
                    mSearchCloseIv.setNewVisibility(View.INVISIBLE)
                } else {
                    mSearchCloseIv.setNewVisibility(View.VISIBLE)
                }

                if (mIsListenerEt) {
                    mPublishSubject.onNext(content)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        mSearchEt.setOnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                closeKeyboard()
            }
        }

        // Returning true consumes only the search action, and every other action falls through to
        // default handling.
        mSearchEt.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                closeKeyboard()

                SearchMsg(mSearchEt.text.toString()).run {
                    RxBus.getInstanceBus().post(this)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // Only text that stays unchanged for 200 ms passes. For example, typing "a" then "ab"
        // within 200 ms emits just "ab". distinctUntilChanged drops a repeat of the last value,
        // and switchMap discards the previous inner stream when new text arrives. Results are then
        // delivered on the main thread.
        if (mIsListenerEt) {
            cd.add(mPublishSubject
                    .debounce(200, TimeUnit.MILLISECONDS)
                    .distinctUntilChanged()
                    .switchMap(DFSearchInitListenerEtClosure3)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DFSearchInitListenerEtClosure4))
        }
    }

    private fun initEvent() {
        mCloseIv.setOnClickListener {
            closeKeyboard()
            dismiss()
        }

        mSearchCloseIv.setOnClickListener {
            // Clearing the text fires onTextChanged with "", which hides this icon and, when
            // listening is on, emits an empty query.
            mSearchEt.setText("")
        }

        mSearchTv.setOnClickListener {
            closeKeyboard()

            SearchMsg(mSearchEt.text.toString()).run {
                RxBus.getInstanceBus().post(this)
            }
        }
    }

    private fun initEtHint() {
        mSearchEt.hint = etHintStr
    }

    /**
     * Computed on each access from mTypeEnum. Types without their own hint get the generic one.
     */
    private val etHintStr: String
        get() {
            return when (mTypeEnum) {
                SearchTypeEnum.DRIVER_CAR_NUMBER_TYPE -> "请输入车牌号"
                SearchTypeEnum.DRIVER_NAME_AND_PHONE_TYPE -> "请输入司机姓名/手机号"
                SearchTypeEnum.BIND_BANK_CARD -> "请输入开户行名称"
                else -> "请输入搜索内容"
            }
        }

    private fun getFragment(searchRequestParameterModel: SearchRequestParameterModel): Fragment {
        // Returns the cached fragment when one exists. Otherwise it builds one through
        // ARouterManagerUtils and caches it in mFragment. SearchTypeEnum.NULL and other unlisted
        // types throw.
        return mFragment ?: when (mTypeEnum) {
            SearchTypeEnum.DRIVER_CAR_NUMBER_TYPE -> //司机车牌号
                ARouterManagerUtils.gotoBMSearchDriverCarNumberFragment(searchRequestParameterModel).apply { mFragment = this }
            SearchTypeEnum.DRIVER_NAME_AND_PHONE_TYPE -> //司机姓名和电话
                ARouterManagerUtils.gotoBMSearchDriverNameAndPhoneFragment(searchRequestParameterModel).apply { mFragment = this }
            SearchTypeEnum.BIND_BANK_CARD -> //搜索银行卡
                ARouterManagerUtils.gotoBMSearchBankCardFragment(searchRequestParameterModel).apply { mFragment = this }
            else -> throw IllegalArgumentException("请传递正确的 type类型")
        }
    }

    fun closeKeyboard() {
        // The cast requires the host context to be an AppCompatActivity. Skipping destroyed
        // activities avoids touching a window that is already gone.
        val activity = context as AppCompatActivity?
        if (activity != null && !activity.isDestroyed) {
            CommonUtils.closeKeyboard(activity, mSearchEt)
        }
    }

    private fun showFragment(isInitialized: Boolean) {
        // commitNow runs the add or show and the hide synchronously in one transaction, so the
        // container's state is settled before this returns.
        childFragmentManager.beginTransaction().apply {
            if (!isInitialized) //未初始化
            {
                add(R.id.mFl, getFragment(mSearchRequestParameterModel), "searchFragment")
            } else {
                show(getFragment(mSearchRequestParameterModel))
            }
            // Hides the no-data fragment only if one has been created.
            hintNoDataFragment(this)
        }.commitNow()
    }

    private fun hintFragment(transaction: FragmentTransaction) {
        getFragment(mSearchRequestParameterModel).run {
            transaction.hide(this)
        }
    }

    /**
     * NoDataTypeEnum.NULL means there is data, so the results fragment is shown again. Any other
     * value shows the matching no-data image.
     */
    private fun doWithShow(noDataFragmentMs: NoDataFragmentMs) {
        if (noDataFragmentMs.noDataTypeEnum == NoDataTypeEnum.NULL) {
            initUi()
        } else {
            showNoDataFragment(noDataFragmentMs.noDataTypeEnum)
        }
    }

    private fun showNoDataFragment(noDataTypeEnum: NoDataTypeEnum) {
        childFragmentManager.beginTransaction().apply {
            // On first use the fragment is created with its type and added under its tag. Later
            // calls reuse it and only update its image before showing it.
            if (mNoDataFragment == null) {
                ARouterManagerUtils.gotoBMNoDataFragment(noDataTypeEnum).apply {
                    mNoDataFragment = this
                    add(R.id.mFl, this, "noDataFragment")
                }
            } else {
                mNoDataFragment!!.apply {
                    setImageResource(noDataTypeEnum)
                    show(this)
                }
            }
            // The results fragment is hidden in the same transaction, so only one of the two is
            // visible after commitNow.
            hintFragment(this)
        }.commitNow()
    }

    private fun hintNoDataFragment(transaction: FragmentTransaction) {
        mNoDataFragment?.run {
            transaction.hide(this)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear disposes every subscription but keeps cd usable, so a later initView can add new
        // ones.
        cd.clear()
    }

    override fun onStop() {
        // Closing the keyboard before super.onStop runs while the activity is still usable.
        closeKeyboard()
        super.onStop()
    }
}
