// Stand-in for the app's zxing capture module (com.renmenex.thor.zxing): the camera. The device is replaced by a
// queue of frames (pictures the lens would see), put there with offerFrame; no hardware camera is opened.
package com.renmenex.thor.zxing.camera;

import android.graphics.Bitmap;

import com.renmenex.thor.zxing.camera.open.OpenCamera;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class CameraManager {

    private static final ConcurrentLinkedQueue<Bitmap> frames = new ConcurrentLinkedQueue<>();

    private boolean open;

    /**
     * 镜头看到的一帧画面
     */
    public static void offerFrame(Bitmap frame) {
        frames.add(frame);
    }

    public void openDriver() {
        open = true;
    }

    public void closeDriver() {
        open = false;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * 没有摄像头硬件，闪光灯无从打开
     */
    public OpenCamera getOpenCamera() {
        return null;
    }

    public Bitmap nextFrame() {
        return open ? frames.poll() : null;
    }
}
