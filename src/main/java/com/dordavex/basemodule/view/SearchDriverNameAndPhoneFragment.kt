/*
 * Searches drivers by name or phone number and reports the chosen driver back over RxBus. A
 * SearchMsg keyword goes through getItemList into mSearchSb and mPs. initRxJava queries with that
 * keyword plus the id from the fragment arguments. Results come back on the main thread, where
 * they are appended to mList, a NoDataFragmentMs status is posted and the RecyclerView is
 * refreshed. Each row highlights the keyword in both the name and the phone. A tap posts
 * SearchResultMsg, then either finishes a SearchActivity host or closes the keyboard and dismisses
 * the parent DFSearch. initView must run initBus, initRv and initRxJava in that order, and
 * onDetach clears the pipeline.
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
import com.dordavex.basemodule.constants.NoDataTypeEnum
import com.dordavex.basemodule.constants.SearchTypeEnum
import com.dordavex.basemodule.event.RxBus
import com.dordavex.basemodule.event.msg.NoDataFragmentMs
import com.dordavex.basemodule.event.msg.SearchMsg
import com.dordavex.basemodule.event.msg.SearchResultMsg
import com.dordavex.basemodule.http.func.HttpResponseFunc
import com.dordavex.basemodule.http.func.ServerResponseFunc
import com.dordavex.basemodule.model.DriverByNameAndPhoneModel
import com.dordavex.basemodule.model.SearchRequestParameterModel
import com.dordavex.basemodule.utils.kotlin.setMoreStyle
import com.dordavex.basemodule.utils.kotlin.toKeyCharColorSpan
import com.dordavex.basemodule.view.search.DFSearch
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 *   @描述：搜索司机姓名手机号
 */

@Route(path = "/bm/SearchDriverNameAndPhoneFragment")
class SearchDriverNameAndPhoneFragment : BaseFragment<BasePresenter>() {

    /**
     * The adapter's backing list. Only getItemList clears it, because the result subscriber below
     * only appends.
     */
    private val mList = ArrayList<DriverByNameAndPhoneModel>()
    /**
     * Emits each non-empty keyword; values sent before initRxJava subscribes are lost, since a
     * PublishSubject keeps no history.
     */
    private val mPs = PublishSubject.create<String>()
    private val mCd = CompositeDisposable()
    /**
     * The keyword used by convert to highlight both text fields; it is reset on every search so
     * stale highlights are not drawn.
     */
    private var mSearchSb = StringBuilder()

    /**
     * First read either on an io thread inside the request (for id) or on a row tap, whichever
     * comes first. A missing argument throws IllegalArgumentException at that point.
     */
    private val mSearchRequestParameterModel: SearchRequestParameterModel by lazy {
        arguments!!.getParcelable<SearchRequestParameterModel>("searchRequestParameterModel")
            ?: throw IllegalArgumentException("DriverNameAndPhoneFragment未传递参数mSearchRequestParameterModel")
    }

    /**
     * Clearing mList here is what keeps old results out, since the subscriber appends without
     * clearing. A null or empty keyword only redraws the emptied list and sends no request.
     */
    private fun getItemList(valueStr: String?) {
        mList.clear()
        mSearchSb.clear()
        if (valueStr.isNullOrEmpty()) {
            val rv = view!!.findViewById<RecyclerView>(R.id.rv)
            rv.adapter?.notifyDataSetChanged()
            return
        }
        mSearchSb.append(valueStr)
        mPs.onNext(valueStr)
    }

    private fun initBus() {
        val disposable = RxBus.getInstanceBus().doSubscribe(SearchMsg::class.java,
            Consumer<SearchMsg> { searchMsg ->
                getItemList(searchMsg.value)
            },
            Consumer<Throwable> { e ->
                Logger.e("123===", "搜索司机姓名手机号：${e.message}")
            })
        // Handed to the base fragment's addDisposable rather than mCd.
        addDisposable(disposable)
    }

