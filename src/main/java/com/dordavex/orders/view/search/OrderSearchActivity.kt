/*
 * Runs an order search screen with six tabbed fragments, a search box and a mode, nowStatus, that
 * is 1 or 2. changeSearchFragment flips this mode and toggles all six fragments in the same call.
 * Text changes pass through a 400 ms debounce, then the current tab's fragment gets refreshData
 * with the mode and the box text. The search key and item clicks switch from mode 1 to mode 2.
 * Focusing the box, the clear button or back switch from mode 2 to mode 1.
 */
package com.dordavex.orders.view.search

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.dordavex.basemodule.adapter.TabPagerAdapter
import com.dordavex.basemodule.base.BaseActivity
import com.dordavex.basemodule.base.CustomToolbar
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.basemodule.utils.kotlin.setNewVisibility
import com.dordavex.orders.R
import com.dordavex.orders.contract.search.OrderSearchContract
import com.dordavex.orders.presenter.search.OrderSearchPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.om_a_order_search.*
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

class OrderSearchActivity : BaseActivity<OrderSearchPresenter>(), OrderSearchContract.View {
    /**
     * Index of the shown tab, updated by onPageSelected and mapped to a fragment by
     * getChildrenFragment.
     */
    private var mSelectTabPosition = 0
    /**
     * Starts at 1 and is only ever set to 1 or 2 by changeSearchFragment.
     */
    private var nowStatus = 1
    private val fragmentList = ArrayList<OrderSearchEmptyFragment>()

    /**
     * Titles are paired with fragmentList by position, so both must keep the same order.
     */
    private val titles = arrayOf(
        "需求单号",
        "运单号",
        "货主名称",
        "车牌号",
        "司机名称",
        "客户单号"
    )


    private val orderSearchEmpty1F = OrderSearchEmptyFragment(1, 0) //需求单号
    private val orderSearchEmpty2F = OrderSearchEmptyFragment(4, 1) //运单号
    private val orderSearchEmpty3F = OrderSearchEmptyFragment(3, 2) //货主
    private val orderSearchEmpty4F = OrderSearchEmptyFragment(5, 3) //车牌号
    private val orderSearchEmpty5F = OrderSearchEmptyFragment(6, 4) //司机
    private val orderSearchEmpty6F = OrderSearchEmptyFragment(2, 5) //客户单号

    /**
     *  防抖/点击
     */
    private val mPublishSubject by lazy { PublishSubject.create<String>() }

