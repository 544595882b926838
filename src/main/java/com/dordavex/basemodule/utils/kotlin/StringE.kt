/*
 * Extension functions on nullable String that validate form input with regular expressions, mask
 * ID, bank-card and phone numbers, parse numbers with zero fallbacks, draw QR codes into bitmaps,
 * split text into coloured style segments and map a code prefix to an order type. Null or empty
 * input returns a fixed default (false, "", 0, null, an empty array or OTHER) before any regex
 * runs. Each mask function first runs the matching validator and returns input that fails it
 * unchanged. verificationDateLicence shows toasts as it checks. toKeyCharColorSpan hands its list
 * to a recursive helper that appends segments in text order.
 */
package com.dordavex.basemodule.utils.kotlin

import android.graphics.Bitmap
import android.text.TextUtils

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.dordavex.basemodule.common.Logger
import com.dordavex.basemodule.constants.OrderTypeEnum
import com.dordavex.basemodule.utils.ToastUtils
import com.dordavex.basemodule.utils.kotlin.bean.TextMoreStyle

import java.text.DecimalFormat
import java.util.EnumMap

/////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////////////正则电话类/////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////

/**
 * 方法：验证是电话号码
 * 参数：电话号码
 * 返回：T:是电话，F:不是电话
 */
fun String?.verificationPhoneNumber() = if (this == null || this.isEmpty()) {
    // matches() needs the whole string to fit: "1" followed by exactly ten digits, so 11
    // characters in total.
    false
} else {
    ("1\\d{10}").toRegex().matches(this)
}

/**
 * 方法：验证密码
 * 参数：密码
 * 返回：T:是密码，F:不是密码
 */
fun String?.verificationPwd() = if (this == null || this.isEmpty()) {
    false
} else {
    // The lookaheads require at least one lowercase letter, one uppercase letter and one digit,
    // and the class allows only letters and digits, 8 to 16 long, so "Abcdef12" passes while
    // "abcdef12" and "Abcdef1!" fail.
    if (("^(?=.*[a-z])(?=.*[A-Z])(?=.*\\d)[a-zA-Z\\d]{8,16}$").toRegex().matches(this)) {
        true
    } else {
        false
    }
}

/**
 * 方法：验证短信验证码
 * 参数：短信验证码
 * 返回：T:是短信验证码，F:不是
 */
fun String?.verificationMsgCode() = if (this == null || this.isEmpty()) {
    false
} else {
    // Only the length is checked, so any six or more characters count, digits or not.
    this.length >= 6
}

/**
 * 方法：验证姓名
 * 参数：姓名（2~50位的中文（不包括·））
 * 返回：T:是姓名，F:不是姓名
 */
fun String?.verificationName() = if (this == null || this.isEmpty()) {
    false
} else {
    ("^[\\u4e00-\\u9fa5)]{2,50}$").toRegex().matches(this)
}

/**
 * 方法：验证qrCode
 * 参数：qrCode
 * 返回：T:是qrCode，F:不是qrCode
 */
fun String?.verificationQrCode() = if (this == null || this.isEmpty()) {
    false
} else {
    // The length check rejects the bare prefix "LY-", so at least one character follows it, which
    // getVerificationQrCode relies on.
    this.startsWith("LY-") && this.length > 3
}

/**
 * 方法：验证身份证号码
 * 参数：身份证号码
 * 返回：T:是身份证号码，F:不是身份证号码
 */
fun String?.verificationID() = if (this == null || this.isEmpty()) {
    false
} else {
    "^\\d{17}[\\d|x|X]\$".toRegex().matches(this)
}

/**
 * 方法：验证车牌号码
 * 参数：车牌号码
 * 返回：T:是车牌号码，F:不是车牌号码
 */
fun validationCardNumber(cardNumberStr: String?) = if (cardNumberStr == null || cardNumberStr.isEmpty()) {
    false
} else {
    // One province or unit character, one uppercase letter, 4 or 5 uppercase letters or digits,
    // then one final letter, digit or suffix character, giving 7 or 8 characters.
    val cardNumberReg = "(^[冀豫云辽黑湘皖鲁苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼渝京津沪新军空海北沈兰济南广成使领]{1}[A-Z]{1}[A-Z0-9]{4,5}[A-Z0-9挂学警港澳]{1}\$)"
    // Strings shorter than 7 are rejected before the regex is built.
    if (cardNumberStr.length >= 7) {
        cardNumberReg.toRegex().matches(cardNumberStr)
    } else {
        false
    }
}

