/*
 * Keeps ARouter route paths and typed launch helpers in one place: each constant holds a path, and
 * the function after it builds a postcard for that path, attaches extras under fixed string keys
 * and calls navigation(). Activity helpers start a screen and return nothing, while fragment
 * helpers cast the object that navigation() returns to the fragment type. If that result is null
 * or of another class, the cast throws. The key names must match the keys the target screen reads,
 * because ARouter passes extras by string key.
 */
package com.dordavex.basemodule.utils

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.dordavex.basemodule.constants.ContractPreviewDetailEnum
import com.dordavex.basemodule.constants.NoDataTypeEnum
import com.dordavex.basemodule.constants.SearchTypeEnum
import com.dordavex.basemodule.model.SearchRequestParameterModel
import com.dordavex.basemodule.view.SearchBankCardFragment
import com.dordavex.basemodule.view.SearchDriverCarNumberFragment
import com.dordavex.basemodule.view.SearchDriverNameAndPhoneFragment
import com.dordavex.basemodule.view.nodata.NoDataFragment
import com.dordavex.basemodule.widget.customkeyboardview.KeyboardTypeEnum

object ARouterManagerUtils {

    const val GOTO_CONTRACT_PREVIEW_DETAIL_ACTIVITY = "/mf/ContractPreviewDetailActivity"

    @JvmStatic
    fun gotoContractPreviewDetailActivity(
        id: String,
        typeEnum: ContractPreviewDetailEnum,
        ids: String,
        companyCarrierIdStr: String,
        resultCode: Int
    ) {
        // typeEnum travels as a Serializable enum. resultCode is sent only as an int extra:
        // navigation() is called without an Activity or request code, so this does not start the
        // screen for a result.
        ARouter.getInstance().build(GOTO_CONTRACT_PREVIEW_DETAIL_ACTIVITY)
            .withString("id", id)
            .withSerializable("typeEnum", typeEnum)
            .withString("ids", ids)
            .withString("companyCarrierIdStr", companyCarrierIdStr)
            .withInt("resultCode", resultCode)
            .navigation()
    }

    const val GOTO_ERM_EXCEPTION_RECORD_ACTIVITY = "/erm/ExceptionRecordActivity"

    @JvmStatic
    fun gotoExceptionRecordActivity(id: String) {
        ARouter.getInstance().build(GOTO_ERM_EXCEPTION_RECORD_ACTIVITY)
            .withString("id", id)
            .navigation()
    }

    const val GOTO_EXCEPTION_ACTIVITY = "/erm/AddExceptionActivity"

    @JvmStatic
    fun gotoAddExceptionActivity(id: String) {
        ARouter.getInstance().build(GOTO_EXCEPTION_ACTIVITY)
            .withString("id", id)
            .navigation()
    }

    const val GOTO_COMPLAIN_ACTIVITY = "/MimeModule/AddComplainActivity"

    @JvmStatic
    fun gotoComplainActivity() {
        ARouter.getInstance().build(GOTO_COMPLAIN_ACTIVITY)
            .navigation()
    }

    const val GOTO_DISPATCH_COMPLAIN_ACTIVITY =
        "/MimeModule/AddDispatchComplainActivity"

    @JvmStatic
    fun gotoDispatchComplainActivity(
        id: String,
        demandOrderCode: String,
        customerOrderCode: String
    ) {
        ARouter.getInstance().build(GOTO_DISPATCH_COMPLAIN_ACTIVITY)
            .withString("id", id)
            .withString("demandOrderCode", demandOrderCode)
            .withString("customerOrderCode", customerOrderCode)
            .navigation()
    }

    const val GOTO_MM_MY_BLACKLIST_ACTIVITY = "/MimeModule/MyBlackListActivity"

    @JvmStatic
    fun gotoMMMyBlacklistActivity() {
        ARouter.getInstance().build(GOTO_MM_MY_BLACKLIST_ACTIVITY)
            .navigation()
    }

    const val GOTO_LM_REGISTER_ACTIVITY = "/lm/RegisterActivity"

    /**
     * 注册页，请求码 1002
     */
    @JvmStatic
    fun gotoLMRegisterActivity(activity: AppCompatActivity, type: Int) {
        // navigation(activity, 1002) starts the screen for a result, so the caller's
        // onActivityResult receives request code 1002.
        ARouter.getInstance().build(GOTO_LM_REGISTER_ACTIVITY)
            .withInt("type", type)
            .navigation(activity, 1002)
    }

    const val GOTO_BM_NO_DATA_FRAGMENT = "/bm/NoDataFragment"

