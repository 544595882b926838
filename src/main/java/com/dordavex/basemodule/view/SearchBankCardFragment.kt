/*
 * Shows a searchable list of bank dictionary entries and hands the tapped entry back to whoever
 * opened the search. Query text arrives as SearchMsg on RxBus, is stored in mSearchSb and emitted
 * into a PublishSubject, whose switchMap drops any older in-flight request so only the latest
 * query's results arrive. Results are reshaped on a computation thread, then copied into mList on
 * the main thread, where the adapter highlights the query inside each name. The pipeline must be
 * subscribed before the first query is emitted, because a PublishSubject does not replay earlier
 * values.
 */
package com.dordavex.basemodule.view

import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.dordavex.basemodule.R
import com.dordavex.basemodule.adapter.newadapter.BaseRecyclerViewAdapter
import com.dordavex.basemodule.adapter.viewholder.BaseViewHolder
import com.dordavex.basemodule.api.BaseModuleApi
import com.dordavex.basemodule.base.BaseFragment
import com.dordavex.basemodule.base.BasePresenter
import com.dordavex.basemodule.common.Logger
import com.dordavex.basemodule.constants.DictionaryCodeListRequestEnum
import com.dordavex.basemodule.constants.NoDataTypeEnum
import com.dordavex.basemodule.constants.SearchTypeEnum
import com.dordavex.basemodule.event.RxBus
import com.dordavex.basemodule.event.msg.NoDataFragmentMs
import com.dordavex.basemodule.event.msg.SearchMsg
import com.dordavex.basemodule.event.msg.SearchResultMsg
import com.dordavex.basemodule.http.func.HttpResponseFunc
import com.dordavex.basemodule.http.func.ServerResponseFunc
import com.dordavex.basemodule.model.GetDictionaryCodeListModel
import com.dordavex.basemodule.model.GetDictionaryCodeModel
import com.dordavex.basemodule.model.SearchRequestParameterModel
import com.dordavex.basemodule.utils.kotlin.setMoreStyle
import com.dordavex.basemodule.utils.kotlin.toKeyCharColorSpan
import com.dordavex.basemodule.view.search.DFSearch

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

@Route(path = "/bm/SearchBankCardFragment")
class SearchBankCardFragment : BaseFragment<BasePresenter>() {

    private val mList = ArrayList<GetDictionaryCodeListModel>()
    private val mPs = PublishSubject.create<String>()
    private val mCd = CompositeDisposable()
    private val mSearchSb = StringBuilder()

    /**
     * Resolved on first access, which happens on item click; it fails if the fragment has no
     * arguments or the parcelable is absent.
     */
    private val mSearchRequestParameterModel by lazy {
        arguments!!.getParcelable("searchRequestParameterModel") as SearchRequestParameterModel?
                ?: throw IllegalArgumentException("DriverNameAndPhoneFragment未传递参数mSearchRequestParameterModel")
    }

    /**
     * The query is stored before onNext because both the reshaping step and convert read mSearchSb
     * rather than the emitted value.
     */
    private fun getItemList(valueStr: String) {
        mSearchSb.clear()
        mList.clear()
        mSearchSb.append(valueStr)
        mPs.onNext(valueStr)
    }

    override fun initView(view: View) {
        // Order matters: the subject must have a subscriber before getItemList("") emits, or the
        // initial empty search would be lost.
        initRxJava()
        initBus()
        initRv()
        getItemList("")
    }

    private fun initBus() {
        addDisposable(RxBus.getInstanceBus().doSubscribe(SearchMsg::class.java, Consumer {
            getItemList(it.value)
        }, Consumer {
            Logger.e("123===", "搜索车牌号：${it.message}")
        }))
    }

