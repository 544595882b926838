/*
 * Drives the search screen from the view's search type, which picks both the input hint and the
 * routed fragment to build. The fragment is built once and kept in mFragment, so initUi reports it
 * as ready only after getFragment has run.
 */
package com.dordavex.basemodule.view.search

import androidx.fragment.app.Fragment
import com.dordavex.basemodule.constants.NoDataTypeEnum
import com.dordavex.basemodule.constants.SearchTypeEnum
import com.dordavex.basemodule.event.msg.NoDataFragmentMs
import com.dordavex.basemodule.model.SearchRequestParameterModel
import com.dordavex.basemodule.utils.ARouterManagerUtils

class SearchPresenter(view: SearchContract.View) : SearchContract.Presenter(view) {
    private lateinit var mFragment:Fragment

    override fun doWithShow(noDataFragmentMs: NoDataFragmentMs) {
        // NULL means there is no empty state, so the normal UI is shown again; any other type goes
        // to the view's no-data display.
        when (noDataFragmentMs.noDataTypeEnum) {
            NoDataTypeEnum.NULL ->{
                initUi()
            }
            else -> {
                mView.showNoDataFragment(noDataFragmentMs.noDataTypeEnum)
            }
        }
    }

    override fun getEtHintStr(): String {
        return when(mView.getTypeEnum()){
            SearchTypeEnum.CAR_TYPE ->"搜索车辆类型"
            SearchTypeEnum.BANK_NAME_TYPE ->"搜索银行名称"
            SearchTypeEnum.DRIVER_CAR_NUMBER_TYPE ->"请输入车牌号"
            SearchTypeEnum.DRIVER_NAME_AND_PHONE_TYPE ->"请输入司机姓名/手机号"
            else->"请输入搜索内容"
        }
    }

    override fun getFragment(searchRequestParameterModel: SearchRequestParameterModel): Fragment {
        // Later calls return the cached fragment and ignore a new searchRequestParameterModel.
        if (::mFragment.isInitialized){
            return mFragment
        }
        // Only the two driver types receive the request model; other types throw before anything
        // is cached.
        val fragment = when(mView.getTypeEnum()){
            SearchTypeEnum.CAR_TYPE -> ARouterManagerUtils.gotoMMSearchCarTypeFragment()
            SearchTypeEnum.BANK_NAME_TYPE ->ARouterManagerUtils.gotoMMSearchBankNameTypeFragment()
            SearchTypeEnum.DRIVER_CAR_NUMBER_TYPE ->ARouterManagerUtils.gotoBMSearchDriverCarNumberFragment(searchRequestParameterModel)
            SearchTypeEnum.DRIVER_NAME_AND_PHONE_TYPE ->ARouterManagerUtils.gotoBMSearchDriverNameAndPhoneFragment(searchRequestParameterModel)
            else->throw IllegalArgumentException("请传递正确的 type类型")
        }
        mFragment = fragment
        return mFragment
    }


    override fun initUi() {
        mView?: return
        mView.showFragment(::mFragment.isInitialized)
    }
}
