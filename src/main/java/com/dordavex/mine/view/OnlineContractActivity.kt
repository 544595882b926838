/*
 * Shows online contracts in a tabbed pager. initView builds one OnlineContractListFragment for
 * each entry of mStates, in order, and hands them to a TabPagerAdapter on vp together with
 * mTitles. It then binds the stl tab strip to that pager. The companion startActivity opens the
 * screen with no extras.
 */
package com.dordavex.mine.view

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.dordavex.basemodule.adapter.TabPagerAdapter
import com.dordavex.basemodule.base.BaseActivity
import com.dordavex.basemodule.base.BasePresenter
import com.dordavex.basemodule.base.CustomToolbar
import com.dordavex.mine.R
import kotlinx.android.synthetic.main.mimemodule_activity_online_contract.*

/**
 * 线上合同：按签约状态分页签，每页一个 OnlineContractListFragment
 */
class OnlineContractActivity : BaseActivity<BasePresenter>() {

    // Titles pair with mStates by index, so both arrays must keep the same length and order.
    private val mTitles = arrayOf("全部", "待签约", "已签约")

    // Each value goes to OnlineContractListFragment.newInstance, and index i here feeds the tab
    // titled mTitles[i].
    private val mStates = arrayOf("", "10", "20")

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, OnlineContractActivity::class.java))
        }
    }

    override fun getContentView(): Int = R.layout.mimemodule_activity_online_contract

    override fun configToolbar(toolbar: CustomToolbar) {
        toolbar.setTitle("线上合同")
    }

    override fun initView() {
        val fragments = ArrayList<Fragment>()
        mStates.forEach { fragments.add(OnlineContractListFragment.newInstance(it)) }
        vp.adapter = TabPagerAdapter(supportFragmentManager, fragments, mTitles)
        stl.setViewPager(vp)
    }
}
