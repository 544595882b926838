/*
 * Runs a keyword search against the dictionary code list and keeps the matches in a list that the
 * view reads. Each call empties the list, then either stops early on an empty keyword or waits for
 * the network result. Every path posts one NoDataFragmentMs on RxBus and then asks the view to
 * refresh.
 */
package com.dordavex.mine.presenter

import com.dordavex.basemodule.constants.NoDataTypeEnum
import com.dordavex.basemodule.event.RxBus
import com.dordavex.basemodule.event.msg.NoDataFragmentMs
import com.dordavex.basemodule.http.CommonObserver
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.model.mine_model.DictionaryItemModel
import com.dordavex.basemodule.model.mine_model.DictionaryModel
import com.dordavex.mine.api.MineApi
import com.dordavex.mine.contract.SearchCarTypeContract

class SearchCarTypePresenter(view: SearchCarTypeContract.View) : SearchCarTypeContract.Presenter(view) {

    /**
     * Holds the current matches. Only onNext refills it, and getItemList hands out this same
     * instance, so the view sees later changes.
     */
    private val mSearchItemList = ArrayList<DictionaryItemModel>()

    override fun getItemList(): MutableList<DictionaryItemModel> {
        return mSearchItemList
    }

    override fun getItemNetData(value: String) {
        // Cleared before the view check, so old results are dropped even when no request is made.
        mSearchItemList.clear()
        if (mView == null) {
            return
        }
        // An empty keyword posts NULL without a request. This is the same type that is posted when
        // matches are found.
        if (value.length == 0) {
            RxBus.getInstanceBus().post(NoDataFragmentMs(NoDataTypeEnum.NULL))
            mView.refreshItem()
            return
        }
        val observable =
            MineApi.getInstance().getDictionaryCodeList("3", value)
        subscribe(observable, object : CommonObserver<DictionaryModel>(mView.getContext(), false) {
            override fun onError(t: ExceptionEngine.ResponseThrowable?) {
                RxBus.getInstanceBus().post(NoDataFragmentMs(NoDataTypeEnum.NO_DATA))
                mView.refreshItem()
            }
            override fun onNext(t: DictionaryModel) {
                val codeList = t.codeList
                if (codeList.isEmpty()) {
                    RxBus.getInstanceBus().post(NoDataFragmentMs(NoDataTypeEnum.NO_DATA))
                } else {
                    mSearchItemList.addAll(codeList)
                    RxBus.getInstanceBus().post(NoDataFragmentMs(NoDataTypeEnum.NULL))
                }
                mView.refreshItem()
            }
        })
    }

}
