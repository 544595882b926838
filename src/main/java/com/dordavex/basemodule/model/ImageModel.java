/*
 * Mutable pair of strings, an address and a relative path, with plain accessors and no checks;
 * both stay null until set.
 */
package com.dordavex.basemodule.model;

/**
 * 上传图片的结果：访问地址与相对路径
 */
public class ImageModel {

    private String src;

    private String relativePath;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }
}
