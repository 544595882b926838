/*
 * Shows search-condition rows from the presenter's list in a RecyclerView and hands row clicks to
 * the host DispatchSearchActivity. The adapter is built once in initView over the list returned by
 * getList(). refreshUi only calls notifyDataSetChanged, so the presenter has to change that same
 * list object for new rows to appear. Reloads come from two paths. One is onHiddenChanged, when
 * this instance becomes visible on the selected tab. The other is refreshData, called by the
 * parent with the current search text.
 */
package com.renmenex.thor.dispatchmodule.view.search

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.renmenex.thor.dispatchmodule.R
import com.renmenex.thor.dispatchmodule.contract.search.DispatchSearchConditionContract
import com.renmenex.thor.dispatchmodule.presenter.search.DispatchSearchConditionPresenter
import com.dordavex.basemodule.adapter.newadapter.BaseRecyclerViewAdapter
import com.dordavex.basemodule.adapter.viewholder.BaseViewHolder
import com.dordavex.basemodule.base.BaseFragment
import com.dordavex.basemodule.constants.NoDataTypeEnum
import com.dordavex.basemodule.model.dispatch_model.DispatchSearchConditionModel
import com.dordavex.basemodule.utils.kotlin.setMoreStyle
import com.dordavex.basemodule.utils.kotlin.setNewVisibility
import com.dordavex.basemodule.utils.kotlin.toKeyCharColorSpan

/**
 * 接单页搜索结果界面的条件fragment
 */
class DispatchSearchConditionFragment(val operateType:Int, val tabPosition:Int) : BaseFragment<DispatchSearchConditionPresenter>(),
    DispatchSearchConditionContract.View {

    /**
     * Set at the end of initView, so onHiddenChanged does nothing until the presenter and adapter
     * exist.
     */
    private var isInit = false

    override fun getLayoutId(): Int {
        return R.layout.dm_f_dispatch_search_condition
    }

    override fun initView(view: View?) {
        // Created before initRv because initRv reads mPresenter!!.getList() while building the
        // adapter.
        mPresenter = DispatchSearchConditionPresenter(this)
        //初始化Rv
        initRv()
        isInit=true
    }

    private fun initRv() {
        // view!! means this may run only after the layout is inflated, which holds inside
        // initView.
        view!!.findViewById<RecyclerView>(R.id.rv).adapter = object :
            BaseRecyclerViewAdapter<DispatchSearchConditionModel>(
                R.layout.dm_item_dispatch_search_condition,
                mPresenter!!.getList(),
                NoDataTypeEnum.NULL
            ) {
            override fun convert(
                holder: BaseViewHolder,
                t: DispatchSearchConditionModel,
                position: Int
            ) {
                // Skips binding once the host is gone, because the code below casts mContext to
                // DispatchSearchActivity to read its current searchEtStr.
                if(mContext == null || mContext.isDestroyed)return
                //内容
                holder.getView<TextView>(R.id.tv).setMoreStyle(
                    *t.searchResponseParam.toKeyCharColorSpan(
                        (mContext as DispatchSearchActivity).searchEtStr,
                        Color.parseColor("#FF7721"),
                        Color.parseColor("#333333")
                    )
                )
                //错误
                holder.getView<View>(R.id.error_ll).setNewVisibility(if (t.isObjection()) View.VISIBLE else View.GONE)
                //设置点击
                holder.itemView.setOnClickListener {
                    // Checked again at click time, since the activity can be destroyed after the
                    // row was bound.
                    if(mContext == null || mContext.isDestroyed)return@setOnClickListener
                    (mContext as DispatchSearchActivity).conditionItemClick(t.searchResponseParam)
                }
            }
        }
    }

    /**
     * Reloads only when the fragment is being shown, is initialized, has a presenter, has a live
     * host and belongs to the selected tab. Each guard returns early.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        //还未初始化
        if(!isInit)return
        //隐藏
        if(hidden)return
        //为空
        if(mPresenter==null)return
        //已经被回收
        if(mContext == null || mContext.isDestroyed)return
        //不是当前page
        val context = (mContext as DispatchSearchActivity)
        // Each tab holds its own instance, so only the instance whose tabPosition equals the
        // activity's selected tab reloads.
        if(tabPosition!=context.getSelectTabPosition()) return
        mPresenter?.refreshData(operateType,context.searchEtStr)
    }


    /**
     * 刷新数据
     */
    fun refreshData(searchEtStr: String) {
        //已经被回收
        if(mContext == null || mContext.isDestroyed)return
        // Unlike onHiddenChanged, this path does not check the tab or the hidden state; it only
        // needs a live context.
        mPresenter?.refreshData(operateType,searchEtStr)
    }

    override fun refreshUi() {
        // Presenter callback after the data changes; view!! and adapter!! throw if it runs after
        // the view is destroyed.
        view!!.findViewById<RecyclerView>(R.id.rv).adapter!!.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
