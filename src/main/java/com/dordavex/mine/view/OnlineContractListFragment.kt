/*
 * Shows a paged list of online-signing contracts filtered by a state string passed in the
 * arguments, with pull-to-refresh and load-more. Refresh, load-more and onResume each set page and
 * ask the presenter for that page. The presenter answers through refreshUI, which rewrites or
 * extends datas, the same list the adapter renders from. Each row styles itself from status codes,
 * and a throttled tap on the row opens the contract detail screen either to view or to sign.
 */
package com.dordavex.mine.view

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.jakewharton.rxbinding3.view.clicks
import com.dordavex.basemodule.adapter.CommonAdapter
import com.dordavex.basemodule.adapter.CustomViewHolder
import com.dordavex.basemodule.base.BaseFragment
import com.dordavex.basemodule.constants.ContractPreviewDetailEnum
import com.dordavex.basemodule.model.PageInfo
import com.dordavex.basemodule.model.mine_model.OnLineContractModel
import com.dordavex.basemodule.utils.ARouterManagerUtils
import com.dordavex.mine.R
import com.dordavex.mine.contract.OnlineContractListContract
import com.dordavex.mine.presenter.OnlineContractPresenter
import com.dordavex.resmodule.widget.SpaceItemDecoration

import kotlinx.android.synthetic.main.fragment_online_contract_list.*

import java.util.concurrent.TimeUnit

/**
 * 在线签约
 */
class OnlineContractListFragment : BaseFragment<OnlineContractPresenter>(), OnlineContractListContract.View {
    /**
     * Same list instance the adapter is built on, so refreshUI edits it in place and then notifies
     * the adapter instead of replacing it.
     */
    private val datas = ArrayList<OnLineContractModel>()
    private var hasNextPage = false
    /**
     * Page most recently requested: 1 after refresh or resume, raised by one on each load-more,
     * and read again in refreshUI to decide whether to append.
     */
    private var page = 1

    private var linearLayoutManager: LinearLayoutManager? = null
    private var adapter: CommonAdapter<OnLineContractModel>? = null

    /**
     * Read on first use, which is the first request; if newInstance was given null, the stored
     * value is null and this throws IllegalArgumentException at that point.
     */
    private val mState: String by lazy {
        arguments?.getString("state") ?: throw IllegalArgumentException("未传递参数state")
    }

    companion object {
        fun newInstance(state: String?): OnlineContractListFragment {
            val args = Bundle()
            args.putString("state", state)
            val fragment = OnlineContractListFragment()
            fragment.arguments = args
            return fragment
        }
    }


    /**
     * Starts the refresh layout's own refresh, which runs the refresh listener below and so
     * reloads page 1; does nothing once the view is gone.
     */
    fun refreshData() {
        srl?.let { it.autoRefresh() }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_online_contract_list
    }

