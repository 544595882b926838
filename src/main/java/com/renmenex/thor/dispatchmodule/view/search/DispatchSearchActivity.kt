/*
 * Runs a dispatch search screen in which an edit box feeds three tab fragments held in a
 * ViewPager. The screen switches between two states kept in nowStatus (1 and 2) by telling every
 * fragment to change what it shows. Typed text goes into a PublishSubject, is debounced by 400 ms,
 * and is then passed with nowStatus to the selected tab's fragment through refreshData. The search
 * key, clear icon, focus, back press and conditionItemClick all flip the state through
 * changeSearchFragment. A floating button dfb is shown or hidden from the selected fragment's pin
 * flag; clicking it posts a pin message over RxBus.
 */
package com.renmenex.thor.dispatchmodule.view.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.gyf.immersionbar.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.renmenex.thor.dispatchmodule.R
import com.renmenex.thor.dispatchmodule.contract.search.DispatchSearchContract
import com.renmenex.thor.dispatchmodule.presenter.search.DispatchSearchPresenter
import com.dordavex.basemodule.adapter.TabPagerAdapter
import com.dordavex.basemodule.base.BaseActivity
import com.dordavex.basemodule.base.CustomToolbar
import com.dordavex.basemodule.common.Logger
import com.dordavex.basemodule.event.RxBus
import com.dordavex.basemodule.event.msg.DispatchPinChangeClickMsg
import com.dordavex.basemodule.event.msg.DispatchPinChangeMsg
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.basemodule.utils.kotlin.setNewVisibility

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.dm_a_dispatch_search.*

class DispatchSearchActivity : BaseActivity<DispatchSearchPresenter>(), DispatchSearchContract.View {
    //子fragment的position
    private var mSelectTabPosition = 0
    //当前分类状态
    var nowStatus = 1
        // Only changeSearchFragment assigns it, toggling between 1 and 2, so outside code can read
        // the state but not change it.
        private set

    // Returns an empty string when the synthetic view lookup yields null, so refreshData never
    // receives null from here.
    val searchEtStr: String
        get() = if (mSearchEt == null) "" else mSearchEt.text.toString()

    // Receives every text change and feeds the debounced pipeline built in addPublishSubject.
    private val mPublishSubject: PublishSubject<String> by lazy { PublishSubject.create<String>() }

    /**
     * 子fragment
     */
    private val fragmentList = java.util.ArrayList<DispatchSearchEmptyFragment>()
    private val titles = arrayOf("需求单号", "客户单号", "货主名称")
    // Each tab has one fixed fragment instance. initVp adds them in this order so positions 0, 1
    // and 2 match the titles, and childrenFragment picks among them by mSelectTabPosition.
    private val dispatchSearchEmpty1F = DispatchSearchEmptyFragment(1, 0)
    private val dispatchSearchEmpty2F = DispatchSearchEmptyFragment(2, 1)
    private val dispatchSearchEmpty3F = DispatchSearchEmptyFragment(3, 2)

    override fun getContentView(): Int = R.layout.dm_a_dispatch_search

    override fun configToolbar(rToolbar: CustomToolbar?) {
        rToolbar?.let {
            it.setToolbarVisible(false)
        }
    }

    override fun setStatusBar() {
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(com.dordavex.basemodule.R.color.white).init()
    }

    override fun initView() {
        mPresenter = DispatchSearchPresenter(this)
        initDispatchListRx()
        initUI()
        initListenerEt()
        // post waits until the edit box is attached. The worker thread then sleeps 300 ms off the
        // main thread and switches back to the UI thread to show the keyboard.
        mSearchEt.post {
            //延迟300ms后弹出键盘
            kotlin.concurrent.thread {
                Thread.sleep(300)
                runOnUiThread { showKeyboard() }
            }
        }
    }

    override fun initEvent() {
        super.initEvent()
        mCloseIv.setOnClickListener { onBackPressed() }
        //搜索关闭按钮
        mSearchCloseIv.setOnClickListener {
            // Clearing the text fires onTextChanged, which hides this icon and emits an empty
            // string, so the selected tab refreshes with no keyword after the debounce. In state 2
            // the screen also flips back to state 1.
            mSearchEt.setText("")
            if (nowStatus == 2) {
                changeSearchFragment()
                showKeyboard()
            }
        }
        // throttleFirst drops further clicks for one second after an accepted one. Each accepted
        // click posts a pin message carrying the selected tab's constant and hides the button.
        addDisposable(dfb.clicks().throttleFirst(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            RxBus.getInstanceBus().post(DispatchPinChangeMsg(true, getChildrenDispatchListFromConstant()))
            setPingShowOrHint(false)
        })
    }

