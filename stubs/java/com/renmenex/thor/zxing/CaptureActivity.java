// Stand-in for the app's zxing capture module (com.renmenex.thor.zxing.CaptureActivity; its API names are the
// obfuscated ones the app calls). It keeps the capture loop of the zxing client: once the camera is opened
// (a(SurfaceHolder)), each frame from the camera stand-in is decoded with zxing core, and the first one that holds a
// barcode is handed to a(Result, Bitmap, float); e() resumes scanning.
package com.renmenex.thor.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.renmenex.thor.zxing.camera.CameraManager;

public abstract class CaptureActivity extends AppCompatActivity {

    private static final long FRAME_INTERVAL_MS = 100;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final MultiFormatReader reader = new MultiFormatReader();

    private CameraManager cameraManager;

    private boolean scanning;

    private final Runnable decodeFrame = new Runnable() {
        @Override
        public void run() {
            if (!scanning) {
                return;
            }
            Bitmap frame = cameraManager.nextFrame();
            Result result = frame == null ? null : decode(frame);
            if (result != null) {
                scanning = false;
                a(result, frame, 1f);
            } else {
                handler.postDelayed(this, FRAME_INTERVAL_MS);
            }
        }
    };

    /**
     * 布局
     */
    protected abstract int b();

    /**
     * 扫码结果
     */
    protected abstract void a(Result rawResult, Bitmap barcode, float scaleFactor);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(b());
        cameraManager = new CameraManager();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = findSurfaceView(getWindow().getDecorView());
        a(surfaceView == null ? null : surfaceView.getHolder());
    }

    @Override
    protected void onPause() {
        scanning = false;
        handler.removeCallbacks(decodeFrame);
        cameraManager.closeDriver();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 打开摄像头并开始扫码
     */
    protected void a(SurfaceHolder surfaceHolder) {
        if (cameraManager.isOpen()) {
            return;
        }
        cameraManager.openDriver();
        d();
        e();
    }

    /**
     * 摄像头已打开
     */
    protected void d() {
    }

    /**
     * 重新开始扫码
     */
    protected void e() {
        if (!cameraManager.isOpen()) {
            return;
        }
        scanning = true;
        handler.removeCallbacks(decodeFrame);
        handler.postDelayed(decodeFrame, FRAME_INTERVAL_MS);
    }

    protected CameraManager a() {
        return cameraManager;
    }

    private Result decode(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    private static SurfaceView findSurfaceView(View view) {
        if (view instanceof SurfaceView) {
            return (SurfaceView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SurfaceView found = findSurfaceView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
