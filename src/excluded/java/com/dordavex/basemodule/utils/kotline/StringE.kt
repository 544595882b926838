/*
 * String helpers that draw a QR code bitmap with ZXing, format numeric text and classify codes by
 * their prefix. createQRCode encodes with UTF-8, the highest error correction and no margin, then
 * copies the BitMatrix row by row into an ARGB pixel array. The prefix checks treat null or empty
 * input as no match. getVerificationQrCode relies on verificationQrCode before it strips the
 * prefix.
 */
package com.dordavex.basemodule.utils.kotline

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.dordavex.basemodule.common.Logger
import com.dordavex.basemodule.constants.OrderTypeEnum
import java.text.DecimalFormat
import java.util.EnumMap

/**
 * 根据字符串生成二维码
 */
fun String?.createQRCode(w : Int,h : Int) : Bitmap?{
    if(isNullOrEmpty()){
        //若内容为空，不创建
        return null
    }
    val hints = EnumMap<EncodeHintType, Any>(EncodeHintType::class.java)
    //设置字符集编码类型
    hints[EncodeHintType.CHARACTER_SET] = "UTF-8"
    //容错级别
    hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.H
    //边界白边宽度
    hints[EncodeHintType.MARGIN] = 0
    // Any exception thrown while encoding makes the function return null.
    val bitMatrix : BitMatrix = try {
         //位矩阵
        MultiFormatWriter().encode(this, BarcodeFormat.QR_CODE, w, h, hints)
    }catch (e : Exception){
        return null
    }
    // The matrix size can exceed w and h, so the bitmap takes the matrix dimensions.
    val width = bitMatrix.width
    val height = bitMatrix.height
    //创建像素矩阵
    val pixels = IntArray(width * height)
    //遍历所有像素点，填充颜色
    for (y in 0 until height) {
        // Pixel (x, y) sits at index y * width + x, which matches the stride passed to setPixels.
        val off = y * width
        for (x in 0 until width) {
            pixels[off + x] = if (bitMatrix.get(x, y)) {
                //黑色
                -0x1000000
            } else {
                //白色
                -0x1
            }
        }
    }
    //像素矩阵生成图片
    return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply {
        setPixels(pixels, 0, width, 0, 0, width, height)
    }
}
/**
 * 是数字的格式化工具
 */
fun String?.formatDoubleStr(): String {
    if(isNullOrEmpty()) return "0"
    // A lone dot would fail parsing, so it maps straight to "0".
    if (this == ".") return  "0"
    var value = 0.0
    // Unparseable text logs a warning and is formatted as 0; for example, "1.234567" gives
    // "1.23457".
    try {
        value = java.lang.Double.parseDouble(this)
    }catch (e : Exception){
        Logger.w("123===", "是数字格式化工具=" + e.message)
    }
    return DecimalFormat("#.#####").format(value)
}
/**
 * 根据编码首字母获取对应的OrderType
 * 首字母为F返回F，为Y返回Y（不区分大小写），否则返回OTHER
 */
fun String?.fromCodGetOrderType() : OrderTypeEnum {
    return if(isNullOrEmpty()){
        OrderTypeEnum.OTHER
    }else if(startsWith("F",true)){
        OrderTypeEnum.F
    }else if(startsWith("Y",true)){
        OrderTypeEnum.Y
    }else{
        OrderTypeEnum.OTHER
    }
}
/**
 * 检查二维码是否为核销二维码
 */
fun String?.verificationQrCode() : Boolean{
    return if(isNullOrEmpty()){
        false
    }else{
        // The prefix check is case-sensitive and needs at least one character after "LY-", so
        // "LY-" alone is rejected.
        startsWith("LY-") && length>3
    }
}
/**
 * 获取核销二维码code，不符合规范时返回null
 */
fun String?.getVerificationQrCode() : String?{
    return if(!verificationQrCode()){
        null
    }else{
        // verificationQrCode has already rejected null, so the !! assertion holds. The substring
        // drops the three-character prefix, so "LY-42" gives "42".
        this!!.substring(3,this.length)
    }
}
