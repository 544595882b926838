/*
 * Lists car-type dictionary items for a search screen and hands the picked one back to whoever
 * listens on the RxBus. Incoming SearchMsg events make the presenter fetch matching items into its
 * own list, which the adapter renders directly; the presenter then calls refreshItem to redraw.
 * Tapping an item posts a SearchResultMsg tagged CAR_TYPE and closes the host activity.
 */
package com.dordavex.mine.view

import android.app.Activity
import android.view.View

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
import com.dordavex.basemodule.model.mine_model.DictionaryItemModel
import com.dordavex.mine.R
import com.dordavex.mine.contract.SearchCarTypeContract
import com.dordavex.mine.presenter.SearchCarTypePresenter

import io.reactivex.functions.Consumer

/**
 * Registered under this path so it can be looked up by route rather than by class.
 */
@Route(path = "/mm/SearchCarTypeFragment")
class SearchCarTypeFragment : BaseFragment<SearchCarTypePresenter>(), SearchCarTypeContract.View {

    private fun initRxBus() {
        // Each SearchMsg's value is passed to the presenter as the query. The error consumer is
        // empty, so bus errors are ignored, and addDisposable ties the subscription to the
        // fragment's cleanup.
        addDisposable(RxBus.getInstanceBus().doSubscribe(SearchMsg::class.java, Consumer { dictionaryItemModel ->
            mPresenter.getItemNetData(dictionaryItemModel.value)
        }, Consumer { }))
    }

    private lateinit var mAdapter: BaseRecyclerViewAdapter<DictionaryItemModel>

    /**
     * mAdapter is lateinit, so this throws if called before initView.
     */
    override fun refreshItem() {
        mAdapter.notifyDataSetChanged()
    }

    override fun getLayoutId(): Int {
        return R.layout.mm_f_search_car_type
    }

    override fun initView(view: View) {
        mPresenter = SearchCarTypePresenter(this)
        val rv: RecyclerView = view.findViewById(R.id.rv)
        // The adapter holds the presenter's list itself, so the presenter fills that list and
        // refreshItem only has to notify.
        mAdapter = object : BaseRecyclerViewAdapter<DictionaryItemModel>(R.layout.mm_item_search_car_type, mPresenter.getItemList(), NoDataTypeEnum.NULL) {
            override fun convert(holder: BaseViewHolder, t: DictionaryItemModel, position: Int) {
                holder.setText(R.id.name_tv, t.name)
            }
        }

        rv.adapter = mAdapter


        mAdapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener<DictionaryItemModel> {
            override fun onItemClick(t: DictionaryItemModel?, viewType: Int) {

                // If the fragment is no longer attached, nothing is posted.
                val atv: Activity? = activity
                atv ?: return
                RxBus.getInstanceBus().post(SearchResultMsg(t, SearchTypeEnum.CAR_TYPE))
                atv.finish()

            }

        })

        // Subscribed last, after the presenter and adapter exist, so a message arriving now finds
        // both ready.
        initRxBus()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