    private fun initRv() {
        val ia = object :
            BaseRecyclerViewAdapter<DriverByNameAndPhoneModel>(
                R.layout.bm_item_search_driver_name_and_phone,
                mList, NoDataTypeEnum.NULL
            ) {
            override fun convert(
                holder: BaseViewHolder,
                t: DriverByNameAndPhoneModel,
                position: Int
            ) {
                val nameTv = holder.getView<TextView>(R.id.name_tv)
                nameTv.text = t.driverName
                // The name is highlighted against the current keyword, so a text query marks
                // matching name characters.
                nameTv.setMoreStyle(
                    *t.driverName.toKeyCharColorSpan(
                        mSearchSb.toString(),
                        Color.parseColor("#FFFF7721"), Color.parseColor("#FF333333")
                    )
                )

                val phoneTv = holder.getView<TextView>(R.id.phone_number_tv)
                phoneTv.text = t.driverPhone
                // The phone uses the same keyword and colors, so a digit query marks matching
                // phone digits while the name stays plain wherever nothing matches.
                phoneTv.setMoreStyle(
                    *t.driverPhone.toKeyCharColorSpan(
                        mSearchSb.toString(),
                        Color.parseColor("#FFFF7721"), Color.parseColor("#FF333333")
                    )
                )
            }
        }
        val rv = view!!.findViewById<RecyclerView>(R.id.rv)
        rv.adapter = ia

        //条目点击事件
        ia.setOnItemClickListener(object :
            BaseRecyclerViewAdapter.OnItemClickListener<DriverByNameAndPhoneModel> {
            override fun onItemClick(t: DriverByNameAndPhoneModel?, viewType: Int) {
                // With no activity the fragment is detached, so it posts nothing and closes
                // nothing.
                val activity = activity ?: return
                RxBus.getInstanceBus().post(
                    SearchResultMsg(
                        t, SearchTypeEnum.DRIVER_NAME_AND_PHONE_TYPE,
                        mSearchRequestParameterModel.itemPosition
                    )
                )
                // A SearchActivity host is matched by class name and finished. Otherwise the
                // parent must be a DFSearch; its keyboard is closed before the dialog is
                // dismissed.
                if (activity.javaClass.simpleName == "SearchActivity") {
                    activity.finish()
                } else {
                    (parentFragment as DFSearch).apply {
                        closeKeyboard()
                        dismiss()
                    }
                }
            }
        })
    }

    private fun initRxJava() {
        // Each request sends the keyword together with mSearchRequestParameterModel.id. switchMap
        // drops older requests, so only the latest keyword's response arrives. Errors are logged
        // and turned into an empty stream, leaving the list empty without ending the outer
        // pipeline.
        val disposable = mPs.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .switchMap { input ->
                BaseModuleApi.getInstance().getDriverByPhone(
                    input, mSearchRequestParameterModel.id
                )
                    .map(ServerResponseFunc<List<DriverByNameAndPhoneModel>>())
                    .onErrorResumeNext(HttpResponseFunc())
                    .doOnError { e -> Logger.e("123===", "搜索司机姓名手机号：${e.message}") }
                    .onErrorResumeNext(Observable.empty<List<DriverByNameAndPhoneModel>>())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ modelList ->
                if (modelList.isNullOrEmpty()) {
                    // A null or empty response posts NO_DATA and leaves mList empty, as
                    // getItemList already cleared it.
                    RxBus.getInstanceBus().post(NoDataFragmentMs(NoDataTypeEnum.NO_DATA))
                } else {
                    // Appends; getItemList emptied mList before this keyword was emitted.
                    mList.addAll(modelList)
                    RxBus.getInstanceBus().post(NoDataFragmentMs(NoDataTypeEnum.NULL))
                }
                // Requires the view to still exist when a response lands.
                val rv = view!!.findViewById<RecyclerView>(R.id.rv)
                rv.adapter?.notifyDataSetChanged()
            }, { })
        mCd.add(disposable)
    }

    /**
     * The adapter must exist before refreshes, and mPs needs its subscriber before keywords
     * arrive.
     */
    override fun initView(view: View) {
        initBus()
        initRv()
        initRxJava()
    }

    override fun getLayoutId(): Int {
        return R.layout.bm_f_search_driver_name_and_phone
    }

    override fun onDetach() {
        super.onDetach()
        // Disposes the request pipeline, so a pending response does not reach the detached
        // fragment.
        mCd.clear()
    }
}
