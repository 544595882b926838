/*
 * Helpers shared by the mine tests. They log in a fixed user, wait on a condition while moving the
 * main looper's clock, write small JPEG files, and answer a pending photo-picker or OCR-camera
 * request with a result. The picker and camera helpers must run after the screen has started that
 * request. They consume the queue of started-for-result intents up to it.
 */
package com.dordavex.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.model.login_model.UserInfo;
import com.dordavex.basemodule.view.PhotoPicker;
import com.dordavex.basemodule.view.PhotoPickerActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

/** What the mine tests share: a logged-in user and photos handed back by the picker. */
final class MineTests {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private MineTests() {
    }

    /** Like ThorHost.runUntil, with the main looper's clock moving on (SmartRefreshLayout's autoRefresh is delayed and animated). */
    static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        // The deadline is wall-clock time taken once. Each round advances the main looper by 50 ms
        // of virtual time and then sleeps 10 ms of real time. The condition is checked before the
        // deadline, so a condition that already holds returns true even with a timeout of 0. A
        // 10000 ms wait can move the looper clock by up to roughly 50 s, because rounds are
        // bounded by real time.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt during the pause ends the wait as a failure.
                return false;
            }
        }
        return true;
    }

    /**
     * Stores a user with a fixed name and account and the given role, plus a token. Tests
     * elsewhere expect this account number to appear in forms and requests.
     */
    static void logIn(String role) {
        UserInfo user = new UserInfo();
        user.setUserName("张三");
        user.setUserAccount("13800000000");
        user.setUserRole(role);
        QiyaApp.getInstance().getUserManager().setUser(user);
        QiyaApp.getInstance().setToken("t-1");
    }

    /**
     * Writes a 40 by 30 grey JPEG at quality 90 into the app's cache directory; a second call with
     * the same name overwrites the file.
     */
    static File photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** The activity opened the picker; the person chose {@code count} photos. */
    static void pickPhotos(Activity activity, int count) throws IOException {
        pickPhotos(activity, PhotoPicker.REQUEST_CODE, count);
    }

    /**
     * The picker must already have been started. Entries started for result before it are taken
     * off the queue and dropped.
     */
    static void pickPhotos(Activity activity, int requestCode, int count) throws IOException {
        ShadowActivity.IntentForResult picking;
        do { // screens opened before (a search page) are left behind
            picking = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        } while (!PhotoPickerActivity.class.getName().equals(picking.intent.getComponent().getClassName()));
        // For example, 65536 + 233 masks down to 233.
        assertEquals(requestCode, picking.requestCode & 0xffff); // a fragment's request carries its index in the upper bits
        ArrayList<ImageBean> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = photo("pick_" + i + ".jpg");
            // Files are named pick_0.jpg, pick_1.jpg and so on; a count of 0 sends back an empty
            // selection.
            photos.add(PhotoPicker.toImageBean(activity, null, file.getAbsolutePath()));
        }
        // Answering with the picker's own intent lets Robolectric route the result to the request
        // that started it.
        Shadows.shadowOf(activity).receiveResult(picking.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
    }

    /** The activity opened the OCR camera; the device takes a picture at the path asked for. */
    static void shoot(Activity activity) throws IOException {
        String camera = com.baidu.ocr.ui.camera.CameraActivity.class.getName();
        // Drops other queued starts until the camera request is next. The wait's result is not
        // checked, so the take below relies on the camera request having arrived within 5 s.
        waitFor(() -> { // screens opened before are left behind
            ShadowActivity.IntentForResult next = Shadows.shadowOf(activity).peekNextStartedActivityForResult();
            if (next != null && !camera.equals(next.intent.getComponent().getClassName())) {
                Shadows.shadowOf(activity).getNextStartedActivityForResult();
                return false;
            }
            return next != null;
        }, 5000);
        ShadowActivity.IntentForResult shooting = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // The picture is copied to the path the request asked for, and that path and the requested
        // content type are sent back with RESULT_OK.
        String path = shooting.intent.getStringExtra(com.baidu.ocr.ui.camera.CameraActivity.KEY_OUTPUT_FILE_PATH);
        File picture = photo("shot.jpg");
        java.nio.file.Files.copy(picture.toPath(), new File(path).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Shadows.shadowOf(activity).receiveResult(shooting.intent, Activity.RESULT_OK, new Intent()
                .putExtra(com.baidu.ocr.ui.camera.CameraActivity.KEY_OUTPUT_FILE_PATH, path)
                .putExtra(com.baidu.ocr.ui.camera.CameraActivity.KEY_CONTENT_TYPE,
                        shooting.intent.getStringExtra(com.baidu.ocr.ui.camera.CameraActivity.KEY_CONTENT_TYPE)));
    }
}