/**
 * 方法：验证公司名称
 * 参数：公司名称（2~50位的中文、英文或.&/的组合，不能全为.&/)）
 * 返回：T:是公司名称，F:不是公司名称
 */
fun String?.verificationCompanyName() = if (this == null || this.isEmpty()) {
    // The lookahead rejects input made only of . & / ), then CJK, Latin letters and . & / are
    // allowed for 2 to 50 characters, so "A&B" passes and "./" fails.
    false
} else {
    "^(?![.&/)]{2,50}\$)[\\u4e00-\\u9fa5A-Za-z.&/]{2,50}\$".toRegex().matches(this)
}

/**
 * 方法：验证税号
 * 参数：税号(规则--由数字或大写英文字母组成，长度为15、17、18或20位)
 * 返回：T:是税号，F:不是税号
 */
fun String?.verificationTaxId() = if (this == null || this.isEmpty()) {
    // The lookahead fixes the total length to 15, 17, 18 or 20, and the class allows digits and
    // uppercase letters except I, O, S, V and Z, so a 16-character string fails even though it
    // fits {15,20}.
    false
} else {
    "(?=^.{15}\$|^.{17}\$|^.{18}\$|^.{20}\$)^[QWERTYUPADFGHJKLXCBNM\\d]{15,20}\$".toRegex().matches(this)
}

/**
 * 方法：验证法定代表人,通用合同名称
 * 参数：法定代表人(2~50位的中文、数字、英文或空格的组合，不能全为空格)
 * 返回：T:是法定代表人，F:不是法定代表人
 */
fun String?.verificationLegalPerson() = if (this == null || this.isEmpty()) {
    // The lookahead rejects all-space input, then CJK, digits, Latin letters and spaces are
    // allowed for 2 to 50 characters.
    false
} else {
    "^(?![ ]{2,50}\$)[\\u4e00-\\u9fa5\\dA-Za-z ]{2,50}\$".toRegex().matches(this)
}

/**
 * 方法：验证物业
 * 参数：物业(2~50位的中文、英文或空格的组合，不能全为空格)
 * 返回：T:是物业，F:不是物业
 */
fun String?.verificationOwnerProperty() = if (this == null || this.isEmpty()) {
    // Same shape as verificationLegalPerson, but digits are not allowed.
    false
} else {
    "^(?![ ]{2,50}\$)[\\u4e00-\\u9fa5A-Za-z ]{2,50}\$".toRegex().matches(this)
}

/**
 * 方法：验证开户行名称
 * 参数：开户行名称（4~50位中文）
 * 返回：T:是开户银行名称，F:不是开户银行名称
 */
fun String?.verificationBankName() = if (this == null || this.isEmpty()) {
    // Same character class as verificationName, with a minimum of 4.
    false
} else {
    ("^[\\u4e00-\\u9fa5)]{4,50}\$").toRegex().matches(this)
}

/**
 * 方法：验证银行账号
 * 参数：银行账号(9,35位纯数字)
 * 返回：T:是银行账号，F:不是银行账号
 */
fun String?.verificationBankNumber() = if (this == null || this.isEmpty()) {
    // Digits only, 9 to 35 of them; encryptBankCardNumber uses this as its gate.
    false
} else {
    ("^\\d{9,35}\$").toRegex().matches(this)
}

/**
 * 方法：验证日期
 * 参数：日期(2020-10-31, 2020-8-9,长期,永久)
 * 返回：T:是日期，F:不是日期
 */
fun String?.verificationDateLicence(hintStr: String? = null): Boolean {
    // TextUtils.isEmpty treats null and "" alike, so both show the "add" toast.
    if (TextUtils.isEmpty(this)) {
        ToastUtils.showToast("请添加${hintStr}有效期！")
        return false
    }
    // "长期" and "永久" are accepted before the format check.
    if (this.verificationDateIsForever()) {
        return true
    }

    ("\\d{4}-\\d{1,2}-\\d{1,2}").toRegex().matches(this!!).also {
        // This return inside also exits the whole function, showing the "fill correctly" toast on
        // failure.
        return if (it) {
            true
        } else {
            ToastUtils.showToast("请正确填写${hintStr}有效期！")
            false
        }
    }
}

/**
 * 方法：验证日期永久
 * 参数：日期永久
 * 返回：T:日期永久，F:不是永久
 */
fun String?.verificationDateIsForever() = if (this == null || this.isEmpty()) {
    // Exact equality, so surrounding spaces make it fail.
    false
} else {
    "长期" == this || "永久" == this
}

/////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////////////加密方法类////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////

/**
 * 方法：加密身份证
 * 参数：明文身份证
 * 返回：加密后身份证
 */
