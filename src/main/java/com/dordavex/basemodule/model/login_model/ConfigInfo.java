/*
 * Carries a configuration file's version and download address as two read-only strings, set from
 * outside the class only through reflection.
 */
package com.dordavex.basemodule.model.login_model;

/**
 * 配置信息：配置文件版本与下载地址
 */
public class ConfigInfo {

    private String appJsonVersion;

    private String appJsonSrc;

    public String getAppJsonVersion() {
        return appJsonVersion;
    }

    public String getAppJsonSrc() {
        return appJsonSrc;
    }
}
