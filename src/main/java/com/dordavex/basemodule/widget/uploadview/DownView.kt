/*
 * Shows a tappable row whose label can come from the DownView_downview_text XML attribute, and
 * passes taps on the root view to Callback.down(). Taps go through RxBinding: only the first tap
 * in each one-second window gets through, and it is delivered on the main thread. The subscription
 * lives in a CompositeDisposable. Detaching from the window clears it, and the next attach
 * subscribes again, so the listener only runs while the view is attached.
 */
package com.dordavex.basemodule.widget.uploadview

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import android.widget.TextView
import com.jakewharton.rxbinding3.view.clicks
import com.dordavex.basemodule.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class DownView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Lazy lookups resolve on first access. That first access happens after inflate() in init, so
     * the views are already in the hierarchy when they are looked up.
     */
    private val mAllView by lazy {
        findViewById<RelativeLayout>(R.id.all_view)
    }
    private val downDesTv by lazy {
        findViewById<TextView>(R.id.down_des_tv)
    }
    private val mDisposable by lazy { CompositeDisposable() }
    private var mCallback: Callback? = null
    fun setCallback(callback: Callback) {
        mCallback = callback
    }

    private var desStr: String? = null

    init {
        inflate(context, R.layout.bm_down_view, this)
        val obtainStyledAttributes = context?.obtainStyledAttributes(attrs, R.styleable.DownView)
        // The label is read before recycle(), because a recycled TypedArray must not be read.
        obtainStyledAttributes?.let { desStr = it.getString(R.styleable.DownView_downview_text) }
        obtainStyledAttributes?.recycle()
        initView()
        initEvent()
    }

    private fun initEvent() {
        mDisposable.add(mAllView.clicks()
            .throttleFirst(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mCallback?.down()
            })
    }

    private fun initView() {
        // A null or empty attribute leaves the text from the layout unchanged.
        if (!desStr.isNullOrEmpty()) {
            downDesTv.text = desStr
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // clear() disposes the subscription but keeps the composite usable, so it can be refilled.
        // The size is 1 on the first attach after init, so no second subscription is added. After
        // a detach it is 0, so a new one is added.
        if (mDisposable.size() == 0) {
            initEvent()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mDisposable.clear()
    }

    interface Callback {
        /**
         * The default body lets callers pass an object that does not override down().
         */
        fun down() {}
    }
}
