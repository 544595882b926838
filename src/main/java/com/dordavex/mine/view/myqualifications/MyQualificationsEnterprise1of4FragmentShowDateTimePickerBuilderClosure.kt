/*
 * Time-picker listener that writes the picked date into the bound EditText as yyyy-MM-dd,
 * replacing any text already there.
 */
package com.dordavex.mine.view.myqualifications

import android.view.View
import android.widget.EditText

import com.bigkoo.pickerview.listener.OnTimeSelectListener

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyQualificationsEnterprise1of4FragmentShowDateTimePickerBuilderClosure(private val editText: EditText) : OnTimeSelectListener {
    override fun onTimeSelect(date: Date, view: View?) {
        // Only year, month and day are kept, zero-padded, and the time of day is dropped.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val dateStr = sdf.format(date)
        editText.setText(dateStr)
    }
}
