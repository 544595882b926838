/*
 * Lists bank names supplied by the presenter, filters them on search messages from the event bus,
 * and returns a tapped entry. The adapter starts with the list from getItemList(""). Each
 * SearchMsg triggers getItemList again with its value, and the return value is discarded. The
 * adapter is redrawn only when the presenter calls refreshItem. A tap posts a SearchResultMsg
 * tagged BANK_NAME_TYPE and finishes the host activity.
 */
package com.dordavex.mine.view.myqualifications

import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.dordavex.basemodule.adapter.newadapter.BaseRecyclerViewAdapter
import com.dordavex.basemodule.adapter.viewholder.BaseViewHolder
import com.dordavex.basemodule.base.BaseFragment
import com.dordavex.basemodule.constants.NoDataTypeEnum
import com.dordavex.basemodule.constants.SearchTypeEnum
import com.dordavex.basemodule.event.RxBus
import com.dordavex.basemodule.event.msg.SearchMsg
import com.dordavex.basemodule.event.msg.SearchResultMsg
import com.dordavex.basemodule.model.BankNameModel
import com.dordavex.mine.R
import com.dordavex.mine.contract.myqualifications.SearchBankNameTypeContract
import com.dordavex.mine.presenter.myqualifications.SearchBankNameTypePresenter
import android.view.View

@Route(path = "/mm/SearchBankNameTypeFragment")
class SearchBankNameTypeFragment : BaseFragment<SearchBankNameTypePresenter>(), SearchBankNameTypeContract.View {
    private lateinit var mAdapter: BaseRecyclerViewAdapter<BankNameModel>

    private fun initRxBus() {
        addDisposable(
            RxBus.getInstanceBus().doSubscribe(SearchMsg::class.java, {
                // Errors from the bus are swallowed by the empty handler below.
                mPresenter.getItemList(it.value)
            }, {

            })
        )
    }

    override fun initView(view: View) {
        mPresenter = SearchBankNameTypePresenter(this);
        val recyclerView = view.findViewById<RecyclerView>(R.id.rv)
        mAdapter = object : BaseRecyclerViewAdapter<BankNameModel>(
            R.layout.bm_item_search_base_type,
            mPresenter.getItemList(""),
            NoDataTypeEnum.NULL
        ) {
            override fun convert(holder: BaseViewHolder, t: BankNameModel, position: Int) {
                holder.setText(R.id.name_tv, t.name)
            }
        }
        recyclerView.adapter = mAdapter


        mAdapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener<BankNameModel> {
            override fun onItemClick(t: BankNameModel?, viewType: Int) {
                // When the fragment is detached, a tap posts nothing and finishes nothing.
                activity?.let {
                    // The item may be null and is posted as is.
                    RxBus.getInstanceBus().post(SearchResultMsg(t, SearchTypeEnum.BANK_NAME_TYPE))
                    it.finish()
                }
            }
        })
        initRxBus()

    }


    override fun getLayoutId(): Int {
        return R.layout.mm_f_search_base_type
    }

    override fun refreshItem() {
        // Skips calls that arrive before initView has built the adapter.
        if (!::mAdapter.isInitialized) return
        mAdapter.notifyDataSetChanged()
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }
}
