/*
 * Shows a paged list of exception records for one id in a RecyclerView inside a
 * SmartRefreshLayout, and lets the user withdraw records that are still pending. A pull to refresh
 * asks the presenter for page 1, and a load-more asks for the next page. The presenter answers
 * through refreshItem, which ends the header or footer animation, replaces or appends to the list
 * the adapter shares, and turns load-more on or off from hasNextPage. Loading starts when the tab
 * becomes visible, or in initData for the ALL tab, and stops when it is hidden. A confirmed
 * withdrawal goes to the presenter, and withdrawObjectionSuccess closes the popup and reloads.
 */
package com.renmenex.thor.exceptionrecord.view

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renmenex.thor.exceptionrecord.R
import com.renmenex.thor.exceptionrecord.contract.ExceptionRecordListContract
import com.renmenex.thor.exceptionrecord.presenter.ExceptionRecordListPresenter
import com.dordavex.basemodule.adapter.newadapter.BaseRecyclerViewAdapter
import com.dordavex.basemodule.adapter.viewholder.BaseViewHolder
import com.dordavex.basemodule.base.BaseFragment
import com.dordavex.basemodule.common.Logger
import com.dordavex.basemodule.constants.ExceptionRecordListFromEnum
import com.dordavex.basemodule.constants.NoDataTypeEnum
import com.dordavex.basemodule.dialog.AbnormalRevocationPopupWindow
import com.dordavex.basemodule.event.RxBus
import com.dordavex.basemodule.event.msg.DispatchFragmentEnumMsg
import com.dordavex.basemodule.model.PageInfo
import com.dordavex.basemodule.model.exception_record_model.SearchObjectionListResponseModel
import com.dordavex.basemodule.utils.kotlin.setNewVisibility
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.erm_f_exception_record_list.*

/**
 * @describe 异常记录 tab
 */
class ExceptionRecordListFragment : BaseFragment<ExceptionRecordListPresenter?>(), ExceptionRecordListContract.View {


    // Set in initView; setUserVisibleHint can arrive before the view exists, and until this is
    // true it neither loads nor closes anything.
    private var isInitOnCreateView = false

    // Falls back to ALL when the "from" argument or the bundle is missing, then maps the string
    // through valueOfEnum.
    private val mFromEnum by lazy {
        val type: String = arguments?.getString("from", ExceptionRecordListFromEnum.ALL.type)
            ?: ExceptionRecordListFromEnum.ALL.type
        ExceptionRecordListFromEnum.valueOfEnum(type)
    }

    // Read lazily, so a fragment built without an "id" argument throws only on the first refresh
    // or load-more, not when it is created.
    private val mId: String by lazy {
        arguments?.getString("id") ?: throw  IllegalArgumentException("为传递参数Id")
    }


    // Set from hasNextPage in refreshItem; while true, a load-more gesture ends with "no more
    // data" and makes no request.
    private var mLastPage = false

    // One-based page number. Load-more increments it before the request, and a failed load-more
    // decrements it: after page 2 loads, load-more asks for page 3, and a failure sets it back to
    // 2.
    private var mCurrentPage: Int = 1

    // The adapter holds this same instance, so refreshItem edits it in place and then notifies the
    // adapter.
    private val mList: MutableList<SearchObjectionListResponseModel> = ArrayList()

    private lateinit var mLlm: LinearLayoutManager

    private lateinit var mAdapter: BaseRecyclerViewAdapter<SearchObjectionListResponseModel>

    // Assigned anew each time the popup is shown; onCancel and withdrawObjectionSuccess read it,
    // so it must be assigned before either runs.
    private lateinit var abnormalRevocationPopupWindow: AbnormalRevocationPopupWindow


    companion object {

        @JvmStatic
        fun newInstance(
            from: ExceptionRecordListFromEnum,
            id: String
        ): ExceptionRecordListFragment {
            // Arguments are read lazily by mFromEnum and mId, so they must be set before the first
            // refresh.
            return ExceptionRecordListFragment().apply {
                arguments = Bundle().apply {
                    putString("from", from.type)
                    putString("id", id)
                }
            }
        }

    }


