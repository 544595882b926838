/*
 * Uploads the first selected road transport permit image in two chained requests. uploadFiles
 * sends the local file, then the first returned ImageModel is posted to uploadRoadTransportFile.
 * The progress indicator opened in upload stays visible across both calls. It closes on final
 * success, or through showError if either request fails.
 */
package com.dordavex.mine.presenter.myqualifications

import com.dordavex.basemodule.http.CommonObserver
import com.dordavex.basemodule.http.ExceptionEngine
import com.dordavex.basemodule.model.ImageBean
import com.dordavex.basemodule.model.ImageModel
import com.dordavex.basemodule.utils.ToastUtils
import com.dordavex.mine.api.MineApi
import com.dordavex.mine.contract.myqualifications.MyQualificationsUploadRoadTransportFileContract

class MyQualificationsUploadRoadTransportFilePresenter(view: MyQualificationsUploadRoadTransportFileContract.View) :
    MyQualificationsUploadRoadTransportFileContract.Presenter(view) {
    override fun upload(roadTransportFile: ArrayList<ImageBean>) {
        // An empty selection stops here with a toast before any network call. When several images
        // are selected, only index 0 is sent.
        if (roadTransportFile.isEmpty()) {
            ToastUtils.showToast("请先选择上传的道路运输许可证！")
            return
        }
        if (mView == null) return
        mView.showProgress()
        val observable = MineApi.getInstance().uploadFiles(*arrayOf(roadTransportFile[0].localPath))
        subscribe(observable, object : CommonObserver<List<ImageModel>>(mView.context, false) {
            override fun onNext(t: List<ImageModel>) {
                // Only the first ImageModel in the upload response is registered, and it is passed
                // on as the request body of the second call.
                uploadRoadTransportFileNet(t[0])
            }

            override fun onError(t: ExceptionEngine.ResponseThrowable) {
                showError(t)
            }
        })
    }

    private fun uploadRoadTransportFileNet(requestBody: ImageModel) {
        val observable = MineApi.getInstance().uploadRoadTransportFile(requestBody)
        subscribe(observable, object : CommonObserver<Any>(mView.context, false) {
            override fun onNext(t: Any) {
                if (mView == null) return
                // Success is reported to the view before the progress indicator is dismissed.
                mView.uploadFileSuccess()
                mView.dismissProgress()
            }

            override fun onError(t: ExceptionEngine.ResponseThrowable) {
                showError(t)
            }
        })
    }

    /**
     * Shared by both requests, so a failure at either step closes the progress indicator and shows
     * the message.
     */
    private fun showError(t: ExceptionEngine.ResponseThrowable) {
        if (mView == null) return
        mView.dismissProgress()
        ToastUtils.showToast(t.message)
    }
}
