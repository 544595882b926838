/*
 * Sleeps 300 ms on a new background thread, then on the UI thread focuses the search EditText and
 * moves its cursor to the end of text.
 */
package com.dordavex.basemodule.view.search

import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.dordavex.basemodule.R

import kotlin.concurrent.thread

//延迟300毫秒后 让搜索输入框获取焦点 并把光标移到文字末尾
class DFSearchInitViewClosure(
    private val search: DFSearch,
    private val text: String
) : Runnable {
    override fun run() {
        thread {
            Thread.sleep(300L)
            // Skips the UI work if the context is null or the activity is destroyed.
            if (search.context != null && !(search.context as AppCompatActivity).isDestroyed) {
                (search.context as AppCompatActivity).runOnUiThread {
                    // The view may be gone after the delay.
                    val view = search.view ?: return@runOnUiThread
                    view.findViewById<EditText>(R.id.mSearchEt)
                        .requestFocus()
                    // For "abc", the cursor goes to index 3.
                    if (text.isNotEmpty())
                        view
                            .findViewById<EditText>(R.id.mSearchEt)
                            .setSelection(text.length)
                }
            }
        }
    }
}
