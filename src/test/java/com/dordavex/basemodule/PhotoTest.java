/*
 * Drives the photo flows end to end under Robolectric. An upload dialog or builder starts a
 * picker, preview or camera screen for a result. The test takes that started intent from the
 * host's shadow, launches the target itself, clicks through it and reads the result intent back.
 * Album plays the media store: it answers every query with the static cursor a test sets before
 * registering it under the "media" authority, so the picker lists exactly those rows. The camera
 * tests write the JPEG a camera app would have written and then feed back the result code.
 */
package com.dordavex.basemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dordavex.basemodule.camera.CameraActivity;
import com.dordavex.basemodule.camera.dialog.DFIDUploadExample;
import com.dordavex.basemodule.camera.dialog.DFUploadReceiptVoucher;
import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.view.PhotoPicker;
import com.dordavex.basemodule.view.PhotoPickerActivity;
import com.dordavex.basemodule.view.PhotoPreview;
import com.dordavex.basemodule.view.PhotoPreviewActivity;
import com.dordavex.stubs.host.ThorHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Camera and storage permissions are granted before every test, so screens that check them
        // find them held.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The phone's media store, with the photos a test puts in its album. */
    public static class Album extends android.content.ContentProvider {
        /**
         * Static, so every Album instance and every test share it. A test that lists photos must
         * assign it before setupContentProvider, and query returns null while it is unset.
         */
        public static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Fills a 200 by 100 bitmap with solid blue and compresses it into out as JPEG at quality 90,
     * then closes out. The later file-length checks rely on that close, so callers must pass a
     * stream they no longer need.
     */
    private static void writeJpeg(OutputStream out) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /**
     * setup() takes the host through create, start and resume, so dialogs can be shown on its
     * fragment manager and the activities it starts can be read from its shadow.
     */
    private SearchTest.Host host() {
        return Robolectric.buildActivity(SearchTest.Host.class).setup().get();
    }

    @Test
    public void receiptVoucherPicksAnAlbumPhotoWithAWatermarkedCopy() throws Exception {
        File photo = new File(app.getCacheDir(), "album_1.jpg");
        writeJpeg(new FileOutputStream(photo));
        MatrixCursor album = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        album.addRow(new Object[]{7L, photo.getAbsolutePath()});
        Album.rows = album;
        Robolectric.setupContentProvider(Album.class, "media");

        SearchTest.Host host = host();
        DFUploadReceiptVoucher.newInstance(DFUploadReceiptVoucher.UPLOAD_SIGN_VOUCHER).show(host.getSupportFragmentManager(), "voucher");
        // Showing the dialog does not build its view at once, so the test waits for the view
        // before checking that the title echoes the UPLOAD_SIGN_VOUCHER argument.
        assertTrue(ThorHost.runUntil(() -> host.getSupportFragmentManager().findFragmentByTag("voucher").getView() != null, 5000));
        View dialog = host.getSupportFragmentManager().findFragmentByTag("voucher").getView();
        assertEquals(DFUploadReceiptVoucher.UPLOAD_SIGN_VOUCHER, ((android.widget.TextView) dialog.findViewById(R.id.title_tv)).getText().toString());
        dialog.findViewById(R.id.select_picture_tv).performClick();

        // The shadow records the picker intent and request code instead of opening the picker, so
        // ThorHost.launch starts PhotoPickerActivity from that intent.
        ShadowActivity.IntentForResult picking = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(PhotoPicker.REQUEST_CODE, picking.requestCode);
        PhotoPickerActivity picker = ThorHost.launch(PhotoPickerActivity.class, picking.intent);
        RecyclerView rv = picker.findViewById(R.id.rv_photos);
        // One album row gives one cell. The done counter reads 0 of a limit of 1 before the check
        // mark is tapped and 1 of 1 after.
        assertTrue(ThorHost.runUntil(() -> rv.getChildCount() == 1, 5000));
        assertTrue(ThorHost.visibleTexts(picker).contains("完成(0/1)"));
        rv.getChildAt(0).findViewById(R.id.iv_check).performClick();
        assertTrue(ThorHost.visibleTexts(picker).contains("完成(1/1)"));
        picker.findViewById(R.id.tv_done).performClick();

        // Done finishes the picker with RESULT_OK and one ImageBean under KEY_SELECTED_PHOTOS,
        // with the local path, the media URI and a watermarked copy whose file must be non-empty.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
        ArrayList<ImageBean> result = Shadows.shadowOf(picker).getResultIntent().getParcelableArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        assertEquals(1, result.size());
        assertEquals(photo.getAbsolutePath(), result.get(0).getLocalPath());
        assertEquals(Uri.parse("content://media/external/images/media/7"), result.get(0).getImageUri());
        assertTrue(new File(result.get(0).getWaterMarkPath()).length() > 0);
    }

    @Test
    public void pickerKeepsToItsPhotoCount() throws Exception {
        MatrixCursor album = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
        for (long id = 1; id <= 3; id++) {
            File f = new File(app.getCacheDir(), "p" + id + ".jpg");
            writeJpeg(new FileOutputStream(f));
            album.addRow(new Object[]{id, f.getAbsolutePath()});
        }
        Album.rows = album;
        Robolectric.setupContentProvider(Album.class, "media");
        SearchTest.Host host = host();
        // With a limit of 2 and the camera tile on, the grid holds 4 cells: child 0 is the 拍照 tile
        // and children 1 to 3 are the three photos.
        PhotoPicker.builder().setPhotoCount(2).setShowCamera(true).setPreviewEnabled(false).start(host);
        PhotoPickerActivity picker = ThorHost.launch(PhotoPickerActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        RecyclerView rv = picker.findViewById(R.id.rv_photos);
        assertTrue(ThorHost.runUntil(() -> rv.getChildCount() == 4, 10000));
        assertTrue(ThorHost.visibleTexts(picker).contains("拍照"));
        // Tapping all three photos against a limit of 2 leaves the counter at 2/2, so the third
        // tap adds nothing. Tapping child 1 again unselects it, and the counter drops to 1/2.
        for (int i = 1; i <= 3; i++) {
            rv.getChildAt(i).performClick();
            ThorHost.runUntil(() -> true, 0);
        }
        assertTrue(ThorHost.visibleTexts(picker).contains("完成(2/2)"));
        rv.getChildAt(1).performClick();
        assertTrue(ThorHost.visibleTexts(picker).contains("完成(1/2)"));
    }

    @Test
    public void idExampleOpensTheCameraWhichReturnsTheShotAsAPickedPhoto() throws Exception {
        SearchTest.Host host = host();
        DFIDUploadExample.newInstance().show(host.getSupportFragmentManager(), "example");
        assertTrue(ThorHost.runUntil(() -> host.getSupportFragmentManager().findFragmentByTag("example").getView() != null, 5000));
        // Confirming the ID example dialog starts CameraActivity for a result with the picker's
        // request code, so the shot comes back like a picked photo.
        host.getSupportFragmentManager().findFragmentByTag("example").getView().findViewById(R.id.i_know_tv).performClick();

        ShadowActivity.IntentForResult opening = Shadows.shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), opening.intent.getComponent().getClassName());
        assertEquals(PhotoPicker.REQUEST_CODE, opening.requestCode);
        // Running only create() is enough for the camera screen to start the capture intent that
        // its shadow then records.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, opening.intent).create().get();
        ShadowActivity.IntentForResult capture = Shadows.shadowOf(camera).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());

        // the phone's camera app writes the shot where it was asked to
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The file is named after the last segment of EXTRA_OUTPUT inside
        // CameraActivity.DIRECTORY_NAME, the name the camera screen asked for. The result then
        // arrives as RESULT_OK with no data intent.
        writeJpeg(new FileOutputStream(new File(CameraActivity.DIRECTORY_NAME, output.getLastPathSegment())));
        Shadows.shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);

        // After the result the camera screen finishes and returns a bean whose local path lies
        // under DIRECTORY_NAME. That path points to a non-empty file, and the bean has a watermark
        // path.
        assertTrue(camera.isFinishing());
        ArrayList<ImageBean> shot = Shadows.shadowOf(camera).getResultIntent().getParcelableArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
        assertTrue(shot.get(0).getLocalPath().startsWith(CameraActivity.DIRECTORY_NAME));
        assertTrue(new File(shot.get(0).getLocalPath()).length() > 0);
        assertNotNull(shot.get(0).getWaterMarkPath());
    }

    @Test
    public void cancelledShotReturnsNothing() {
        // The camera screen starts capture even with no extras. A RESULT_CANCELED from capture
        // makes it finish with RESULT_CANCELED itself.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, new Intent(app, CameraActivity.class)).create().get();
        ShadowActivity.IntentForResult capture = Shadows.shadowOf(camera).getNextStartedActivityForResult();
        Shadows.shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(camera).getResultCode());
    }

    @Test
    public void previewLeavesOutTheAddTileAndCountsFromTheChosenPhoto() {
        // The first bean, built with 1, is the add tile the test name refers to. The next two,
        // built with 2, carry net paths, and the expected 2/2 with item 1 chosen shows that the
        // total counts only those two.
        ArrayList<ImageBean> images = new ArrayList<>();
        images.add(new ImageBean(1));
        for (String url : new String[]{"http://127.0.0.1:18321/a.jpg", "http://127.0.0.1:18321/b.jpg"}) {
            ImageBean bean = new ImageBean(2);
            bean.setNetPath(url);
            images.add(bean);
        }
        SearchTest.Host host = host();
        PhotoPreview.builder().setPhotos(images).setCurrentItem(1).start(host);
        PhotoPreviewActivity preview = ThorHost.launch(PhotoPreviewActivity.class, Shadows.shadowOf(host).getNextStartedActivity());
        assertTrue(ThorHost.visibleTexts(preview).contains("2/2"));
    }
}
