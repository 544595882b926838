/*
 * Holds two child fragments in one container: the condition list and a DispatchListFragment. It
 * switches between them by the host activity's nowStatus, where 1 shows the conditions and any
 * other value shows the list. Both children are created when this fragment is constructed and
 * added in initView with the conditions visible. changeShowFragment and refreshData both use the
 * same status rule, so the status decides both which child is shown and which child reloads.
 */
package com.renmenex.thor.dispatchmodule.view.search

import android.view.View

import com.renmenex.thor.dispatchmodule.R
import com.renmenex.thor.dispatchmodule.contract.search.DispatchSearchEmptyContract
import com.renmenex.thor.dispatchmodule.presenter.search.DispatchSearchEmptyPresenter
import com.renmenex.thor.dispatchmodule.view.DispatchListFragment
import com.dordavex.basemodule.base.BaseFragment

/**
 * 接单页无搜索结果界面的fragment
 */
class DispatchSearchEmptyFragment(val operateType:Int,tabPosition:Int) :
    BaseFragment<DispatchSearchEmptyPresenter>(), DispatchSearchEmptyContract.View {


    /**
     * 根据view类型获取列表显示类型
     */
    private fun getDispatchListFromConstant(): Int {
        // Maps operateType to the list type given to DispatchListFragment.newInstance; for
        // example, operateType 2 gives 50003 and any value other than 1 or 2 gives 50004.
        return when(operateType){
            1-> 50002
            2-> 50003
            else->50004
        }
    }

    /**
     * Returns -1 when the host is gone so callers can stop. Otherwise it reads nowStatus, assuming
     * the host is DispatchSearchActivity.
     */
    private fun getParentStatus(): Int {
        //已经被回收
        if(mContext == null || mContext.isDestroyed) return -1
        val activity = mContext as DispatchSearchActivity
        return activity.nowStatus
    }

    /**
     * 搜索结果条件fragment
     */
    private val searchConditionFragment = DispatchSearchConditionFragment(this.operateType,tabPosition)

    /**
     * 接单列表fragment
     */
    private val searchConditionShowFragment = DispatchListFragment.newInstance(getDispatchListFromConstant())

    override fun getLayoutId(): Int {
        return R.layout.dm_f_dispatch_empty
    }

    override fun initView(view: View?) {
        //fragment切换相关
        val transaction = childFragmentManager.beginTransaction()
        // commitNow adds both children at once, so later show, hide and refresh calls find them
        // already added.
        transaction
            .add(R.id.fl, searchConditionFragment, "DispatchSearchConditionFragment")
            .add(R.id.fl, searchConditionShowFragment, "DispatchSearchConditionShowFragment")
            .show(searchConditionFragment)
            .hide(searchConditionShowFragment)
            .commitNow()
    }

    /**
     * 改变显示的fragment
     */
    fun changeShowFragment() {
        // A negative status means the host has been destroyed, so no transaction is started.
        val parentStatus = getParentStatus()
        if(parentStatus<0)return
        val transaction = childFragmentManager.beginTransaction()
        when (parentStatus) {
            1 -> {
                transaction
                    .show(searchConditionFragment)
                    .hide(searchConditionShowFragment)
                    .commitNow()
            }
            else -> {
                transaction
                    .show(searchConditionShowFragment)
                    .hide(searchConditionFragment)
                    .commitNow()
            }
        }
    }


    /**
     * 获取接单列表是否被钉住
     */
    fun getDispatchListIsPin(): Boolean {
        // Reports pinned only while the list child is added and visible; with the conditions
        // showing it returns false.
        return if (searchConditionShowFragment.isAdded && searchConditionShowFragment.isVisible)
            searchConditionShowFragment.getIsClickPin()
        else false
    }


    /**
     * 刷新数据
     */
    fun refreshData(nowStatus:Int,searchEtStr: String) {
        // The caller passes the status instead of it being read from the activity. A status of 1
        // reloads the condition child, and any other value reloads the list child.
        when (nowStatus) {
            1 -> {
                searchConditionFragment.refreshData(searchEtStr)
            }
            else -> {
                searchConditionShowFragment.refreshData(searchEtStr)
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
