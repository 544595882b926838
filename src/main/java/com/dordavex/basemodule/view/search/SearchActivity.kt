/*
 * Runs a search screen configured by intent extras and sends each query as a SearchMsg over RxBus
 * rather than searching itself. Searches start from the search button, from the keyboard's search
 * action, or from debounced typing when "isListenerEt" is true. SearchPresenter, created in
 * initView, supplies the hint and the result fragment, and receives NoDataFragmentMs messages
 * through doWithShow. The result fragment and the no-data fragment share the container R.id.mFl,
 * and showFragment and showNoDataFragment each show one and hide the other in a single
 * transaction.
 */
package com.dordavex.basemodule.view.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.FragmentTransaction
import com.alibaba.android.arouter.facade.annotation.Route
import com.gyf.immersionbar.ImmersionBar
import com.dordavex.basemodule.R
import com.dordavex.basemodule.base.BaseActivity
import com.dordavex.basemodule.base.CustomToolbar
import com.dordavex.basemodule.common.Logger
import com.dordavex.basemodule.constants.NoDataTypeEnum
import com.dordavex.basemodule.constants.SearchTypeEnum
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
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.bm_a_search.*
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

@Route(path = "/bm/SearchActivity")
class SearchActivity : BaseActivity<SearchPresenter>(), SearchContract.View {

    /**
     * Created on the first setCustomKeyboardView call and bound to mSearchEt only then; later
     * calls only change its keyboard type.
     */
    private var mCustomKeyboard: CustomKeyboardHelp? = null

    //无数据的fragment
    internal lateinit var mNoDataFragment: NoDataFragment

    //toolbar
    override fun configToolbar(rToolbar: CustomToolbar?) {
        // Hides the base toolbar, because the layout has its own close icon, input field and
        // search button.
        rToolbar?.setToolbarVisible(false)
    }

    override fun getContentView(): Int {
        return R.layout.bm_a_search
    }

    //搜索类型标志
    private val mTypeEnum: SearchTypeEnum by lazy {
        // A missing extra falls back to SearchTypeEnum.NULL.
        intent.getSerializableExtra("type") as SearchTypeEnum?
            ?: SearchTypeEnum.NULL
    }

    override fun getTypeEnum(): SearchTypeEnum {
        return mTypeEnum
    }

    //键盘类型
    private val mKeyboardTypeEnum: KeyboardTypeEnum by lazy {
        // A missing extra falls back to the SYSTEM keyboard.
        intent.getSerializableExtra("keyboardTypeEnum") as KeyboardTypeEnum?
            ?: KeyboardTypeEnum.SYSTEM
    }

    //是否显示搜索按钮
    private val mIsVisibilitySearchButton: Boolean by lazy {
        // Defaults to true; false hides the search button in initView and shows the space view in
        // its place.
        intent.getBooleanExtra("isVisibilitySearchButton", true)
    }

    //搜索相关的参数
    private val mSearchRequestParameterModel: SearchRequestParameterModel by lazy {
        // Required: the first access throws IllegalArgumentException when the extra is absent,
        // which happens by initView at the latest.
        intent.getParcelableExtra<SearchRequestParameterModel>("searchRequestParameterModel")
            ?: throw IllegalArgumentException("SearchActivity未传递searchRequestParameterModel")
    }

    //是否监听EditText
    private val mIsListenerEt: Boolean by lazy {
        // Defaults to false, and both the watcher's onNext and the debounced subscription check
        // it, so with false typing alone never starts a search.
        intent.getBooleanExtra("isListenerEt", false)
    }

    //EditText监听
    private val mPublishSubject: PublishSubject<String> by lazy { PublishSubject.create<String>() }

    override fun initEvent() {
        super.initEvent()
        mCloseIv.setOnClickListener {
            finish()
        }
        mSearchCloseIv.setOnClickListener {
            // Setting empty text triggers onTextChanged, which hides this clear icon again.
            mSearchEt.setText("")
        }

        // Same path as the keyboard's search action: hide the keyboard, then post the current
        // text, even if it is empty.
        mSearchTv.setOnClickListener {
            closeKeyboard()
            //触发搜索
            val str = mSearchEt.text.toString()
            val msg = SearchMsg(str)
            RxBus.getInstanceBus().post(msg)
        }
    }

    override fun initView() {
        //注册监听
        initRxBus()
        //初始化
        mPresenter = SearchPresenter(this)
        //输入框提示
        initEtHint()
        //初始化边输入边搜索
        initListenerEt()
        //初始化键盘
        setCustomKeyboardView(mKeyboardTypeEnum)
        //初始化
        mPresenter.initUi()
        //初始化搜索关键字
        val str = mSearchRequestParameterModel.initInputTextStr
        // setText fires the TextWatcher, so when isListenerEt is true the preset keyword also
        // enters the debounced stream and posts a search about 200 ms later.
        if (str.isNotEmpty()) {
            mSearchEt.setText(str)
        }
        //初始化搜索按钮是否显示
        if (!mIsVisibilitySearchButton) {
            mSearchTv.setNewVisibility(View.GONE)
            space.setNewVisibility(View.VISIBLE)
        }
        // post waits until the view is attached; the background thread then sleeps 300 ms before
        // focusing on the UI thread. The cursor goes to the end of the preset text, so for "abc"
        // the selection is 3.
        mSearchEt.post {
            thread {
                Thread.sleep(300)
                runOnUiThread {
                    mSearchEt.requestFocus()
                    if (str.isNotEmpty()) {
                        mSearchEt.setSelection(str.length)
                    }
                }
            }
        }
    }