fun String?.encryptId() = if (this == null || this.isEmpty()) {
    ""
} else {
    // Keeps the first 3 and last 3 characters and puts 12 asterisks between, e.g.
    // "123456789012345678" becomes "123************678".
    if (this.verificationID()) {
        "^(\\d{3})\\d{12}(\\d{2}[\\d|x|X])$".toRegex().replace(this, "$1************$2")
    } else {
        this
    }
}

/**
 * 方法：加密银行卡号
 * 参数：明文银行卡号
 * 返回：加密银行卡号
 */
fun String?.encryptBankCardNumber() = if (this == null || this.isEmpty()) {
    ""
} else {
    // Keeps the first and last 4 digits and replaces the 1 to 27 middle digits with a fixed " ****
    // **** ", e.g. "6222001234567890" becomes "6222 **** **** 7890".
    if (this.verificationBankNumber()) {
        "^(\\d{4})\\d{1,27}(\\d{4})$".toRegex().replace(this, "$1 **** **** $2")
    } else {
        this
    }
}

/**
 * 方法：加密手机号码
 * 参数：明文手机号码
 * 返回：加密手机号码
 */
fun String?.encryptPhoneNumber() = if (this == null || this.isEmpty()) {
    ""
} else {
    // "13812345678" becomes "138****5678".
    if (this.verificationPhoneNumber()) {
        "^(\\d{3})\\d{4}(\\d{4})\$".toRegex().replace(this, "$1****$2")
    } else {
        this
    }
}

/////////////////////////////////////////////////////////////////////////////////////
//////////////////////////////////////字符串转换类////////////////////////////////////
/////////////////////////////////////////////////////////////////////////////////////

/**
 * 方法：字符串转换为Int方法
 * 参数：String数据
 * 返回：Int数据
 */
fun String?.parseInt() = if (this == null || this.isEmpty()) {
    0
} else {
    try {
        // toInt throws for text like "1.5" or values outside the Int range, and the catch maps
        // that to 0, the same as empty input.
        this.toInt()
    } catch (e: Exception) {
        Logger.w("123===", "${this}-->String转换Int异常=${e.message}")
        0
    }
}

/**
 * 方法：字符串转换为Double方法
 * 参数：String数据
 * 返回：Double数据
 */
fun String?.parseDouble() = if (this == null || this.isEmpty()) {
    0.0
} else {
    try {
        this.toDouble()
    } catch (e: Exception) {
        Logger.w("123===", "${this}-->String转换Int异常=${e.message}")
        0.0
    }
}

/**
 * 方法：是数字格式化工具
 * 参数：是数字值
 * 返回：是数字格式化之后值
 */
fun String?.formatDoubleStr() = if (this == null || this.isEmpty()) {
    "0"
} else {
    // A lone "." returns "0" directly, the same result the failed parse would give.
    when (this) {
        "." -> {
            "0"
        }
        else -> {
            val d: Double = try {
                this.toDouble()
            } catch (e: Exception) {
                Logger.w("123===", "是数字格式化工具=${e.message}")
                0.toDouble()
            }
            "#.#####".let {
                // Up to five fractional digits, trailing zeros dropped, half-even rounding and the
                // default locale's decimal separator: "3.1400" gives "3.14", "2.0" gives "2",
                // "1.234567" gives "1.23457".
                DecimalFormat(it).format(d)
            }
        }
    }
}

/**
 * 方法：生成二维码bitmap
 * 参数：①二维码内容②二维码宽度③二维码高度
 * 返回：二维码bitmap
 */
fun String?.createQRCode(w: Int, h: Int): Bitmap? {
    if (this == null || this.isEmpty()) {
        return null
    }
    // UTF-8 lets non-ASCII content encode, level H gives the highest error correction, and margin
    // 0 leaves no quiet zone.
    val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
    hints[EncodeHintType.CHARACTER_SET] = "UTF-8" //编码
    hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H //容错等级
    hints[EncodeHintType.MARGIN] = 0 //设置二维码的边距

    //生成二维码
    var bitMatrix: BitMatrix? = null
    try {
        // Any exception from encode, such as a non-positive size, makes the function return null.
        bitMatrix = MultiFormatWriter().encode(this, BarcodeFormat.QR_CODE, w, h, hints)
    } catch (e: Exception) {
        return null
    }

    //二维码的宽
    val width = bitMatrix!!.width
    //二维码的高
    val height = bitMatrix.height

    // Row-major layout, pixel (x, y) at y * width + x, which setPixels reads with stride width.
    val pixels = IntArray(width * height)
    for (y in 0 until height) {
        val offset = y * width
        for (x in 0 until width) {
            // -0x1000000 is opaque black (0xFF000000) and -0x1 is opaque white (0xFFFFFFFF) in
            // ARGB.
            pixels[offset + x] = if (bitMatrix[x, y]) -0x1000000 else -0x1
        }
    }

    //创建图片
    val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
    return bitmap
}

