package com.dordavex.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.model.login_model.UserInfo;
import com.dordavex.basemodule.view.PhotoPicker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/** What the mine tests share: a logged-in user and photos handed back by the picker. */
final class MineTests {

    private MineTests() {
    }

    static void logIn(String role) {
        UserInfo user = new UserInfo();
        user.setUserName("张三");
        user.setUserAccount("13800000000");
        user.setUserRole(role);
        QiyaApp.getInstance().getUserManager().setUser(user);
        QiyaApp.getInstance().setToken("t-1");
    }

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
        ShadowActivity.IntentForResult picking = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE, picking.requestCode & 0xffff); // a fragment's request carries its index in the upper bits
        ArrayList<ImageBean> photos = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = photo("pick_" + i + ".jpg");
            photos.add(PhotoPicker.toImageBean(activity, null, file.getAbsolutePath()));
        }
        Shadows.shadowOf(activity).receiveResult(picking.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, photos));
    }
}
