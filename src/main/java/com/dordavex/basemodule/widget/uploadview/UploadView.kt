/*
 * Shows one of four states: no picture, re-upload, watermark, or picture. The state is chosen by
 * the uploadview_model XML attribute or later by changeModel(). Each state switches between the
 * hint group and the image group, toggles two overlays and a watermark label, and loads
 * mNetImagePath into the image. Taps on the root are throttled to the first per second. In the
 * no-picture and re-upload states a tap asks the callback to upload. In the picture states it
 * first offers the image to the callback, then falls back to a one-image PhotoPreview. The
 * subscription is cleared on detach and restored on attach.
 */
package com.dordavex.basemodule.widget.uploadview

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.dordavex.basemodule.R
import com.dordavex.basemodule.model.ImageBean
import com.dordavex.basemodule.utils.kotlin.glideIntoAsBitmapPath
import com.dordavex.basemodule.utils.kotlin.setNewVisibility
import com.dordavex.basemodule.view.PhotoPreview
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class UploadView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Each view is looked up on first use, which is after inflate() in init, so the lookup finds
     * the inflated child.
     */
    private val mAllView by lazy {
        findViewById<RelativeLayout>(R.id.all_view)
    }
    private val mUploadViewRl by lazy {
        findViewById<RelativeLayout>(R.id.upload_view_rl)
    }
    private val mUploadViewIv by lazy {
        findViewById<ImageView>(R.id.upload_view_iv)
    }
    private val mUploadViewV by lazy {
        findViewById<View>(R.id.upload_view_v)
    }
    private val mUploadViewTv by lazy {
        findViewById<View>(R.id.upload_re_v)
    }
    private val mUploadViewWatermarkTv by lazy {
        findViewById<TextView>(R.id.upload_view_watermark_tv)
    }
    private val mUploadViewStrLl by lazy {
        findViewById<LinearLayout>(R.id.upload_view_str_ll)
    }
    private val mUploadViewStrTv by lazy {
        findViewById<TextView>(R.id.upload_hint_tv)
    }
    private val mDisposable by lazy { CompositeDisposable() }
    private var mCallback: Callback? = null
    fun setCallback(callback: Callback) {
        mCallback = callback
    }

    /**
     * Hint text from XML, applied in initView() only when it is non-empty.
     */
    private var mUploadViewStrTvStr: String? = null
    /**
     * SOURCE retention means this annotation only marks an Int as one of the MODEL_ constants.
     * Nothing checks the value at compile time or at run time.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class UploadViewModel

    @UploadViewModel
    private var mModel = MODEL_NO_PIC
    //网络图片地址
    private var mNetImagePath: Any? = null

    companion object {
        //没图片
        const val MODEL_NO_PIC = 0

        //重新上传
        const val MODEL_RE_UPLOAD = 1

        //水印上传
        const val MODEL_WATERMARK = 2

        //图片
        const val MODEL_PIC = 3
    }

    init {
        inflate(context, R.layout.bm_upload_view, this)
        val obtainStyledAttributes = context?.obtainStyledAttributes(attrs, R.styleable.UploadView)
        obtainStyledAttributes?.let {
            mUploadViewStrTvStr = it.getString(R.styleable.UploadView_uploadview_text)
            // A missing attribute gives 0 (MODEL_NO_PIC). A value outside 0..3 matches no branch
            // here or in the tap handler, so nothing is toggled and taps do nothing.
            mModel = it.getInt(R.styleable.UploadView_uploadview_model, 0)
        }
        obtainStyledAttributes?.recycle()
        // Runs with a null path, so the image states load null until changeModel() is called again
        // with a path.
        changeModel(mModel)
        initView()
        initEvent()
    }

    private fun initEvent() {
        mDisposable.add(mAllView.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (mModel) {
                    MODEL_NO_PIC -> {
                        mCallback?.uploadPic()
                    }
                    MODEL_RE_UPLOAD -> {
                        mCallback?.uploadPic()
                    }
                    MODEL_WATERMARK -> {
                        // The callback is only asked when a path is set. If the path is null or no
                        // callback is set, the result is null and the preview opens. Only a true
                        // return stops this tap.
                        val showCustomImage = mNetImagePath?.let { mCallback?.showCustomImage(it) }
                        if (showCustomImage == true) return@subscribe
                        showImage(mNetImagePath)
                    }
                    MODEL_PIC -> {
                        val showCustomImage = mNetImagePath?.let { mCallback?.showCustomImage(it) }
                        if (showCustomImage == true) return@subscribe
                        showImage(mNetImagePath)
                    }
                }
            })
    }

    private fun initView() {
        if (!mUploadViewStrTvStr.isNullOrEmpty()) {
            mUploadViewStrTv.text = mUploadViewStrTvStr
        }
    }

    private fun showImage(imagePath: Any?) {
        val context = context ?: return
        // The preview always gets exactly one photo, so the current item is index 0.
        val photos = java.util.ArrayList<ImageBean>()
        val imageBean = ImageBean("")
        // For any other type, neither netPath nor resId is set.
        when (imagePath) {
            is String -> {
                imageBean.netPath = imagePath
            }
            is Int -> {
                imageBean.resId = imagePath
            }
        }
        photos.add(imageBean)
        val currentItem = PhotoPreview.builder()
        // Only the watermark state adds the hint layout to the preview.
        if (mModel == MODEL_WATERMARK) {
            currentItem.setWaterMarkLayoutRes(R.layout.minemodule_watermark_hint)
        }
        currentItem
            .setPhotos(photos)
            .setCurrentItem(0)
            .start(context as Activity)
    }

    /**
     * 修改模式
     * @param model 模式
     * @param netImagePath 网络图片地址
     */
    @JvmOverloads
    fun changeModel(@UploadViewModel model: Int, netImagePath: Any? = null) {
        // The path is stored first so the load in each branch uses the new value. Calling
        // changeModel(model) without a path resets it to null.
        mNetImagePath = netImagePath
        mModel = model;
        when (model) {
            MODEL_NO_PIC -> {
                // This branch only hides the image group. The overlays and the loaded image keep
                // their previous state, just out of sight.
                mUploadViewRl.setNewVisibility(View.GONE)
                mUploadViewStrLl.setNewVisibility(View.VISIBLE)
            }
            // Re-upload shows both overlays (upload_view_v and upload_re_v) and hides the
            // watermark label.
            MODEL_RE_UPLOAD -> {
                mUploadViewStrLl.setNewVisibility(View.GONE)
                mUploadViewRl.setNewVisibility(View.VISIBLE)
                mUploadViewV.setNewVisibility(View.VISIBLE)
                mUploadViewTv.setNewVisibility(View.VISIBLE)
                mUploadViewWatermarkTv.setNewVisibility(View.GONE)
                mUploadViewIv.glideIntoAsBitmapPath(mNetImagePath, 6)
            }
            MODEL_WATERMARK -> {
                mUploadViewStrLl.setNewVisibility(View.GONE)
                mUploadViewRl.setNewVisibility(View.VISIBLE)
                mUploadViewV.setNewVisibility(View.GONE)
                mUploadViewTv.setNewVisibility(View.GONE)
                mUploadViewWatermarkTv.setNewVisibility(View.VISIBLE)
                mUploadViewIv.glideIntoAsBitmapPath(mNetImagePath, 6)
            }
            // Plain picture: only the image is shown, with no overlays or label.
            MODEL_PIC -> {
                mUploadViewStrLl.setNewVisibility(View.GONE)
                mUploadViewRl.setNewVisibility(View.VISIBLE)
                mUploadViewV.setNewVisibility(View.GONE)
                mUploadViewTv.setNewVisibility(View.GONE)
                mUploadViewWatermarkTv.setNewVisibility(View.GONE)
                mUploadViewIv.glideIntoAsBitmapPath(mNetImagePath, 6)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The size is non-zero right after init, so the subscription is not duplicated. It is 0
        // only after onDetachedFromWindow has cleared it.
        if (mDisposable.size() == 0) initEvent()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mDisposable.clear()
    }

    interface Callback {
        fun uploadPic() {}
        /**
         * Returning true means the caller has handled the tap itself. The default false opens the
         * built-in preview.
         */
        fun showCustomImage(imagePath: Any): Boolean {
            return false
        }
    }
}
