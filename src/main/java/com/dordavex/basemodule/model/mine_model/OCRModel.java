/*
 * Name and expiry date taken from an OCR result, kept as plain strings. The expiry date is neither
 * parsed nor validated here, so any format the recognizer returns passes through unchanged.
 */
package com.dordavex.basemodule.model.mine_model;

/**
 * OCR 识别结果：名称与有效期
 */
public class OCRModel {

    private String name;

    private String expiryDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }
}
