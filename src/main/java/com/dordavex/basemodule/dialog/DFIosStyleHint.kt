/*
 * Builds a non-cancelable hint dialog that shows up to three text lines and up to two buttons, all
 * configured through fragment arguments. Every newInstance overload ends in the one taking
 * downCount, which packs the values into a Bundle, and the lazy properties read them back once the
 * view is set up. initView hides the widgets whose text is empty, makes each button call the
 * callback and then dismiss, and, when downCount is positive, starts a countdown that keeps the
 * right button disabled. The callback is kept only in a field, not in the arguments.
 */
package com.dordavex.basemodule.dialog

import android.graphics.Point
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.dordavex.basemodule.R
import com.dordavex.basemodule.utils.kotlin.setNewVisibility
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

/**
 * 显示一个告知的Dia
 *
 * 最多显示三行内容,有两个按钮
 * */
class DFIosStyleHint : DFBase() {

    /**
     * Set by setCallback or by the factory; while null, the button clicks only dismiss the dialog.
     */
    private var mCallback: Callback? = null

    /**
     * The overloads without a downCount parameter forward 0, so no countdown runs. The overloads
     * without rightButtonStr pass an empty string, so only the left button shows.
     */
    companion object {

        /**
         * @param oneContextStr 描述文本
         * @param leftButtonStr 左边的按钮,只有当文本非空时才有效
         * */
        @JvmStatic
        fun newInstance(
            oneContextStr: String,
            leftButtonStr: String,
            callback: Callback? = null
        ): DFIosStyleHint =
            newInstance(
                oneContextStr,
                leftButtonStr = leftButtonStr,
                rightButtonStr = "",
                callback = callback
            )


        /**
         * @param oneContextStr 描述文本
         * @param twoContextStr 第二行文本
         * @param leftButtonStr 左边的按钮,只有当文本非空时才有效
         * */
        @JvmStatic
        fun newInstance(
            oneContextStr: String,
            twoContextStr: String,
            leftButtonStr: String,
            callback: Callback? = null
        ): DFIosStyleHint =
            newInstance(
                oneContextStr,
                twoContextStr = twoContextStr,
                leftButtonStr = leftButtonStr,
                rightButtonStr = "",
                callback = callback
            )

        /**
         * @param oneContextStr 描述文本
         * @param rightButtonStr 右边的按钮,只有当文本非空时才有效
         * @param leftButtonStr 左边的按钮,只有当文本非空时才有效
         * */
        @JvmStatic
        fun newInstance(
            oneContextStr: String = "",
            twoContextStr: String = "",
            threeContextStr: String = "",
            leftButtonStr: String = "",
            rightButtonStr: String = "",
            callback: Callback? = null
        ): DFIosStyleHint =
            newInstance(
                oneContextStr,
                twoContextStr,
                threeContextStr,
                leftButtonStr,
                rightButtonStr,
                downCount = 0,
                callback = callback
            )

        /**
         * @param oneContextStr 描述文本
         * @param rightButtonStr 右边的按钮,只有当文本非空时才有效
         * @param leftButtonStr 左边的按钮,只有当文本非空时才有效
         * */
        @JvmStatic
        fun newInstance(
            oneContextStr: String = "",
            twoContextStr: String = "",
            threeContextStr: String = "",
            leftButtonStr: String = "",
            rightButtonStr: String = "",
            downCount: Int = 0,
            callback: Callback? = null
        ): DFIosStyleHint {
            // These keys must match the ones the lazy properties read. A missing value reads back
            // as "" or 0.
            val bundle = Bundle()
                .apply {
                    putString("oneContextStr", oneContextStr)
                    putString("twoContextStr", twoContextStr)
                    putString("threeContextStr", threeContextStr)
                    putString("leftButtonStr", leftButtonStr)
                    putString("rightButtonStr", rightButtonStr)
                    putInt("downCount", downCount)
                }
            val df =
                DFIosStyleHint()
            // The callback is put on the instance, not into the bundle, so a null callback simply
            // leaves mCallback unset.
            if (callback != null) {
                df.setCallback(callback)
            }
            df.arguments = bundle
            return df
        }
    }

    //显示的文本
    private val oneContextStr: String by lazy {
        // Lazy, so arguments is read on first access rather than at construction. It falls back to
        // "" when arguments or the key is null.
        arguments?.getString("oneContextStr") ?: ""
    }
    private val twoContextStr: String by lazy {
        arguments?.getString("twoContextStr") ?: ""
    }
    private val threeContextStr: String by lazy {
        arguments?.getString("threeContextStr") ?: ""
    }
    //左边的按钮,只有当文本非空时才有效
    private val leftButtonStr: String by lazy {
        arguments?.getString("leftButtonStr") ?: ""
    }
    //右边的按钮,只有当文本非空时才有效
    private val rightButtonStr: String by lazy {
        arguments?.getString("rightButtonStr") ?: ""
    }
    //开启了若干秒后按钮才能继续点击,默认0就不启动
    private val downCount: Int by lazy {
        arguments?.getInt("downCount", 0) ?: 0
    }