    private fun initRv() {
        val adapter = object : BaseRecyclerViewAdapter<GetDictionaryCodeListModel>(R.layout.bm_item_search_bank_card,
                mList, NoDataTypeEnum.NULL) {
            override fun convert(holder: BaseViewHolder, t: GetDictionaryCodeListModel, position: Int) {
                // Splits the name into spans, coloring the characters that match the current query
                // in the key color and the rest in the default color.
                val styles = t.name.toKeyCharColorSpan(
                        mSearchSb.toString()
                        , Color.parseColor("#FF7721")
                        , Color.parseColor("#333333")
                )
                (holder.getView(R.id.tv) as TextView).setMoreStyle(*styles)
            }
        }
        view!!.findViewById<RecyclerView>(R.id.rv).adapter = adapter
        adapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener<GetDictionaryCodeListModel> {
            override fun onItemClick(t: GetDictionaryCodeListModel?, viewType: Int) {
                val activity = activity ?: return
                // Carries itemPosition so the receiver knows which field the choice belongs to;
                // the post happens before the host is closed.
                RxBus.getInstanceBus().post(SearchResultMsg(t, SearchTypeEnum.BIND_BANK_CARD, mSearchRequestParameterModel.itemPosition))
                // Inside SearchActivity the whole activity is closed; anywhere else the parent is
                // assumed to be a DFSearch dialog, and the cast fails otherwise.
                if (activity::class.java.simpleName == "SearchActivity") {
                    activity.finish()
                } else {
                    (parentFragment as DFSearch).dismiss()
                }
            }
        })
    }

    private fun initRxJava() {
        mCd.add(mPs
                .observeOn(Schedulers.io())
                .switchMap {
                    BaseModuleApi.getInstance().getDictionaryCodeList(DictionaryCodeListRequestEnum.BANK, it)
                            .map(ServerResponseFunc())
                            .onErrorResumeNext(HttpResponseFunc())
                            .doOnError { e -> Logger.e("123===", "搜索银行卡：${e.message}") }
                            .onErrorResumeNext(Observable.empty<GetDictionaryCodeModel>())
                }
                .observeOn(Schedulers.computation())
                .map(Function<GetDictionaryCodeModel, List<GetDictionaryCodeListModel>> {
                    if (it.codeList == null || it.codeList.isEmpty()) {
                        // With no matches the user still gets one row holding the typed text, e.g.
                        // typing "abc" yields a single entry named "abc" with an empty code.
                        return@Function listOf(GetDictionaryCodeListModel("", mSearchSb.toString()))
                    }

                    // The typed text goes first unless the search is empty or the first result already matches it
                    val ll = if (mSearchSb.toString().isEmpty() || it.codeList.first().name == mSearchSb.toString()) {
                        it.codeList
                    } else {
                        // Example: query "xyz" with results [A, B] becomes ["xyz", A, B]; if A's
                        // name were "xyz" the results stay as they are.
                        val ll = ArrayList<GetDictionaryCodeListModel>()
                        ll.add(GetDictionaryCodeListModel("", mSearchSb.toString()))
                        ll.addAll(it.codeList)
                        ll
                    }
                    ll
                })
                .onErrorResumeNext(HttpResponseFunc())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    mList.clear()
                    // An empty list shows the bank-card no-data state; a non-empty one clears it
                    // by posting NULL.
                    if (it.isEmpty()) {
                        RxBus.getInstanceBus().post(NoDataFragmentMs(NoDataTypeEnum.NO_BANK_CARD_INFO))
                    } else {
                        mList.addAll(it)
                        RxBus.getInstanceBus().post(NoDataFragmentMs(NoDataTypeEnum.NULL))
                    }
                    // The adapter wraps mList itself, so a full refresh is enough once the list
                    // has been repopulated.
                    view!!.findViewById<RecyclerView>(R.id.rv).adapter?.notifyDataSetChanged()
                }, {

                }))
    }

    override fun getLayoutId(): Int {
        return R.layout.bm_f_search_bank_car
    }

    override fun onDetach() {
        super.onDetach()
        // Disposes the search subscription so late network results cannot touch the list after the
        // fragment is detached.
        mCd.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