    /**
     * With "a" then "ab" typed within 400 ms, only one refresh runs. It reads the box text and
     * nowStatus at that moment, not the emitted value. On error the chain has ended, so this
     * method subscribes a new one.
     */
    private fun addPublishSubject() {
        addDisposable(
            mPublishSubject.debounce(
                400, TimeUnit.MILLISECONDS
            ).switchMap {
                Observable.just(it)
            }.observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        getChildrenFragment().refreshData(
                            nowStatus,
                            getSearchEtStr()
                        )
                    },
                    {
                        addPublishSubject()
                    }
                )
        )
    }

    /**
     *  刷新搜索详情UI的显示
     */
    private fun changeSearchFragment(){
        nowStatus = if (nowStatus == 1) 2 else 1

        // All six are toggled so any tab the user switches to is already in the new mode.
        orderSearchEmpty1F.changeShowFragment()
        orderSearchEmpty2F.changeShowFragment()
        orderSearchEmpty3F.changeShowFragment()
        orderSearchEmpty4F.changeShowFragment()
        orderSearchEmpty5F.changeShowFragment()
        orderSearchEmpty6F.changeShowFragment()
    }

    private fun closeKeyboard() {
        CommonUtils.closeKeyboard(this, mSearchEt)
    }

    private fun getChildrenFragment(): OrderSearchEmptyFragment {
        // Any position outside 0 to 5 falls back to the first tab.
        return when (mSelectTabPosition) {
            0 -> orderSearchEmpty1F
            1 -> orderSearchEmpty2F
            2 -> orderSearchEmpty3F
            3 -> orderSearchEmpty4F
            4 -> orderSearchEmpty5F
            5 -> orderSearchEmpty6F
            else -> orderSearchEmpty1F
        }
    }

    private fun initListenerEt() {
        val watcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val sbRes = s.toString()
                if (sbRes.isEmpty()) {
                    mSearchCloseIv.setNewVisibility(View.INVISIBLE)
                } else {
                    mSearchCloseIv.setNewVisibility(View.VISIBLE)
                }
                // Every change is emitted, including the empty text after a clear, and the
                // debounce collapses bursts.
                mPublishSubject.onNext(sbRes)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable?) {}
        }
        mSearchEt.addTextChangedListener(watcher)
        mSearchEt.setOnFocusChangeListener{ _, b ->
           if (!b){ //失去焦点则关闭键盘
               closeKeyboard()
           }else{
               // Focusing the box while in mode 2 returns to mode 1 for editing.
               if (this.nowStatus == 2){
                   changeSearchFragment()
                   showKeyboard()
               }
           }
        }

        mSearchEt.setOnEditorActionListener { v, actionId, event ->
            if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                closeKeyboard()
                // Only from mode 1 with text: the refresh runs at once instead of waiting for the
                // debounce. Returning true consumes the search key.
                if (this.nowStatus == 1 && getSearchEtStr().isNotEmpty()){
                    changeSearchFragment()
                    getChildrenFragment().refreshData(
                        nowStatus,
                        getSearchEtStr()
                    )
                }
                true
            }else{
                false
            }
        }

        addPublishSubject()

    }


    private fun initUI() {
        initVp()
    }

    private fun initVp() {
        // Clearing first keeps a repeated call from adding the fragments twice.
        fragmentList.clear()
        fragmentList.add(orderSearchEmpty1F)
        fragmentList.add(orderSearchEmpty2F)
        fragmentList.add(orderSearchEmpty3F)
        fragmentList.add(orderSearchEmpty4F)
        fragmentList.add(orderSearchEmpty5F)
        fragmentList.add(orderSearchEmpty6F)

        val adapter =
            TabPagerAdapter(supportFragmentManager, fragmentList, titles)
        vp.adapter = adapter
        stl.setViewPager(vp)
        // Keeps all six pages alive instead of only the neighbours of the shown one.
        vp.offscreenPageLimit = 6

        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // The newly shown tab is refreshed with the current text and mode so it matches the
            // query.
            override fun onPageSelected(position: Int) {
                mSelectTabPosition = position
                getChildrenFragment().refreshData(
                    nowStatus,
                    getSearchEtStr()
                )
            }

        })
    }

    internal fun showKeyboard() {
        CommonUtils.showKeyboard(this, mSearchEt)
    }

    fun getNowStatus() = nowStatus

    fun getSelectTabPosition() = mSelectTabPosition
    fun getSearchEtStr(): String {
        // Returns an empty string while the view is unavailable.
        mSearchEt ?: return ""
        return mSearchEt.text.toString()
    }

    /**
     * fragment 点击
     */
    fun conditionItemClick(str: String) {
        closeKeyboard()
        // The mode is switched before setText, so the debounced refresh that setText triggers
        // through the watcher uses the new mode.
        changeSearchFragment()
        mSearchEt.setText(str)

    }

    override fun configToolbar(rToolbar: CustomToolbar?) {
        rToolbar?.setToolbarVisible(false)
    }

    override fun getContentView() = R.layout.om_a_order_search

    override fun initEvent() {
        super.initEvent()
        mCloseIv.setOnClickListener {
            onBackPressed()
        }

        mSearchCloseIv.setOnClickListener {
            // Clearing also emits an empty text through the watcher; in mode 2 the screen returns
            // to mode 1 with the keyboard up.
            mSearchEt.setText("")
            if (nowStatus == 2){
                changeSearchFragment()
                showKeyboard()
            }
        }
    }

    override fun initView() {
        mPresenter = OrderSearchPresenter(this)
        initUI()
        initListenerEt()
        // post waits until the box is laid out, then a background thread waits 300 ms before
        // showing the keyboard on the UI thread.
        mSearchEt.post {
            thread {
                Thread.sleep(
                    300
                )
                runOnUiThread {
                    showKeyboard()
                }
            }
        }
    }

    override fun setStatusBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .statusBarColor(com.dordavex.basemodule.R.color.white)
            .init()
    }

    override fun onBackPressed() {
        // In mode 2, back clears the box and returns to mode 1 instead of leaving the screen.
        if (nowStatus==2){
            mSearchEt.setText("")

            changeSearchFragment()
            showKeyboard()
        }else{
            super.onBackPressed()
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard whenever the screen is paused.
        closeKeyboard()
    }
}
