// Stand-in for the app's zxing capture module (com.renmenex.thor.zxing, a copy of the zxing Android client that is
// not in the repository): the opened camera. There is no camera hardware here, so none is ever opened.
package com.renmenex.thor.zxing.camera.open;

import android.hardware.Camera;

public final class OpenCamera {

    private final Camera camera;

    public OpenCamera(Camera camera) {
        this.camera = camera;
    }

    public Camera getCamera() {
        return camera;
    }
}
