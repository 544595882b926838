/*
 * Works out a card number's bank and card type by matching it against regex patterns read from the
 * bank_card.json asset. It also loads a bank image from assets and falls back to a default image.
 */
package com.dordavex.basemodule.utils.kotlin

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.annotation.WorkerThread
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dordavex.basemodule.common.QiyaApp
import com.dordavex.basemodule.model.BankCardMatchRegJsonBean
import com.dordavex.basemodule.model.BankCardRegJsonBean
import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets

/**
 * 获取银行卡简称字符串:[String]
 */
@WorkerThread
fun String?.getBankAbbreviationStr(): BankCardMatchRegJsonBean {
    // Null or empty input returns a default bean without reading the asset.
    var bankCardMatchRegJsonBean = BankCardMatchRegJsonBean()
    if (this.isNullOrEmpty()) {
        return bankCardMatchRegJsonBean
    }
    val gson = Gson()
    // The asset is opened and parsed with Gson on every call, which is disk and parsing work off
    // the main thread, hence @WorkerThread.
    val inputStream = QiyaApp.getInstance().assets.open("bank_card.json")
    val jsonArrayBean = gson.fromJson<List<BankCardRegJsonBean>>(
        InputStreamReader(inputStream, StandardCharsets.UTF_8),
        object : TypeToken<List<BankCardRegJsonBean>>() {}.type
    )
    // The break leaves only the patterns loop, so later banks are still tested. When several banks
    // match, the last bank's first matching pattern is the result. With no match at all, the
    // default bean is returned.
    for (arrayBean in jsonArrayBean) {
        for (pattern in arrayBean.patterns) {
            // A pattern that throws while compiling or matching is skipped rather than ending the
            // search.
            try {
                // matches() needs the whole string to fit the pattern, not just a prefix.
                if (pattern.reg.toRegex().matches(this)) {
                    bankCardMatchRegJsonBean = BankCardMatchRegJsonBean(
                        arrayBean.bankCode,
                        arrayBean.bankName,
                        pattern.cardType,
                        pattern.cardTypeName
                    )
                    break
                }
            } catch (e: Exception) {
                continue
            }
        }
    }
    return bankCardMatchRegJsonBean
}

fun String?.getBank4Asset2Bitmap(): Bitmap {
    val loadStream = QiyaApp.getInstance().assets
    val inputStream: InputStream
    try {
        // A null receiver opens the default image directly.
        inputStream = loadStream.open(this ?: "bank_mark/default.png")
    } catch (e: Exception) {
        // A missing or unreadable asset path falls back to the default image.
        return BitmapFactory.decodeStream(loadStream.open("bank_mark/default.png"))
    }
    return BitmapFactory.decodeStream(inputStream)
}