    //初始化vp
    private fun initVp() {
        // Clearing first keeps exactly three entries if initVp runs again.
        fragmentList.clear()
        fragmentList.add(dispatchSearchEmpty1F)
        fragmentList.add(dispatchSearchEmpty2F)
        fragmentList.add(dispatchSearchEmpty3F)
        val adapter = TabPagerAdapter(supportFragmentManager, fragmentList as List<Fragment>, titles)
        vp.adapter = adapter
        stl.setViewPager(vp)
        // With three pages, a limit of 3 keeps every tab fragment alive, so refreshData and
        // changeShowFragment reach all of them whatever tab is shown.
        vp.offscreenPageLimit = 3
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                // The position must be stored before childrenFragment is read below, because that
                // getter chooses the fragment from it. The new tab is then refreshed with the
                // current state and text.
                mSelectTabPosition = position
                if (nowStatus == 2) {
                    val fragment = childrenFragment
                    setPingShowOrHint(!fragment.getDispatchListIsPin())
                } else setPingShowOrHint(false)
                childrenFragment.refreshData(nowStatus, searchEtStr)
            }
        })
    }

    //搜索框初始化
    private fun initListenerEt() {
        mSearchEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val str = s.toString()
                if (str.isNullOrEmpty()) mSearchCloseIv.setNewVisibility(View.INVISIBLE)
                else mSearchCloseIv.setNewVisibility(View.VISIBLE)
                // Every change is emitted, but only text left unchanged for 400 ms reaches
                // refreshData.
                mPublishSubject.onNext(str)
            }
        })

        mSearchEt.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            if (!hasFocus) {
                //失去焦点
                closeKeyboard()
            } else {
                // Gaining focus in state 2 returns to state 1; in state 1, focus changes do
                // nothing.
                if (nowStatus == 2) {
                    changeSearchFragment()
                    showKeyboard()
                }
            }

        }

        mSearchEt.setOnEditorActionListener { _, actionId, _ ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                closeKeyboard()
                // Only a non-empty search in state 1 moves to state 2, and it refreshes at once
                // without waiting for the debounce. The action counts as handled either way.
                if (nowStatus == 1 && searchEtStr.isNotEmpty()) {
                    changeSearchFragment()
                    childrenFragment.refreshData(nowStatus, searchEtStr)
                }
                true
            } else false
        }
        addPublishSubject()
    }

    //获取当前选中孙fragment
    private val childrenFragment: DispatchSearchEmptyFragment
        get() = when (mSelectTabPosition) {
            0 -> dispatchSearchEmpty1F
            1 -> dispatchSearchEmpty2F
            else -> dispatchSearchEmpty3F
        }

    private fun initUI() {
        initVp()
    }

    private fun addPublishSubject() {
        // The consumer ignores the emitted value and reads searchEtStr again, so it uses the text
        // as it is at delivery time. An errored chain stops emitting, so the error handler
        // subscribes a fresh one.
        addDisposable(mPublishSubject.debounce(400, TimeUnit.MILLISECONDS).switchMap { Observable.just(it) }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Consumer<String> {
            override fun accept(t: String?) {
                childrenFragment.refreshData(nowStatus, searchEtStr)
            }
        }, object : Consumer<Throwable> {
            override fun accept(t: Throwable) {
                addPublishSubject()
            }
        }))
    }

    private fun initDispatchListRx() {
        addDisposable(RxBus.getInstanceBus().doSubscribe(DispatchPinChangeClickMsg::class.java,
                object : Consumer<DispatchPinChangeClickMsg> {
                    override fun accept(t: DispatchPinChangeClickMsg?) {
                        t?.run {
                            val constant = component2()
                            // Only the three tab constants from
                            // getChildrenDispatchListFromConstant update the button, and they use
                            // the currently selected tab's pin flag, not the tab that the constant
                            // names.
                            if (constant == 50002 || constant == 50003 ||
                                    constant == 50004) {
                                val fragment = childrenFragment
                                setPingShowOrHint(!fragment.getDispatchListIsPin())
                            }
                        }
                    }
                },
                object : Consumer<Throwable> {
                    override fun accept(t: Throwable) {
                        Logger.e("123===", "调度搜索==${t.message}")
                        // Resubscribes after logging, because an errored subscription receives no
                        // further messages.
                        initDispatchListRx()
                    }
                }
        ))
    }

    fun showKeyboard() {
        CommonUtils.showKeyboard(this, mSearchEt)
    }

    private fun closeKeyboard() {
        CommonUtils.closeKeyboard(this, mSearchEt)
    }

    /**
     * 改变搜索页面状态
     */
    private fun changeSearchFragment() {
        // Toggles 1→2 or 2→1, and then all three fragments switch in step. In state 1 the button
        // stays hidden; in state 2 it shows only when the selected tab's list is not pinned.
        nowStatus = if (nowStatus == 1) {
            2
        } else 1
        dispatchSearchEmpty1F.changeShowFragment()
        dispatchSearchEmpty2F.changeShowFragment()
        dispatchSearchEmpty3F.changeShowFragment()
        if (nowStatus == 1) {
            setPingShowOrHint(false)
        } else {
            setPingShowOrHint(!childrenFragment.getDispatchListIsPin())
        }
    }

    override fun onBackPressed() {
        // In state 2, back clears the text and returns to state 1 instead of leaving. Only in
        // state 1 does the activity finish.
        if (nowStatus == 2) {
            mSearchEt.setText("")
            changeSearchFragment()
            showKeyboard()
        } else super.onBackPressed()
    }

    override fun onPause() {
        super.onPause()
        closeKeyboard()
    }

    fun getSelectTabPosition(): Int {
        return mSelectTabPosition
    }

    // Toggles the state whichever it is, then fills in the text, which triggers the debounced
    // refresh of the selected tab.
    fun conditionItemClick(str: String) {
        closeKeyboard()
        changeSearchFragment()
        mSearchEt.setText(str)
    }

    private fun getChildrenDispatchListFromConstant(): Int {
        return when (mSelectTabPosition) {
            // Maps tab 0 to 50002, tab 1 to 50003 and any other position to 50004, the same values
            // initDispatchListRx reacts to.
            0 -> 50002
            1 -> 50003
            else -> 50004
        }
    }

    //设置固定按钮状态
    fun setPingShowOrHint(isShow: Boolean) {
        // Returns early when the synthetic lookup yields null. Hiding uses GONE, so the button
        // gives up its layout space.
        dfb ?: return
        if (isShow) {
            dfb.setNewVisibility(View.VISIBLE)
        } else {
            dfb.setNewVisibility(View.GONE)
        }
    }

}
