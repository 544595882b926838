/*
 * Lists search suggestions for one tab of the order search screen. The presenter owns the list the
 * adapter shows. refreshData and onHiddenChanged ask the presenter to reload it for operateType
 * and the search text, and the presenter's refreshUi callback redraws the list. The host must be
 * OrderSearchActivity, because the search text, the selected tab and item clicks all go through
 * casts to it.
 */
package com.dordavex.orders.view.search

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dordavex.basemodule.adapter.newadapter.BaseRecyclerViewAdapter
import com.dordavex.basemodule.adapter.viewholder.BaseViewHolder
import com.dordavex.basemodule.base.BaseFragment
import com.dordavex.basemodule.constants.NoDataTypeEnum
import com.dordavex.basemodule.model.order_model.OrderSearchConditionModel
import com.dordavex.basemodule.utils.kotlin.setMoreStyle
import com.dordavex.basemodule.utils.kotlin.setNewVisibility
import com.dordavex.basemodule.utils.kotlin.toKeyCharColorSpan
import com.dordavex.orders.R
import com.dordavex.orders.contract.search.OrderSearchConditionContract
import com.dordavex.orders.presenter.search.OrderSearchConditionPresenter

/**
 * 运单搜索页的联想条件fragment：按输入联想出的单号/名称，点一条即按它搜索
 */
class OrderSearchConditionFragment(val operateType: Int, val tabPosition: Int) :
    BaseFragment<OrderSearchConditionPresenter>(), OrderSearchConditionContract.View {

    /**
     * Set only after the adapter exists, so onHiddenChanged cannot reload into a list that is not
     * yet shown.
     */
    private var isInit = false

    override fun getLayoutId(): Int {
        return R.layout.om_f_order_search_condition
    }

    override fun initView(view: View?) {
        // Created before the adapter, because the adapter takes the presenter's list once. Later
        // updates must land in that same list for refreshUi to show them.
        mPresenter = OrderSearchConditionPresenter(this)
        view!!.findViewById<RecyclerView>(R.id.rv).adapter = object :
            BaseRecyclerViewAdapter<OrderSearchConditionModel>(
                R.layout.om_item_order_search_condition,
                mPresenter!!.getList(),
                NoDataTypeEnum.NULL
            ) {
            override fun convert(holder: BaseViewHolder, t: OrderSearchConditionModel, position: Int) {
                // Binding is skipped once the host activity is gone, since the cast and the search
                // text below need it.
                if (mContext == null || mContext.isDestroyed) return
                //内容
                holder.getView<TextView>(R.id.tv).setMoreStyle(
                    *t.searchResponseParam.toKeyCharColorSpan(
                        (mContext as OrderSearchActivity).getSearchEtStr(),
                        Color.parseColor("#FF7721"),
                        Color.parseColor("#333333")
                    )
                )
                //异常
                holder.getView<View>(R.id.error_ll).setNewVisibility(if (t.isObjection()) View.VISIBLE else View.GONE)
                holder.itemView.setOnClickListener {
                    // The host is checked again because the click may arrive after the activity
                    // was destroyed.
                    if (mContext == null || mContext.isDestroyed) return@setOnClickListener
                    (mContext as OrderSearchActivity).conditionItemClick(t.searchResponseParam)
                }
            }
        }
        isInit = true
    }

    /**
     * Reloads only when the fragment becomes visible after initView; becoming hidden triggers
     * nothing.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!isInit || hidden || mPresenter == null) return
        if (mContext == null || mContext.isDestroyed) return
        //不是当前page
        val context = mContext as OrderSearchActivity
        // Only the selected tab reloads, so hidden tabs do not each send a request.
        if (tabPosition != context.getSelectTabPosition()) return
        mPresenter?.refreshData(operateType, context.getSearchEtStr())
    }

    /**
     * 刷新数据
     */
    fun refreshData(searchEtStr: String) {
        if (mContext == null || mContext.isDestroyed) return
        mPresenter?.refreshData(operateType, searchEtStr)
    }

    override fun refreshUi() {
        // view!! and adapter!! throw if this runs before initView or after the view is destroyed.
        view!!.findViewById<RecyclerView>(R.id.rv).adapter!!.notifyDataSetChanged()
    }
}