    /**
     * rx订阅
     */
    private fun initRxBus() {
        // A subscription error is only logged, so the screen keeps running without no-data
        // updates.
        addDisposable(
            RxBus.getInstanceBus()
                .doSubscribe(NoDataFragmentMs::class.java,
                    Consumer { msg ->
                        mPresenter.doWithShow(msg)
                    }, Consumer { error ->
                    Logger.e("123===", "searchActivity：" + error.message)
                })
        )
    }

    /**
     * 设置键盘
     */
    private fun setCustomKeyboardView(keyboardTypeEnum: KeyboardTypeEnum) {
        // Guards against binding the same EditText a second time when the keyboard type changes.
        if (mCustomKeyboard == null) {
            mCustomKeyboard = CustomKeyboardHelp(
                this,
                R.layout.keyboardview_car_number_layout,
                R.id.keyboard_view,
                mKeyboardParentView,
                mOtherView
            )
            mCustomKeyboard!!.mKeyboardIsPreviewEnabled = true
            mCustomKeyboard!!.bind(mSearchEt as AppCompatEditText)
        }
        mCustomKeyboard!!.mKeyboardTypeEnum = keyboardTypeEnum
    }

    /**
     * 初始化EditText提示
     */
    private fun initEtHint() {
        mSearchEt.hint = mPresenter.getEtHintStr()
    }

    /**
     * 初始化EditText的监听
     */
    private fun initListenerEt() {
        val watcherEt = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(
                s: CharSequence?, start: Int, count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val str = s.toString()
                // INVISIBLE rather than GONE keeps the clear icon's space, so the input field does
                // not shift as text appears.
                if (str.isEmpty()) {
                    mSearchCloseIv.setNewVisibility(View.INVISIBLE)
                } else {
                    mSearchCloseIv.setNewVisibility(View.VISIBLE)
                }
                // The clear icon updates on every change, but the text is pushed to the subject
                // only when live searching is on.
                if (mIsListenerEt) {
                    mPublishSubject.onNext(str)
                }
            }
        }
        mSearchEt.addTextChangedListener(watcherEt)
        mSearchEt.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                closeKeyboard()
            }
        }
        // Returns true only for the search action, which consumes it; any other action returns
        // false and gets default handling.
        mSearchEt.setOnEditorActionListener { _, actionId, _ ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                closeKeyboard()
                val str = mSearchEt.text.toString()
                val msg = SearchMsg(str)
                RxBus.getInstanceBus()
                    .post(msg)
                true
            } else {
                false
            }
        }
        // debounce waits until typing pauses for 200 ms, so "a", "ab" and "abc" typed quickly emit
        // only "abc". distinctUntilChanged then drops a value equal to the last one emitted, for
        // example "ab" again after adding and deleting "c" within the pause. debounce emits off
        // the main thread, so observeOn moves the post back to it.
        if (mIsListenerEt) {
            addDisposable(
                mPublishSubject
                    .debounce(200, TimeUnit.MILLISECONDS)
                    .distinctUntilChanged()
                    .switchMap { Observable.just(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        val msg = SearchMsg(it)
                        RxBus.getInstanceBus()
                            .post(msg)
                    }
            )
        }
    }

    /**
     * 插入fragment
     */
    override fun showFragment(isInitialized: Boolean) {
        //开启事务,fragment的控制由事务来管理
        val transaction = supportFragmentManager.beginTransaction()
        if (isInitialized) {
            // The fragment is added on the first call and only shown afterwards. Both branches act
            // on what getFragment returns, so they rely on it being the instance that was added.
            transaction.show(mPresenter.getFragment(mSearchRequestParameterModel))
        } else {
            transaction.add(R.id.mFl, mPresenter.getFragment(mSearchRequestParameterModel))
        }
        //隐藏无数据的fragment
        hintNoDataFragment(transaction)
        // commitNow runs the transaction synchronously, so the visibility switch is complete
        // before this method returns.
        transaction.commitNow()
    }

    /**
     * 隐藏
     */
    private fun hintFragment(transaction: FragmentTransaction) {
        // Hides the result fragment so that only the no-data view is visible in the shared
        // container.
        transaction.hide(
            mPresenter.getFragment(mSearchRequestParameterModel)
        )
    }

    override fun showNoDataFragment(noDataTypeEnum: NoDataTypeEnum) {
        val transaction = supportFragmentManager.beginTransaction()
        // The first call creates the fragment with the given type and adds it; later calls reuse
        // it, update its image for the new type and show it.
        if (!this::mNoDataFragment.isInitialized) {
            mNoDataFragment = ARouterManagerUtils.gotoBMNoDataFragment(noDataTypeEnum)
            transaction.add(R.id.mFl, mNoDataFragment)
        } else {
            mNoDataFragment.setImageResource(noDataTypeEnum)
            transaction.show(mNoDataFragment)
        }
        hintFragment(transaction)
        transaction.commitNow()
    }

    override fun setStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(R.color.white)
            .init()
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen leaves the foreground, including when the close
        // icon finishes it.
        closeKeyboard()
    }

    private fun closeKeyboard(){
        CommonUtils.closeKeyboard(this, mSearchEt)
    }

    /**
     * 隐藏无数据的fragment
     */
    private fun hintNoDataFragment(transaction: FragmentTransaction) {
        // Before the first no-data display there is nothing to hide, so the transaction is left
        // unchanged.
        if (this::mNoDataFragment.isInitialized)
            transaction.hide(mNoDataFragment)
    }
}
