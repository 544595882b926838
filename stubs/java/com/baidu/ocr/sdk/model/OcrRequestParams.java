/*
 * Stand-in for Baidu OCR (com.baidu.ocr, ocr-sdk 2.0 / ocr-ui), which no registry here serves (see README, "Stand-ins"):
 * the picture to recognize.
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class OcrRequestParams {
    private File imageFile;

    public File getImageFile() {
        return imageFile;
    }

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }
}