/**
 * 方法：判断二维码中的key
 * 参数：qrcode
 * 返回：二维码中的key
 */
fun String?.getVerificationQrCode() =
        if (!this.verificationQrCode()) {
            // Text without the "LY-" prefix, or only the prefix, gives null.
            null
        } else {
            // Drops the three prefix characters, e.g. "LY-abc" gives "abc".
            this!!.substring(3, this.length)
        }

/**
 * 方法：给Textview添加关键字变色
 * 参数：①接收者:待处理：输入字符串②keyStr:关键字字符串③keyColorInt:关键字颜色④otherColorInt:其他字段颜色
 * 返回：带颜色的文字样式数组
 */
fun String?.toKeyCharColorSpan(keyStr: String,
                               keyColorInt: Int,
                               otherColorInt: Int): Array<TextMoreStyle> =
        if (null == this || this.isEmpty()) {
            arrayOf()
        } else {
            mutableListOf<TextMoreStyle>().apply {
                if (keyStr.isEmpty()) {
                    // With an empty key indexOf would return 0 on each call and the helper would
                    // recurse on the same text forever, so the whole text becomes one segment in
                    // otherColorInt.
                    add(TextMoreStyle.builder(this@toKeyCharColorSpan)
                            .setTextColor(otherColorInt)
                            .build())
                } else {
                    // The helper appends to this list, the apply receiver, in text order.
                    getKeyOtherCharStr(keyStr, this@toKeyCharColorSpan, keyColorInt, otherColorInt, this) // 获取默认颜色对应的string
                }
            }.toTypedArray()
        }

/**
 * 方法：添加数据
 * 参数：字符串
 * 返回：
 */
private fun addKeyCharColorSpanType2Array(keyCharColorSpanType2StringArray: String,
                                          colorInt: Int,
                                          toTextViewSpan: MutableList<TextMoreStyle>) {
    // Empty pieces are skipped, e.g. the empty rest when the text ends with the key.
    if (keyCharColorSpanType2StringArray.isNotEmpty()) {
        toTextViewSpan.add(TextMoreStyle.builder(keyCharColorSpanType2StringArray).setTextColor(colorInt).build())
    }
}

/**
 * 方法：获取关键字符串自定义
 * 参数：①keyStr:关键字②str:待处理：输入字符串③keyColorInt:关键字颜色④otherColorInt:其他字段颜色
 * 返回：
 */
private fun getKeyOtherCharStr(keyStr: String,
                               str: String,
                               keyColorInt: Int,
                               otherColorInt: Int,
                               result: MutableList<TextMoreStyle>) {
    // Each call emits the text before the first match, then the key, then recurses on the rest:
    // key "ab" in "xabyab" gives "x", "ab", "y", "ab", and the final "" finds no match and adds
    // nothing.
    val keyCharIndex = str.indexOf(keyStr)
    if (keyCharIndex == -1) {
        addKeyCharColorSpanType2Array(str, otherColorInt, result) // 添加默认颜色
    } else {
        if (keyCharIndex != 0) {
            addKeyCharColorSpanType2Array(str.substring(0, keyCharIndex), otherColorInt, result) // 添加默认颜色
            getKeyOtherCharStr(keyStr, str.substring(keyCharIndex),
                    keyColorInt, otherColorInt, result)
        } else {
            // keyCharIndex is 0 here, so this substring is exactly the key.
            addKeyCharColorSpanType2Array(str.substring(keyCharIndex, keyStr.length), keyColorInt, result) // 添加key颜色
            getKeyOtherCharStr(keyStr, str.substring(keyCharIndex + keyStr.length),
                    keyColorInt, otherColorInt, result)
        }
    }
}




/**
 * 订单类型F/Y
 */
fun String?.fromCodGetOrderType() =
    if (this == null || this.isEmpty()) {
        OrderTypeEnum.OTHER
    } else {
        when {
            // ignoreCase is true, so "f1" and "F1" both give F, and F is tested before Y.
            this.startsWith("F", true) -> {
                OrderTypeEnum.F
            }
            this.startsWith("Y", true) -> {
                OrderTypeEnum.Y
            }
            else -> {
                OrderTypeEnum.OTHER
            }
        }
    }
