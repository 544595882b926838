/*
 * Submits a dispatch evaluation and then moves the user to the already-evaluated list on the home
 * dispatch tab. netEnsure shows progress and calls dispatchEvaluate. The observer dismisses
 * progress and shows a toast on either outcome. A success, or a failure with code 20138, then runs
 * closeActivity, which posts GOTO_ALREADY_EVALUATE on RxBus and navigates home with
 * MainIndexEnum.DISPATCH.
 */
package com.renmenex.thor.dispatchmodule.presenter

import com.renmenex.thor.dispatchmodule.api.DispatchApi
import com.renmenex.thor.dispatchmodule.contract.EvaluateInterfaceContract
import com.dordavex.basemodule.constants.MainIndexEnum
import com.dordavex.basemodule.event.RxBus
import com.dordavex.basemodule.event.msg.DispatchFragmentEnumMsg
import com.dordavex.basemodule.http.CommonObserver
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.router.ReflectUtils
import com.dordavex.basemodule.utils.ToastUtils

class EvaluateInterfacePresenter(view: EvaluateInterfaceContract.View) : EvaluateInterfaceContract.Presenter(view) {
    override fun netEnsure(requestCode:Int, id: String, nowSelectStar: Int, evaluateStr: String) {
        // If the view is gone, this returns before progress is shown, so no request is sent.
        if (mView == null) return
        mView.showProgress()
        subscribe(DispatchApi.getInstance().dispatchEvaluate(id, nowSelectStar, evaluateStr),
                object :CommonObserver<String>(mView.context,false){
                    override fun onError(t: ExceptionEngine.ResponseThrowable) {
                        // The view may be detached while the request runs, so each callback checks
                        // it again before dismissing progress.
                        if (mView == null) return
                        mView.dismissProgress()
                        ToastUtils.showToast(t.message)
                        // 20138: this dispatch has already been evaluated
                        if(t.code==20138){
                            // With any other error code, the screen stays open after the toast.
                            closeActivity(requestCode)
                        }
                    }

                    override fun onNext(t: String) {
                        if (mView == null) return
                        mView.dismissProgress()
                        ToastUtils.showToast("评价成功！")
                        closeActivity(requestCode)
                    }
                })

    }

    //通知切换到已评价列表，并返回首页调度页面
    private fun closeActivity(requestCode:Int){
        RxBus.getInstanceBus().post(DispatchFragmentEnumMsg.GOTO_ALREADY_EVALUATE)
        ReflectUtils.navigationToHome(mView.context, MainIndexEnum.DISPATCH)
    }
}
