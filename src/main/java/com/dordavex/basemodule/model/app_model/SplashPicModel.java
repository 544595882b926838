/*
 * Holds the address of the splash-screen picture; only a getter exists, so the field is set from
 * outside the class only through reflection.
 */
package com.dordavex.basemodule.model.app_model;

/**
 * 开屏广告图
 */
public class SplashPicModel {

    private String pictureSrc;

    public String getPictureSrc() {
        return pictureSrc;
    }
}