    /**
     * 无数据的视图
     */
    @JvmStatic
    fun gotoBMNoDataFragment(type: NoDataTypeEnum): NoDataFragment {
        // Both extras come from the enum constant. For a fragment route they end up in the new
        // fragment's arguments, and the result is cast to NoDataFragment.
        return ARouter.getInstance().build(GOTO_BM_NO_DATA_FRAGMENT)
            .withInt("id", type.id)
            .withInt("imageResourceId", type.imageResourceId)
            .navigation() as NoDataFragment
    }

    const val GOTO_BM_SEARCH_ACTIVITY = "/bm/SearchActivity"


    /**
     * 搜索入口页
     */
    @JvmStatic
    @JvmOverloads
    fun gotoBMSearchActivity(
        isListenerEt: Boolean,
        type: SearchTypeEnum,
        searchRequestParameterModel: SearchRequestParameterModel? = SearchRequestParameterModel(),
        keyboardTypeEnum: KeyboardTypeEnum = KeyboardTypeEnum.SYSTEM,
        isVisibilitySearchButton: Boolean = true
    ) {
        // A default only applies when the argument is omitted. An explicit null for
        // searchRequestParameterModel is replaced by a fresh model, so the target always receives
        // a non-null Parcelable.
        ARouter.getInstance().build(GOTO_BM_SEARCH_ACTIVITY)
            .withBoolean("isListenerEt", isListenerEt)
            .withBoolean("isVisibilitySearchButton", isVisibilitySearchButton)
            .withSerializable("type", type)
            .withSerializable("keyboardTypeEnum", keyboardTypeEnum)
            .withParcelable(
                "searchRequestParameterModel",
                searchRequestParameterModel ?: SearchRequestParameterModel()
            )
            .navigation()
    }

    const val GOTO_BM_SEARCH_BANK_CARD_FRAGMENT = "/bm/SearchBankCardFragment"

    @JvmStatic
    fun gotoBMSearchBankCardFragment(searchRequestParameterModel: SearchRequestParameterModel): SearchBankCardFragment {
        // The caller's model is passed as a Parcelable argument without any null substitution. The
        // result must be a SearchBankCardFragment or the cast fails.
        return ARouter.getInstance().build(GOTO_BM_SEARCH_BANK_CARD_FRAGMENT)
            .withParcelable(
                "searchRequestParameterModel",
                searchRequestParameterModel
            )
            .navigation() as SearchBankCardFragment
    }

    const val GOTO_BM_SEARCH_DRIVER_CAR_NUMBER_FRAGMENT =
        "/bm/SearchDriverCarNumberFragment"

    @JvmStatic
    fun gotoBMSearchDriverCarNumberFragment(searchRequestParameterModel: SearchRequestParameterModel): SearchDriverCarNumberFragment {
        return ARouter.getInstance().build(GOTO_BM_SEARCH_DRIVER_CAR_NUMBER_FRAGMENT)
            .withParcelable("searchRequestParameterModel", searchRequestParameterModel)
            .navigation() as SearchDriverCarNumberFragment
    }

    const val GOTO_BM_SEARCH_DRIVER_NAME_AND_PHONE_FRAGMENT =
        "/bm/SearchDriverNameAndPhoneFragment"

    @JvmStatic
    fun gotoBMSearchDriverNameAndPhoneFragment(searchRequestParameterModel: SearchRequestParameterModel): SearchDriverNameAndPhoneFragment {
        return ARouter.getInstance().build(GOTO_BM_SEARCH_DRIVER_NAME_AND_PHONE_FRAGMENT)
            .withParcelable("searchRequestParameterModel", searchRequestParameterModel)
            .navigation() as SearchDriverNameAndPhoneFragment
    }

    const val GOTO_MM_SEARCH_BANK_NAME_TYPE_FRAGMENT = "/mm/SearchBankNameTypeFragment"

    @JvmStatic
    fun gotoMMSearchBankNameTypeFragment(): Fragment {
        // Only Fragment is checked here, so callers get the base type, and any fragment registered
        // at this path is accepted.
        return ARouter.getInstance().build(GOTO_MM_SEARCH_BANK_NAME_TYPE_FRAGMENT)
            .navigation() as Fragment
    }


    const val GOTO_MM_SEARCH_CAR_TYPE_FRAGMENT = "/mm/SearchCarTypeFragment"

    @JvmStatic
    fun gotoMMSearchCarTypeFragment(): Fragment {
        // As with the bank-name route, the result is cast only to Fragment.
        return ARouter.getInstance().build(GOTO_MM_SEARCH_CAR_TYPE_FRAGMENT)
            .navigation() as Fragment
    }
}
