/*
 * Lets the user pick one road-transport document photo, shows it in the upload widget, and sends
 * it to the presenter when the ensure button is tapped. initView creates the presenter and makes
 * the widget open a single-photo picker. onActivityResult copies the picked images into
 * roadTransportFile and switches the widget's display. The button passes that same list to the
 * presenter. When the presenter reports success through uploadFileSuccess, the fragment forwards
 * it to whichever callback was set with setCallback.
 */
package com.dordavex.mine.view.myqualifications

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import com.jakewharton.rxbinding3.view.clicks
import com.dordavex.basemodule.base.BaseFragment
import com.dordavex.basemodule.model.ImageBean
import com.dordavex.basemodule.utils.CommonUtils
import com.dordavex.basemodule.view.PhotoPicker
import com.dordavex.basemodule.widget.uploadview.UploadView
import com.dordavex.mine.R
import com.dordavex.mine.contract.myqualifications.MyQualificationsUploadRoadTransportFileContract
import com.dordavex.mine.presenter.myqualifications.MyQualificationsUploadRoadTransportFilePresenter
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MyQualificationsUploadRoadTransportFileFragment : BaseFragment<MyQualificationsUploadRoadTransportFilePresenter>(),
    MyQualificationsUploadRoadTransportFileContract.View {
    /**
     * The current selection: passed to the picker as preselected, replaced on each picker result,
     * and handed to the presenter on upload, even if it is empty.
     */
    private val roadTransportFile = ArrayList<ImageBean>()
    /**
     * Null until setCallback is called; a success reported while it is null is dropped.
     */
    private var mCallback: Callback? = null

    interface Callback {
        fun success()
    }

    companion object {
        @JvmStatic
        fun newInstance(): MyQualificationsUploadRoadTransportFileFragment {
            return MyQualificationsUploadRoadTransportFileFragment()
        }
    }

    override fun initView(view: View?) {
        mPresenter = MyQualificationsUploadRoadTransportFilePresenter(this)
        requireView().findViewById<UploadView>(R.id.upload_road_transport_file)
            .setCallback(object : UploadView.Callback {
                override fun showCustomImage(imagePath: Any): Boolean {
                    return super.showCustomImage(imagePath)
                }

                override fun uploadPic() {
                    // On a device without a camera the user only gets a message, and the picker is
                    // not opened.
                    if (!CommonUtils.hasCamera()) {
                        mContext.showMessage("当前设备未有摄像头！")
                        return
                    }
                    // Allows one photo and preselects the current choice; the result returns
                    // through onActivityResult with PhotoPicker.REQUEST_CODE.
                    PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setPreviewEnabled(false)
                        .setSelected(roadTransportFile)
                        .start(this@MyQualificationsUploadRoadTransportFileFragment)
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.mm_f_my_qualifications_upload_road_transport_file
    }

    override fun initEvent() {
        super.initEvent()
        requireView().findViewById<Button>(R.id.ensure_bt).let { btn ->
            addDisposable(
                btn.clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe {
                        mPresenter.upload(roadTransportFile)
                    }
            )
        }
    }

    /**
     * 相册选择
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or another request code leaves the selection and the widget
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == PhotoPicker.REQUEST_CODE) {
            // A missing intent or extra gives an empty list, which clears the previous selection.
            val list=data?.getParcelableArrayListExtra<ImageBean>("SELECTED_PHOTOS")?: arrayListOf()
            roadTransportFile.clear()
            roadTransportFile.addAll(list)
            // With a photo, the widget gets mode 1 and the first image's local path; with none, it
            // is reset with mode 0.
            if (roadTransportFile.isNotEmpty()) {
                requireView().findViewById<UploadView>(R.id.upload_road_transport_file)
                    .changeModel(1, roadTransportFile[0].localPath)
            } else {
                requireView().findViewById<UploadView>(R.id.upload_road_transport_file)
                    .changeModel(0)
            }
        }
    }

    fun setCallback(callback: Callback) {
        mCallback = callback
    }

    /**
     * The presenter calls this after a successful upload.
     */
    override fun uploadFileSuccess() {
        mCallback?.success()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
