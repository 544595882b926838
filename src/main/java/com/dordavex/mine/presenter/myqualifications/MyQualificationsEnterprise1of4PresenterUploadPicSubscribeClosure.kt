/*
 * Maps an image path to a File, and when the file is larger than 4 MiB (4 * 1024 * 1024 =
 * 4,194,304 bytes), compresses it into the OCRUtils directory and records that in the shared
 * AtomicReference.
 */
package com.dordavex.mine.presenter.myqualifications

import com.dordavex.basemodule.utils.ImageCompressor
import com.dordavex.basemodule.utils.OCRUtils

import io.reactivex.functions.Function

import java.io.File
import java.util.concurrent.atomic.AtomicReference

class MyQualificationsEnterprise1of4PresenterUploadPicSubscribeClosure internal constructor(private val compressed: AtomicReference<Boolean?>) : Function<String, File> {
    override fun apply(pathStr: String): File {
        //将路径转化为File对象
        var file = File(pathStr)
        val fileSize: Long = file.length()
        val maxSize: Long = (4 * 1024 * 1024).toLong()
        //four megabyte
        if (fileSize > maxSize) {
            // Only set to true, and only on the compress path, so the holder can tell afterwards
            // whether the returned file is a compressed copy.
            compressed.set(true)
            //压缩相同的图片
            val i = ImageCompressor(File(OCRUtils.DIRECTORY_NAME))
            file = i.compress(file, maxSize)
        }
        return file
    }
}