    override fun initView(view: View) {


        linearLayoutManager = LinearLayoutManager(requireContext())

        rv_list?.let {
            it.layoutManager = linearLayoutManager
        }
        rv_list?.let {
            it.setHasFixedSize(true)
        }
        rv_list?.addItemDecoration(SpaceItemDecoration(15, 8))

        srl!!.setDisableContentWhenRefresh(true)
        srl!!.setDisableContentWhenLoading(true)

        // Resets to page 1 and closes the header right after issuing the request, so the header
        // does not wait for refreshUI to be called.
        srl!!.setOnRefreshListener { refreshlayout ->
            mPresenter!!.let {
                page = 1
                it.getOnlineSignContractList(page, mState)
                refreshlayout.finishRefresh()
            }
        }


        // Advances page before asking, e.g. from page 2 it requests 3; load-more is only possible
        // while refreshUI has enabled it from hasNextPage.
        srl!!.setOnLoadMoreListener { refreshlayout ->
            mPresenter!!.let {
                page += 1
                it.getOnlineSignContractList(page, mState)
                refreshlayout.finishLoadMore()
            }
        }

        adapter = object : CommonAdapter<OnLineContractModel>(requireContext(), R.layout.item_online_contract, datas) {
            override fun convert(holder: CustomViewHolder, model: OnLineContractModel, position: Int) {
                holder.itemView.apply {

                    val llStatus = holder.getView<LinearLayout>(R.id.ll_status)
                    val tvStatus = holder.getView<TextView>(R.id.tv_status)
                    tvStatus.text = model.signStatusLabel
                    val tvConfirm = holder.getView<TextView>(R.id.tv_confirm)

                    val tvContractCode = holder.getView<TextView>(R.id.tv_contractCode)
                    tvContractCode.text = model.contractCode


                    // Status "10" gets the highlighted background; every other status gets the
                    // plain one.
                    when (model.signStatus) {
                        "10" -> {
                            llStatus.setBackgroundResource(R.drawable.rectangle_ff7721_right_100dr_selected)
                        }
                        "20" -> {
                            llStatus.setBackgroundResource(R.drawable.rectangle_ffcaa8_right_100dr_normal)
                        }

                        else -> llStatus.setBackgroundResource(R.drawable.rectangle_ffcaa8_right_100dr_normal)
                    }
                    val ifCanSignContract = model.ifCanSignContract
                    // "0" shows a view button and "1" a sign button; the visibility chosen in this
                    // block is then overwritten by the check below.
                    when (ifCanSignContract) {
                        "0" -> {
                            tvConfirm.text = "查看"
                            tvConfirm.setTextColor(Color.parseColor("#638EE7"))
                            tvConfirm.setBackgroundResource(R.drawable.rectangle_w_t_638ee7_14dr)

                        }
                        "1" -> {
                            tvConfirm.text = "签约"
                            tvConfirm.setTextColor(Color.parseColor("#FFFFFF"))
                            tvConfirm.setBackgroundResource(R.drawable.rectangle_3a3a3a_14dr)

                        }
                        else -> {

                            tvConfirm.visibility = View.GONE
                        }
                    }

                    val contractStatus = model.contractStatus

                    // Final visibility of the button: hidden only for a signable contract whose
                    // contractStatus is "2", e.g. "1"/"2" hides it while "0"/"2" still shows it.
                    if (ifCanSignContract == "1" && contractStatus == "2") {
                        tvConfirm.visibility = View.GONE
                    } else {
                        tvConfirm.visibility = View.VISIBLE
                    }

                    //合同类型
                    val tvContractType = holder.getView<TextView>(R.id.tv_contractType)
                    //有效期or关联号
                    val tvLabel = holder.getView<TextView>(R.id.tv_label)
                    //有效值
                    val tvValidCode = holder.getView<TextView>(R.id.tv_valid_code)

                    val contractType = model.contractType
                    tvContractType.text = model.contractTypeLabel
                    // Type "1" labels the value as a validity period and type "2" as a linked
                    // order code; other types hide all three views.
                    when (contractType) {
                        "1" -> {
                            tvContractType.setBackgroundResource(R.drawable.rectangle_fdd2bc_7dr)
                            tvContractType.setTextColor(Color.parseColor("#FF7721"))
                            tvLabel.text = "有效期："
                            tvValidCode.text = model.contractValidTime

                        }
                        "2" -> {
                            tvContractType.setBackgroundResource(R.drawable.rectangle_bfd0f5_7dr)
                            tvContractType.setTextColor(Color.parseColor("#4B6DE2"))
                            tvLabel.text = "关联H单："
                            tvValidCode.text = model.demandOrderCode
                        }
                        else -> {
                            tvContractType.visibility = View.GONE
                            tvLabel.visibility = View.GONE
                            tvValidCode.visibility = View.GONE
                        }
                    }

                    // The click subscription goes into the holder's disposable, which is
                    // registered through addDisposable so it is tied to the fragment's cleanup.
                    val holderDisposable = holder.rowDisposable { addDisposable(it) }
                    // this is the item view from apply, so the whole row is tappable;
                    // throttleFirst drops further taps within one second of the first, so one
                    // burst of taps opens one screen.
                    holderDisposable.add(this.clicks().throttleFirst(1, TimeUnit.SECONDS).subscribe {

                        when (ifCanSignContract) {
                            "0" -> {
                                //点击查看

                                ARouterManagerUtils.gotoContractPreviewDetailActivity(model.onlineSigningContractId, ContractPreviewDetailEnum.look, "", "", 1001)
                            }
                            "1" -> {

                                //点击签约
                                if (contractStatus == "2") {
                                    //线上合同已过期
                                    showMessage("已过期！")

                                } else {

                                    // Only reached for signable rows whose contractStatus is not
                                    // "2"; those rows get the message above instead. This path
                                    // passes request code 1000, the view path 1001.
                                    ARouterManagerUtils.gotoContractPreviewDetailActivity(model.onlineSigningContractId, ContractPreviewDetailEnum.sign, model.demandOrderId, "", 1000)
                                }

                            }

                        }
                    })
                }
            }
        }
        rv_list?.adapter = adapter
    }


    /**
     * Creates the presenter on first resume if none exists, then reloads page 1 every time the
     * fragment resumes, e.g. after returning from the detail screen.
     */
    override fun onResume() {
        super.onResume()
        if (mPresenter == null)
            mPresenter = OnlineContractPresenter(this)

        mPresenter!!.let {
            page = 1
            it.getOnlineSignContractList(page, mState)
        }
    }

    fun closeData() {
        // Returns quietly when the layout view is not there.
        srl ?: return
        srl!!.closeHeaderOrFooter()
    }

    /**
     * The page argument decides on replacing and the page field decides on appending. A page-1
     * answer clears and refills datas; a later answer while the field is 3 appends its non-empty
     * list. Null or empty lists on later pages add nothing.
     */
    override fun refreshUI(page: Int, pageInfo: PageInfo<OnLineContractModel>) {
        hasNextPage = pageInfo.isHasNextPage
        // Load-more stays available only while the server reports a next page.
        srl!!.setEnableLoadMore(hasNextPage)

        if (page == 1) {
            this.datas.clear()
            pageInfo.list?.let {
                datas.addAll(it)
            }
            adapter!!.notifyDataSetChanged()
        }
        if (pageInfo.list?.isEmpty() == false) {
            if (this.page > 1) {
                datas.addAll(pageInfo.list)
                adapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
