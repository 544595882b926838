/*
 * Checks three custom views hosted on a fresh SearchTest.Host. UploadView calls back on a click
 * and switches to opening an example picture. SwitchView leaves the change of its state to its
 * listener. DragFloatingActionButton tells a tap from a drag. Each view is added to the host's
 * root at a fixed size and laid out before the test touches it.
 */
package com.dordavex.basemodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dordavex.basemodule.model.ImageBean;
import com.dordavex.basemodule.view.PhotoPreviewActivity;
import com.dordavex.basemodule.widget.DragFloatingActionButton;
import com.dordavex.basemodule.widget.SwitchView;
import com.dordavex.basemodule.widget.uploadview.UploadView;
import com.dordavex.stubs.host.ThorHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * JUnit creates a new instance for every test, so each test gets its own host built through
     * setup().
     */
    private final SearchTest.Host host = Robolectric.buildActivity(SearchTest.Host.class).setup().get();

    /**
     * Adds view to the host's rootView at w by h pixels and waits up to 2000 ms for a non-zero
     * width, so clicks and touches reach a laid-out view.
     */
    private <V extends View> V add(V view, int w, int h) {
        host.rootView.addView(view, w, h);
        ThorHost.runUntil(() -> view.getWidth() > 0, 2000);
        return view;
    }

    @Test
    public void uploadViewAsksForAPictureThenShowsItAndTheWatermarkHint() throws InterruptedException {
        List<String> calls = new ArrayList<>();
        UploadView upload = add(new UploadView(host), 300, 200);
        upload.setCallback(new UploadView.Callback() {
            @Override
            public void uploadPic() {
                calls.add("upload");
            }
        });
        // In the default mode a click reaches the callback's uploadPic.
        upload.findViewById(R.id.all_view).performClick();
        ThorHost.runUntil(() -> !calls.isEmpty(), 1000);
        assertEquals(List.of("upload"), calls);

        // After the switch to watermark mode with an example drawable, a click opens
        // PhotoPreviewActivity instead of calling uploadPic. The intent holds one bean with that
        // drawable's id under PHOTOS, so calls keeps its single entry.
        upload.changeModel(UploadView.MODEL_WATERMARK, R.drawable.bm_id_upload_example);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.upload_view_watermark_tv).getVisibility());
        Thread.sleep(1100); // the view takes one click a second
        upload.findViewById(R.id.all_view).performClick();
        // The condition never holds, so this call only lets about 100 ms pass before the started
        // intent is read.
        ThorHost.runUntil(() -> false, 100);
        Intent preview = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        ArrayList<ImageBean> photos = preview.getParcelableArrayListExtra("PHOTOS");
        assertEquals(R.drawable.bm_id_upload_example, photos.get(0).getResId());
        PhotoPreviewActivity shown = ThorHost.launch(PhotoPreviewActivity.class, preview);
        assertTrue(ThorHost.visibleTexts(shown).contains("示例图片，仅供参考"));
        assertEquals(List.of("upload"), calls);
    }

    @Test
    public void switchOnlyMovesWhenItsListenerSaysSo() {
        SwitchView sv = add(new SwitchView(host), 100, 56);
        List<String> asked = new ArrayList<>();
        sv.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn() {
                asked.add("on");
            }

            @Override
            public void toggleToOff() {
                asked.add("off");
                sv.toggleSwitch(false);
            }
        });
        // toggleToOn only records the request and does not toggle, so the switch stays off. After
        // setState(true), a click calls toggleToOff, whose toggleSwitch(false) turns the switch
        // off.
        sv.performClick();
        assertFalse(sv.isOpened());
        sv.setState(true);
        sv.performClick();
        assertEquals(List.of("on", "off"), asked);
        assertFalse(sv.isOpened());
    }

    @Test
    public void floatingButtonClicksOnATapButNotAfterADrag() {
        FrameLayout parent = add(new FrameLayout(host), 1000, 1000);
        DragFloatingActionButton fab = new DragFloatingActionButton(host);
        parent.addView(fab, 100, 100);
        ThorHost.runUntil(() -> fab.getWidth() > 0, 2000);
        int[] clicks = {0};
        fab.setOnClickListener(v -> clicks[0]++);
        // A down and an up at the same point count as a tap and fire the click listener once.
        touch(fab, MotionEvent.ACTION_DOWN, 50, 50);
        touch(fab, MotionEvent.ACTION_UP, 50, 50);
        assertTrue(ThorHost.runUntil(() -> clicks[0] == 1, 2000));

        touch(fab, MotionEvent.ACTION_DOWN, 50, 50);
        // Moving the pointer 200 right and 300 down from the down point moves the button by the
        // same amount. It starts at the top of its parent, so its y becomes 300, and releasing
        // after the drag must leave the click count at 1.
        touch(fab, MotionEvent.ACTION_MOVE, 250, 350);
        assertEquals(300f, fab.getY(), 0.5f);
        touch(fab, MotionEvent.ACTION_UP, 250, 350);
        ThorHost.runUntil(() -> false, 200);
        assertEquals(1, clicks[0]);
    }

    /**
     * Builds an event with down time 0, the current uptime, the given action and point and no meta
     * state. It passes the event straight to onTouchEvent, skipping dispatchTouchEvent, then
     * recycles it.
     */
    private static void touch(View v, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        v.onTouchEvent(e);
        e.recycle();
    }
}
