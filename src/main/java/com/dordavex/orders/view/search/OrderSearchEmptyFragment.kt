/*
 * Hosts two child fragments in one container, R.id.fl: the suggestion list and an order list.
 * initView adds both and shows the suggestions. changeShowFragment reads the host activity's
 * status and shows suggestions for 1 and the order list otherwise. refreshData routes the search
 * text by the same rule, so the visible child is the one being refreshed.
 */
package com.dordavex.orders.view.search

import android.view.View

import com.dordavex.basemodule.base.BaseFragment
import com.dordavex.orders.R
import com.dordavex.orders.contract.search.OrderSearchEmptyContract
import com.dordavex.orders.presenter.search.OrderSearchEmptyPresenter
import com.dordavex.orders.view.OrderListFragment

/**
 * 运单搜索页每个标签的容器：搜索条件与运单列表两个fragment，随父页的 nowStatus 切换
 */
class OrderSearchEmptyFragment(val operateType: Int, tabPosition: Int) :
    BaseFragment<OrderSearchEmptyPresenter>(), OrderSearchEmptyContract.View {

    /**
     * Returns -1 when the host activity is gone; changeShowFragment treats any negative value as
     * "do nothing".
     */
    private fun getParentStatus(): Int {
        //已经被回收
        if (mContext == null || mContext.isDestroyed) return -1
        val activity = mContext as OrderSearchActivity
        return activity.getNowStatus()
    }

    /**
     * 搜索结果条件fragment
     */
    private val searchConditionFragment = OrderSearchConditionFragment(this.operateType, tabPosition)

    /**
     * 运单列表fragment
     */
    private val searchConditionShowFragment = OrderListFragment.newInstance(2, operateType)

    override fun getLayoutId(): Int {
        return R.layout.om_f_order_search_empty
    }

    override fun initView(view: View?) {
        mPresenter = OrderSearchEmptyPresenter(this)
        // commitNow attaches both children at once, before any later changeShowFragment or
        // refreshData call.
        childFragmentManager.beginTransaction()
            .add(R.id.fl, searchConditionFragment, "OrderSearchConditionFragment")
            .add(R.id.fl, searchConditionShowFragment, "OrderSearchConditionShowFragment")
            .show(searchConditionFragment)
            .hide(searchConditionShowFragment)
            .commitNow()
    }

    /**
     * 改变显示的fragment
     */
    fun changeShowFragment() {
        val parentStatus = getParentStatus()
        // Without isAdded, childFragmentManager would be used while this fragment is detached.
        if (parentStatus < 0 || !isAdded) return
        val transaction = childFragmentManager.beginTransaction()
        when (parentStatus) {
            1 -> transaction.show(searchConditionFragment).hide(searchConditionShowFragment).commitNow()
            else -> transaction.show(searchConditionShowFragment).hide(searchConditionFragment).commitNow()
        }
    }

    /**
     * 刷新数据
     */
    fun refreshData(nowStatus: Int, searchEtStr: String) {
        // Status 1 goes to the suggestion list; any other value goes to the order list, matching
        // changeShowFragment.
        when (nowStatus) {
            1 -> searchConditionFragment.refreshData(searchEtStr)
            else -> searchConditionShowFragment.refreshData(searchEtStr)
        }
    }
}
