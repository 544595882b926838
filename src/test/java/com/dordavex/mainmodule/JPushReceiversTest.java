/*
 * Robolectric tests for the JPush broadcast handling. push builds an intent the way JPush sends
 * it: an action with a JSON payload under "cn.jpush.android.EXTRA", either left implicit or
 * addressed to PushMessageReceiver alone. One test reopens the home screen from HomeTest and
 * checks that each received notice triggers a fresh unread-count request. Another checks where an
 * opened notification leads, depending on whether QiyaApp holds a token. Answers come from the
 * backend, and the test relies on a later seed for the same path replacing the earlier answer.
 */
package com.dordavex.mainmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.constants.MainIndexEnum;
import com.dordavex.mainmodule.jpush.PushMessageReceiver;
import com.dordavex.mainmodule.view.MainActivity;
import com.dordavex.stubs.backend.BackendStandIn;
import com.dordavex.stubs.host.ThorHost;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiversTest {

    private BackendStandIn backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The backend whose seeded answers the app receives for each API path.
        backend = ThorHost.backend();
        // The application sends the broadcasts and records activities started from outside an
        // activity, such as from a receiver.
        app = RuntimeEnvironment.getApplication();
    }

    /** A JPush event broadcast as JPush sends it; to PushMessageReceiver (JPushMessageReceiver) it is addressed. */
    private Intent push(String action, String extra, boolean toPushMessageReceiver) {
        Intent intent = new Intent(action).putExtra("cn.jpush.android.EXTRA", extra);
        // Without a component the intent is implicit and reaches every receiver registered for the
        // action; with one it goes only to PushMessageReceiver.
        if (toPushMessageReceiver) {
            intent.setComponent(new ComponentName(app, PushMessageReceiver.class));
        }
        return intent;
    }

    @Test
    public void aNoticeArrivingThroughEitherReceiverRefreshesTheUnreadCount() {
        HomeTest.logIn("0");
        QiyaApp.getInstance().setToken("t1");
        // Starting from "0" means a later "2" can only come from a request made after the
        // broadcast.
        backend.seed("api/announcement/getNotReadCount", JsonParser.parseString("{\"notReadCount\":\"0\"}"));
        MainActivity home = HomeTest.home(MainIndexEnum.ORDER).get();
        TextView count = home.findViewById(R.id.tv_notice_count);

        backend.seed("api/announcement/getNotReadCount", JsonParser.parseString("{\"notReadCount\":\"2\"}"));
        // First through the implicit broadcast; the 106 message type is the one this file uses for
        // notices.
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"extraMsgType\":\"106\"}", false));
        assertTrue(ThorHost.runUntil(() -> "2".equals(count.getText().toString()), 5000));

        backend.seed("api/announcement/getNotReadCount", JsonParser.parseString("{\"notReadCount\":\"5\"}"));
        // Then addressed to PushMessageReceiver, with a different seeded count (5) so this second
        // refresh is distinguishable from the first.
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", "{\"extraMsgType\":\"106\"}", true));
        assertTrue(ThorHost.runUntil(() -> "5".equals(count.getText().toString()), 5000));
    }

    @Test
    public void anOpenedNotificationOpensTheWelcomeWithoutLoginOrTheNoticeWithIt() {
        // No token has been set in this test yet, so the opened notification leads to the welcome
        // screen.
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED", "{\"extraMsgType\":\"106\"}", false));
        Intent[] started = new Intent[1];
        // Read from the application's shadow because a receiver, not an activity, starts the
        // screen.
        assertTrue(ThorHost.runUntil(() -> (started[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null, 5000));
        assertEquals("com.dordavex.mainmodule.view.WelcomeActivity", started[0].getComponent().getClassName());
        assertTrue(started[0].getBooleanExtra("jpushcome", false));

        // With a token set, the same kind of notification carrying a url and title opens the
        // notice page instead.
        QiyaApp.getInstance().setToken("t1");
        app.sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_OPENED",
                "{\"extraMsgType\":\"106\",\"url\":\"http://127.0.0.1:18321/notice/1.html\",\"announcementTitle\":\"春节放假通知\"}", true));
        assertTrue(ThorHost.runUntil(() -> (started[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null, 5000));
        assertEquals("com.dordavex.basemodule.common.WebViewActivity", started[0].getComponent().getClassName());
        // The 0 default distinguishes a missing Action extra from the expected 4.
        assertEquals(4, started[0].getIntExtra("Action", 0));
        assertEquals("春节放假通知", started[0].getStringExtra("noticeTitle"));
    }
}