    /**启动倒计时.*/
    private fun starCountDown() {
        // The first tick comes after one second and take stops after downCount ticks. With
        // downCount 3 and "OK", the button reads "OK 3s" disabled, then "OK 2s", "OK 1s" and "OK
        // 0s", and completion restores "OK" and enables it.
        val disposable =
            Observable.interval(1, 1, TimeUnit.SECONDS)
                .take(downCount.toLong())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view!!.findViewById<TextView>(R.id.right_button_tv).isEnabled = false
                    view!!.findViewById<TextView>(R.id.right_button_tv).text = "$rightButtonStr ${downCount}s"
                }
                .subscribe(
                    {
                        // it counts ticks from 0, so the -1 makes the first tick show one second
                        // less than the initial label.
                        view!!.findViewById<TextView>(R.id.right_button_tv).text =
                            "$rightButtonStr ${downCount - it - 1}s"
                    },
                    {

                    },
                    {
                        // Runs only when take finishes normally, after the last tick. The empty
                        // error handler above leaves the button disabled if the stream fails.
                        view!!.findViewById<TextView>(R.id.right_button_tv).isEnabled = true
                        view!!.findViewById<TextView>(R.id.right_button_tv).text =
                            rightButtonStr
                    }
                )
        // Stored in cd with the other subscriptions, so the tick handlers are tied to that
        // container's disposal.
        cd.add(disposable)
    }

    override fun initView(view: View) {
        if (oneContextStr.isEmpty()) {
            //如果文本是空的,就不显示控件
            requireView().findViewById<TextView>(R.id.one_context_tv).setNewVisibility(View.GONE)
        } else {
            //文本不为空,显示文本
            requireView().findViewById<TextView>(R.id.one_context_tv).text = oneContextStr
        }
        //第二行逻辑
        if (twoContextStr.isEmpty()) {
            //如果文本是空的,就不显示控件
            requireView().findViewById<TextView>(R.id.two_context_tv).setNewVisibility(View.GONE)
        } else {
            //文本不为空,显示文本
            if (threeContextStr.isEmpty()) {
                // Line two is centered only when line three is empty. When both lines are set,
                // each keeps the gravity from the layout.
                requireView().findViewById<TextView>(R.id.two_context_tv).gravity = Gravity.CENTER
            }
            requireView().findViewById<TextView>(R.id.two_context_tv).text = twoContextStr
        }
        //第3行逻辑
        if (threeContextStr.isEmpty()) {
            //如果文本是空的,就不显示控件
            requireView().findViewById<TextView>(R.id.three_context_tv).setNewVisibility(View.GONE)
        } else {
            //文本不为空,显示文本
            if (twoContextStr.isEmpty()) {
                // The mirror case: line three is centered only when line two is empty.
                requireView().findViewById<TextView>(R.id.three_context_tv).gravity = Gravity.CENTER
            }
            requireView().findViewById<TextView>(R.id.three_context_tv).text = threeContextStr
        }

        //左边按钮的逻辑
        if (leftButtonStr.isEmpty()) {
            // The b_v view is hidden when either button is missing, so it shows only when both
            // buttons are present.
            requireView().findViewById<TextView>(R.id.left_button_tv).setNewVisibility(View.GONE)
            requireView().findViewById<View>(R.id.b_v).setNewVisibility(View.GONE)
        } else {
            requireView().findViewById<TextView>(R.id.left_button_tv).text = leftButtonStr
            requireView().findViewById<TextView>(R.id.left_button_tv).setOnClickListener {
                // The callback runs before dismiss, so it still sees the dialog attached.
                mCallback?.leftClick()
                dismiss()
            }
        }
        //右边按钮的逻辑
        if (rightButtonStr.isEmpty()) {
            requireView().findViewById<TextView>(R.id.right_button_tv).setNewVisibility(View.GONE)
            requireView().findViewById<View>(R.id.b_v).setNewVisibility(View.GONE)
        } else {
            requireView().findViewById<TextView>(R.id.right_button_tv).text = rightButtonStr
            // This listener is set before the countdown starts. While the countdown runs, the
            // disabled state is what blocks clicks.
            requireView().findViewById<TextView>(R.id.right_button_tv).setOnClickListener {
                mCallback?.rightClick()
                dismiss()
            }
        }

        // downCount is checked here, after the right button is configured. If rightButtonStr is
        // empty, the countdown still updates the hidden button.
        if (downCount > 0) {
            starCountDown()
        }
    }

    override fun initWindow(window: Window) {
        super.initWindow(window)
        val point = Point()
        window.windowManager.defaultDisplay.getSize(point)
        // The width is 70% of the display width, truncated. For example, 1080 px gives 756. The
        // height wraps the content.
        window.setLayout(
            (point.x * 0.7).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun createView(): Int = R.layout.bm_df_ios_style_hint

    override fun initDialog() {
        super.initDialog()
        // The dialog is non-cancelable, so back and outside touches don't close it. In this class,
        // dismiss is called only from the button clicks.
        isCancelable = false
    }

    fun setCallback(callback: Callback) {
        mCallback = callback
    }

    /**
     * Both methods have empty bodies, so an implementer overrides only the button it cares about.
     */
    interface Callback {
        fun rightClick() {}
        fun leftClick() {}
    }
}
