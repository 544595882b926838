/*
 * Shows an in-app keyboard for one bound EditText inside parentView, or leaves typing to the
 * system soft keyboard when the type is SYSTEM. The constructor inflates keyboardLayout into
 * parentView, hides parentView and sends every key to onKeyPress. bind() then attaches the
 * EditText, so that clicks and focus open or close the panel. Key presses edit the text at the
 * cursor, and switchKeyboard then picks the province keyboard for empty text and the letter
 * keyboard otherwise. Until bind() runs, show() and onKeyPress return early and do nothing.
 */
package com.dordavex.basemodule.widget.customkeyboardview

import android.content.Context
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.dordavex.basemodule.R

/**
 * 车牌号键盘：把 keyboardLayout 加到 parentView 中；输入框为空时显示省份简称，否则显示字母数字。
 * 类型为 SYSTEM 时用系统键盘。点 otherView 收起车牌键盘。
 */
class CustomKeyboardHelp(
    context: Context,
    keyboardLayout: Int,
    keyboardViewId: Int,
    private val parentView: View,
    otherView: View
) {

    private val mKeyboardView: KeyboardView
    private val mProvinceKeyboard = Keyboard(context, R.xml.bm_keyboard_province)
    private val mLetterKeyboard = Keyboard(context, R.xml.bm_keyboard_letter)
    /**
     * Null until bind(); onKeyPress and show() do nothing while it is null.
     */
    private var mEditText: EditText? = null

    /**
     * 按键是否显示预览
     */
    var mKeyboardIsPreviewEnabled: Boolean = false
        set(value) {
            field = value
            // Forwarded straight to the view, so the setting also takes effect while the keyboard
            // is showing.
            mKeyboardView.isPreviewEnabled = value
        }

    /**
     * 键盘类型
     */
    var mKeyboardTypeEnum: KeyboardTypeEnum = KeyboardTypeEnum.SYSTEM
        set(value) {
            field = value
            // Only the SYSTEM type lets focus raise the soft keyboard; any other type suppresses
            // it so the custom panel can take its place.
            mEditText?.showSoftInputOnFocus = value == KeyboardTypeEnum.SYSTEM
            // Switching to SYSTEM closes a custom panel that may still be open.
            if (value == KeyboardTypeEnum.SYSTEM) hide()
        }

    init {
        // Inflated with attachToRoot false and added on the next line, so the root gets layout
        // params generated by parentView; parentView must be a ViewGroup or the cast throws.
        val keyboardRoot = LayoutInflater.from(context).inflate(keyboardLayout, parentView as ViewGroup, false)
        parentView.addView(keyboardRoot)
        mKeyboardView = keyboardRoot.findViewById(keyboardViewId)
        mKeyboardView.isPreviewEnabled = false
        mKeyboardView.setOnKeyboardActionListener(object : KeyboardView.OnKeyboardActionListener {
            override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
                onKeyPress(primaryCode)
            }

            override fun onPress(primaryCode: Int) {}
            override fun onRelease(primaryCode: Int) {}
            override fun onText(text: CharSequence?) {}
            override fun swipeLeft() {}
            override fun swipeRight() {}
            override fun swipeDown() {}
            override fun swipeUp() {}
        })
        // Starts hidden; show() is the only place that makes it visible.
        parentView.visibility = View.GONE
        otherView.setOnClickListener { hide() }
    }

    fun bind(editText: EditText) {
        mEditText = editText
        editText.showSoftInputOnFocus = mKeyboardTypeEnum == KeyboardTypeEnum.SYSTEM
        editText.setOnClickListener { if (mKeyboardTypeEnum != KeyboardTypeEnum.SYSTEM) show() }
        // Any focus listener already set is kept and called first, so binding does not drop the
        // caller's handler.
        editText.onFocusChangeListener.let { old ->
            editText.setOnFocusChangeListener { v, hasFocus ->
                old?.onFocusChange(v, hasFocus)
                if (mKeyboardTypeEnum == KeyboardTypeEnum.SYSTEM) return@setOnFocusChangeListener
                if (hasFocus) show() else hide()
            }
        }
    }

    private fun onKeyPress(primaryCode: Int) {
        val et = mEditText ?: return
        val editable = et.text ?: return
        // selectionStart is -1 when there is no selection; clamping to 0 inserts at the start
        // instead of failing.
        val start = et.selectionStart.coerceAtLeast(0)
        when (primaryCode) {
            // Deletes the single character before the cursor; at position 0 nothing is removed.
            Keyboard.KEYCODE_DELETE -> if (start > 0) editable.delete(start - 1, start)
            Keyboard.KEYCODE_DONE -> hide()
            Keyboard.KEYCODE_MODE_CHANGE -> {
                // The manual toggle returns early so switchKeyboard does not undo it at once; with
                // empty text it would force the province keyboard straight back.
                mKeyboardView.keyboard = if (mKeyboardView.keyboard == mProvinceKeyboard) mLetterKeyboard else mProvinceKeyboard
                return
            }
            else -> editable.insert(start, String(Character.toChars(primaryCode)))
        }
        // Runs after deletes, inserts and DONE, so deleting the last character flips back to the
        // province keyboard.
        switchKeyboard()
    }

    /**
     * 没有文字时是省份键盘，否则是字母数字键盘
     */
    private fun switchKeyboard() {
        val isEmpty = mEditText?.text.isNullOrEmpty()
        val keyboard = if (isEmpty) mProvinceKeyboard else mLetterKeyboard
        // Assigns only on change, so the view's keyboard is not reset needlessly.
        if (mKeyboardView.keyboard != keyboard) mKeyboardView.keyboard = keyboard
    }

    fun show() {
        val et = mEditText ?: return
        // The system soft keyboard is hidden first so the two keyboards are not shown together.
        val imm = et.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(et.windowToken, 0)
        switchKeyboard()
        parentView.visibility = View.VISIBLE
    }

    fun hide() {
        parentView.visibility = View.GONE
    }
}
