/*
 * Pairs an upload view with a presenter that takes the whole list of ImageBean files in one upload
 * call. The view declares uploadFileSuccess as its sole callback, and no failure callback appears
 * in this contract.
 */
package com.dordavex.mine.contract.myqualifications

import com.dordavex.basemodule.base.BaseView
import com.dordavex.basemodule.base.baseImpl.BasePresenterImpl
import com.dordavex.basemodule.model.ImageBean

interface MyQualificationsUploadRoadTransportFileContract {
    interface View : BaseView {
        fun uploadFileSuccess()
    }

    abstract class Presenter(view: MyQualificationsUploadRoadTransportFileContract.View) : BasePresenterImpl<MyQualificationsUploadRoadTransportFileContract.View>(view) {
        abstract fun upload(roadTransportFile: ArrayList<ImageBean>)
    }
}
