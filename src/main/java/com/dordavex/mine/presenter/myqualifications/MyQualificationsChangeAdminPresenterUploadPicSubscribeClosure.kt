package com.dordavex.mine.presenter.myqualifications

import com.dordavex.basemodule.utils.ImageCompressor
import com.dordavex.basemodule.utils.OCRUtils
import io.reactivex.functions.Function
import java.io.File
import java.util.concurrent.atomic.AtomicReference

/**
 * Compresses the picture at the given path if it is larger than 4 MB and records that it was compressed.
 */
class MyQualificationsChangeAdminPresenterUploadPicSubscribeClosure internal constructor(private val isCompressed: AtomicReference<Boolean?>) : Function<String, File> {
    override fun apply(pathStr: String): File {
        var file = File(pathStr)
        // 4194304 is 4 × 1024 × 1024 bytes; a file of exactly that size is returned unchanged.
        val b = file.length() > 4194304L
        if (b) {
            // The flag is only ever set to true here and is left untouched when no compression
            // happens.
            isCompressed.set(true)
            val imageCompressor = ImageCompressor(File(OCRUtils.DIRECTORY_NAME))
            file = imageCompressor.compress(file, 4194304L)
        }
        return file
    }

}
