/*
 * Filters bank names loaded from the bank_name.json asset by substring match on name, and signals
 * empty states by posting NoDataFragmentMs events on RxBus. getItemList returns the same mutable
 * list instance every time, cleared and refilled, so callers that keep it see the latest result.
 */
package com.dordavex.mine.presenter.myqualifications

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dordavex.basemodule.common.QiyaApp
import com.dordavex.basemodule.constants.NoDataTypeEnum
import com.dordavex.basemodule.event.RxBus
import com.dordavex.basemodule.event.msg.NoDataFragmentMs
import com.dordavex.basemodule.model.BankNameModel
import com.dordavex.mine.contract.myqualifications.SearchBankNameTypeContract
import java.nio.charset.StandardCharsets

class SearchBankNameTypePresenter(view: SearchBankNameTypeContract.View) : SearchBankNameTypeContract.Presenter(view) {
    private val mSearchItemList: MutableList<BankNameModel> = ArrayList()
    /**
     * Gson parses it on the first non-empty search, and the presenter reuses it from then on.
     */
    private val mBankNameList: List<BankNameModel> by lazy {
        Gson().fromJson(
            QiyaApp.getInstance().assets.open("bank_name.json").reader(
                StandardCharsets.UTF_8
            ), object : TypeToken<List<BankNameModel>>() {}.type
        )
    }

    override fun getItemList(value: String): List<BankNameModel> {
        // Clearing first means a null view or an empty query returns an empty list.
        mSearchItemList.clear()
        val ref = mView
        if (ref == null) {
            return mSearchItemList
        } else {
            if (value.isEmpty()) {
                RxBus.getInstanceBus().post(NoDataFragmentMs(NoDataTypeEnum.NULL))
                ref.refreshItem()
            } else {
                mBankNameList.forEach {
                    // Case-sensitive substring match: the query "Bank" matches "City Bank" but not
                    // "city bank".
                    if (it.name.contains(value)) {
                        mSearchItemList.add(it)
                    }
                }
                // When nothing matches, NO_DATA is posted and refreshItem is skipped. When there
                // are matches, NULL is posted and the view refreshes.
                if (mSearchItemList.isEmpty()) {
                    RxBus.getInstanceBus().post(NoDataFragmentMs(NoDataTypeEnum.NO_DATA))
                } else {
                    RxBus.getInstanceBus().post(NoDataFragmentMs(NoDataTypeEnum.NULL))
                    ref.refreshItem()
                }
            }
            return mSearchItemList
        }
    }

}