    private fun closeData() {
        // The synthetic srl view is null when no view is attached, for example when the visibility
        // hint changes after the view is gone.
        if (srl == null) {
            return
        }
        srl.closeHeaderOrFooter()
        mPresenter?.disposableNet()
    }


    /**
     * 初始化列表
     *
     */
    private fun initRv() {
        mLlm = LinearLayoutManager(mContext)
        mLlm.orientation = RecyclerView.VERTICAL
        rv.layoutManager = mLlm

        mAdapter =
            object :
                BaseRecyclerViewAdapter<SearchObjectionListResponseModel>(
                    R.layout.erm_item_exception_record,
                    mList,
                    NoDataTypeEnum.NO_EXCEPTION_RECORD_LIST_TYPE
                ) {
                override fun convert(
                    helper: BaseViewHolder,
                    item: SearchObjectionListResponseModel, pos: Int
                ) {
                    helper.getView<TextView>(R.id.orderIdTv).text = item.carrierOrderCode

                    // The row's status string goes through the same enum as the tab source, and
                    // only TO_BE_PROCESSED shows the exception icon.
                    val erlfe = ExceptionRecordListFromEnum.valueOfEnum(item.objectionStatus)
                    val exceptionIv = helper.getView<ImageView>(R.id.exceptionIv)
                    if (erlfe == ExceptionRecordListFromEnum.TO_BE_PROCESSED) {
                        exceptionIv.setNewVisibility(View.VISIBLE)
                    } else {
                        exceptionIv.setNewVisibility(View.INVISIBLE)
                    }

                    helper.getView<TextView>(R.id.statusTv).text =
                        item.objectionStatusLabel

                    helper.getView<TextView>(R.id.reportTimeTv).text =
                        "上报时间：${item.reportTime}"

                    helper.getView<TextView>(R.id.escalatorTv).text =
                        "上报方　：${item.reportRoleLabel}"

                    helper.getView<TextView>(R.id.abnormalProblemTv).text =
                        "异常问题：${item.objectionTitle}"


                    val withdrawTv = helper.getView<TextView>(R.id.withdrawTv)
                    // Withdraw needs both a pending status and canWithdrawObjection equal to "1".
                    // INVISIBLE keeps the button's space, so rows stay aligned.
                    if (erlfe == ExceptionRecordListFromEnum.TO_BE_PROCESSED && "1" == item.canWithdrawObjection) {
                        withdrawTv.setNewVisibility(View.VISIBLE)
                    } else {
                        withdrawTv.setNewVisibility(View.INVISIBLE)
                    }

                    // Listeners are set again on every bind, so a recycled holder always acts on
                    // its current item's id.
                    withdrawTv.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            showAbnormalRevocationPopupWindow(
                                "确认",
                                "取消",
                                item.carrierOrderObjectionId
                            )
                        }

                    })

