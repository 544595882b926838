/*
 * Input filter that accepts only ASCII letters and digits and upper-cases any lowercase letters.
 */
package com.dordavex.mine.view.myqualifications

import android.text.InputFilter
import android.text.Spanned

import java.util.Locale

object MyQualificationsEnterprise1of4FragmentInitEtClosure : InputFilter {
    override fun filter(
        sequence: CharSequence, start: Int, end: Int, dest: Spanned,
        dstart: Int, dend: Int
    ): CharSequence? {
        val speChat = "[\\dA-Za-z]+"

        // The whole inserted chunk is tested, so a chunk with any other character, such as "a-1",
        // is rejected whole by returning "".
        return if (sequence.toString()
                .matches(Regex(speChat))
        ) {//过滤掉所有非字母数字，小写字母转为大写
            // "ab1" returns "AB1", while "AB1" returns null, which keeps the input unchanged.
            if (sequence.toString().matches(Regex("^.*[a-z]+.*$"))) sequence.toString()
                .uppercase(Locale.CHINA) else null
        } else ""
    }
}
