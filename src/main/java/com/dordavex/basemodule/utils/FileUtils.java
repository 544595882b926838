/*
 * Streams an OkHttp response body into a file, creating the directory first. Success or failure is
 * reported as a boolean instead of an exception.
 */
package com.dordavex.basemodule.utils;

import com.dordavex.basemodule.common.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * 文件读写
 */
public class FileUtils {

    /**
     * 把下载的内容写到 dir/name
     *
     * @return 写成功为 true
     */
    public static boolean writeResponseBodyToDisk(String dir, String name, ResponseBody body) {
        File folder = new File(dir);
        // A directory that is missing and cannot be created fails the call before the body is
        // touched.
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        byte[] buffer = new byte[4096];
        // try-with-resources closes both the body stream and the file. An existing file with the
        // same name is truncated and overwritten. Copying in 4096-byte chunks keeps memory use
        // from growing with the download size.
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(new File(folder, name))) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            Logger.e("123===", "保存文件错误：" + e.getMessage());
            return false;
        }
    }
}