                    helper.getView<TextView>(R.id.viewTv)
                        .setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View?) {
                                ExceptionRecordListDetailActivity.startActivity(
                                    mContext,
                                    item.carrierOrderObjectionId
                                )
                            }

                        })


                }
            }
        rv.adapter = mAdapter

        // Stays off until refreshItem sees a page whose hasNextPage is true.
        srl.setEnableLoadMore(false)
        // Blocks touches on the list while a refresh or load is in progress.
        srl.setDisableContentWhenRefresh(true);
        srl.setDisableContentWhenLoading(true);

        srl.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (mLastPage) {
                    srl.finishLoadMoreWithNoMoreData()
                    return
                }
                mPresenter?.run {
                    val erlfe = mFromEnum
                    // The pre-increment sends the next page number; false marks this as an append
                    // rather than a reload.
                    netList(erlfe, ++mCurrentPage, false, mId)
                }

            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Posts the TITLE message on RxBus on every refresh, before the reset to page 1.
                RxBus.getInstanceBus().post(DispatchFragmentEnumMsg.TITLE)
                mCurrentPage = 1
                mPresenter?.run {
                    netList(mFromEnum, mCurrentPage, true, mId)
                }
            }
        })

    }

    private fun refreshData() {
        if (srl == null) {
            return
        }
        Logger.d("123===", "异常记录fragment " + mFromEnum.valueStr)
        // autoRefresh runs the header animation and fires onRefresh, so every reload goes through
        // the same listener path.
        srl.autoRefresh()
    }


    /**
     * 弹出撤销异常弹框
     */
    private fun showAbnormalRevocationPopupWindow(
        submitText: String, abandonText: String, id: String
    ) {
        abnormalRevocationPopupWindow = AbnormalRevocationPopupWindow.create(
            mContext,
            submitText,
            abandonText,
            object : AbnormalRevocationPopupWindow.OnSelectListener {
                override fun onCancel() {
                    abnormalRevocationPopupWindow.dismiss()
                }

                override fun onConfirm(string: String) {
                    // The popup stays open after confirming; it is dismissed only in
                    // withdrawObjectionSuccess.
                    mPresenter!!.withdrawObjection(id, string)

                }
            }).setAnchorView(mContext.rootView).apply()

        abnormalRevocationPopupWindow.showAtLocation(mContext.rootView, Gravity.CENTER, 0, 0)

    }


    override fun initView(view: View?) {
        isInitOnCreateView = true
        // The presenter is created before initRv, so the refresh listeners have a presenter to
        // call.
        mPresenter = ExceptionRecordListPresenter(this)
        initRv()
    }

    override fun getLayoutId(): Int = R.layout.erm_f_exception_record_list

    override fun initData() {
        super.initData()
        // Only the ALL tab loads here; the other tabs load when setUserVisibleHint reports them
        // visible.
        if (ExceptionRecordListFromEnum.ALL == mFromEnum) refreshData()
    }


    override fun refreshItem(
        model: PageInfo<SearchObjectionListResponseModel>?,
        isNetSuccess: Boolean,
        isRefreshTop: Boolean
    ) {

        if (isRefreshTop) {
            srl.finishRefresh(isNetSuccess)
            // After a reload, jumps back to the top unless item 0 is already the last fully
            // visible row.
            if (mLlm.findLastCompletelyVisibleItemPosition() != 0) {
                mLlm.scrollToPositionWithOffset(0, 0)
            }
        } else {
            srl.finishLoadMore(isNetSuccess)
            if (!isNetSuccess) {
                mCurrentPage--
            }
        }

        // When model is null, only the animation is finished; the list, page and load-more state
        // stay as they were.
        model?.run {
            val list = model.list

            if (isRefreshTop) {
                mList.clear()
            }

            // For a reload or an empty page, this is 0 and the whole adapter is redrawn. Otherwise
            // it is the old size: with 10 rows and a 10-item page, start is 10 and 10 rows are
            // inserted from index 10.
            val refreshPos = if (list.isNullOrEmpty()) {
                0
            } else {
                val start = if (!isRefreshTop) {
                    mList.size
                } else {
                    0
                }
                mList.addAll(list)
                start
            }

            mLastPage = !model.isHasNextPage
            if (mLastPage) {
                srl.setEnableLoadMore(false)
            } else {
                srl.setEnableLoadMore(true)
            }

            if (refreshPos == 0) {
                mAdapter.notifyDataSetChanged()
                return
            }

            // Here mList.size - refreshPos equals the size of the appended page.
            mAdapter.notifyItemRangeInserted(refreshPos, mList.size - refreshPos)

        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (!isInitOnCreateView) {
            //界面未初始化之前调用的setUserVisibleHint()
            return
        }
        // Visible tabs reload from page 1; hidden tabs stop their pending header or footer and
        // call the presenter's disposableNet.
        if (isVisibleToUser) {
            refreshData()
        } else {
            closeData()
        }
    }

    override fun withdrawObjectionSuccess() {
        abnormalRevocationPopupWindow.dismiss()
        // Reloads from page 1 so the withdrawn record shows its new status.
        refreshData()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
