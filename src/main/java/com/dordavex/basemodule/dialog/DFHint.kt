/*
 * Hint dialog with an optional title, content and up to two action buttons. newInstance packs the
 * texts into the arguments bundle, and createView reads them back through initBundle. Any text
 * that is null or empty hides its view. A dialog with no buttons is cancelable and reports closing
 * through Callback.dismiss; one with buttons is not cancelable and reports the tapped button
 * instead, so a given dialog sends either button clicks or dismiss. The callback is dropped when
 * the view or the fragment goes away.
 */
package com.dordavex.basemodule.dialog

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dordavex.basemodule.R
import com.dordavex.basemodule.utils.kotlin.isEqualsVisibility
import com.dordavex.basemodule.utils.kotlin.setNewVisibility

class DFHint : DFBase() {
    private var mTitleStr: String? = null
    private var mContentStr: String? = null
    private var mLeftStr: String? = null
    private var mRightStr: String? = null
    private var mCallback: Callback? = null

    override fun createView(): Int {
        initBundle()
        // Only cancelable when there are no action buttons
        isCancelable = mLeftStr.isNullOrEmpty() && mRightStr.isNullOrEmpty()
        return R.layout.bm_df_hint
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (isCancelable) {
            mCallback?.dismiss()
        }
        // Clearing the callback here stops onDetach from sending dismiss a second time after the
        // view is torn down.
        mCallback = null
    }

    private fun initBundle() {
        // Throws when there are no arguments, so instances must come from newInstance.
        val bundle = arguments ?: throw IllegalArgumentException("请根据newInstance传递参数传递")
        if (bundle.containsKey("title")) {
            mTitleStr = bundle.getString("title")
        }
        if (bundle.containsKey("content")) {
            mContentStr = bundle.getString("content")
        }
        if (bundle.containsKey("left")) {
            mLeftStr = bundle.getString("left")
        }
        if (bundle.containsKey("right")) {
            mRightStr = bundle.getString("right")
        }
    }

    private fun setUiVisibleOrGone(str: String?, tv: TextView) {
        if (!str.isNullOrEmpty()) {
            tv.setNewVisibility(View.VISIBLE)
            tv.text = str
        } else {
            tv.setNewVisibility(View.GONE)
        }
    }

    override fun initView(view: View) {
        setUiVisibleOrGone(mTitleStr, requireView().findViewById(R.id.mTitleTv))
        setUiVisibleOrGone(mContentStr, requireView().findViewById(R.id.mContentTv))
        setUiVisibleOrGone(mLeftStr, requireView().findViewById(R.id.mLeftTv))
        setUiVisibleOrGone(mRightStr, requireView().findViewById(R.id.mRightTv))

        // Listeners go only on shown buttons. Each one closes the dialog before calling back, and
        // since buttons make the dialog non-cancelable, no dismiss callback follows.
        if (requireView().findViewById<TextView>(R.id.mLeftTv).isEqualsVisibility(View.VISIBLE)) {
            requireView().findViewById<TextView>(R.id.mLeftTv).setOnClickListener {
                dismiss()
                mCallback?.clickLeft()
            }
        }

        if (requireView().findViewById<TextView>(R.id.mRightTv).isEqualsVisibility(View.VISIBLE)) {
            requireView().findViewById<TextView>(R.id.mRightTv).setOnClickListener {
                dismiss()
                mCallback?.clickRight()
            }
        }

    }

    override fun onDetach() {
        super.onDetach()
        if (mCallback != null) {
            if (isCancelable) {
                mCallback?.dismiss()
            }
            mCallback = null
        }
    }

    fun setCallback(callback: Callback?) {
        // A null argument leaves any existing callback in place.
        if (callback == null) return
        mCallback = callback
    }


    interface Callback {
        fun clickLeft()
        fun clickRight()
        fun dismiss() {}
    }


    companion object {
        @JvmStatic
        @JvmOverloads
        fun newInstance(
            title: String? = "标题",
            content: String? = "内容",
            leftText: String? = "",
            rightText: String? = ""
        ): DFHint {
            val result = DFHint()
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("content", content)
            // Empty button texts are left out of the bundle, so the field stays null and the
            // button is hidden; for example, newInstance("T", "C", "", "OK") shows only the right
            // button and is not cancelable.
            if (!leftText.isNullOrEmpty())
                bundle.putString("left", leftText)

            if (!rightText.isNullOrEmpty())
                bundle.putString("right", rightText)

            result.arguments = bundle
            return result
        }
    }
}
