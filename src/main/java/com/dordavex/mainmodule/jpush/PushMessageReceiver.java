/*
 * Turns push notifications into app actions. onNotifyMessageArrived and onNotifyMessageOpened both
 * parse notificationExtras as JSON, read extraMsgType and hand refreshJPush to
 * Platform.get().execute. An arrived notification passes isDrawer false and an opened one passes
 * true. refreshJPush routes each type code to one refresh method. That method either opens a
 * screen by class name through ReflectUtils when isDrawer is true, or posts an event on RxBus
 * otherwise. An opened notification with no login token goes to the welcome screen instead of
 * being routed.
 */
package com.dordavex.mainmodule.jpush;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.dordavex.basemodule.common.QiyaApp;
import com.dordavex.basemodule.common.Logger;
import com.dordavex.basemodule.event.InformMsg;
import com.dordavex.basemodule.event.OrderDetailMsg;
import com.dordavex.basemodule.event.OrdersMsg;
import com.dordavex.basemodule.event.RxBus;
import com.dordavex.basemodule.event.msg.CarDriverEnumMsg;
import com.dordavex.basemodule.event.msg.DispatchMsg;
import com.dordavex.basemodule.event.msg.SourceSupplyMsg;
import com.dordavex.basemodule.router.ReflectUtils;
import com.dordavex.basemodule.utils.Platform;
import com.dordavex.basemodule.utils.SoundPoolUtil;
import com.dordavex.mainmodule.R;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends JPushMessageReceiver {
    private static final String TAG = "PushMessageReceiver";

    @Override
    public void onRegister(Context context, String registrationId) {
        String log = "[onRegister] " + registrationId;
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        String log = "[onConnected] " + isConnected;
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        String log = "[onCommandResult] " + cmdMessage;
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        String log = "[onMessage] " + customMessage;
        // Custom messages go to processCustomMessage, whose body is empty, so they lead to no
        // action.
        processCustomMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageArrived(final Context context, NotificationMessage message) {
        String log = "[onNotifyMessageArrived] " + message;
        String extras = message.notificationExtras;
        // Without extras there is no type code to route, so nothing further happens.
        if (extras == null) {
            return;
        }
        JSONObject data = null;
        // A parse failure is printed and leaves data null, and the check below then returns early,
        // so malformed extras are dropped instead of thrown.
        try {
            data = new JSONObject(extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data == null) {
            return;
        }
        // A missing extraMsgType becomes "", which matches no case in refreshJPush and only gets
        // logged as unknown.
        final String msgType = data.optString("extraMsgType", "");
        // The anonymous Runnable can only capture effectively final locals, and data is reassigned
        // inside the try, so a final copy is needed.
        final JSONObject finalData = data;
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                // isDrawer false means the user has not tapped anything, so the route method posts
                // refresh events instead of navigating.
                refreshJPush(context, finalData, msgType, false);
            }
        });
    }

    @Override
    public void onNotifyMessageOpened(final Context context, NotificationMessage message) {
        String log = "[onNotifyMessageOpened] " + message;
        String extras = message.notificationExtras;
        if (extras == null) {
            return;
        }
        JSONObject data = null;
        try {
            data = new JSONObject(extras);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data == null) {
            return;
        }
        final String msgType = data.optString("extraMsgType", "");
        final JSONObject finalData = data;
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                // A null or empty token means no signed-in session, so the tap opens
                // WelcomeActivity with jpushcome=true instead of being routed by type.
                if (TextUtils.isEmpty(QiyaApp.getInstance().getToken())) {
                    Intent intent = ReflectUtils.getIntent(context, "com.dordavex.mainmodule.view.WelcomeActivity");
                    intent.putExtra("jpushcome", true);
                    // NEW_TASK is required to start an activity from a non-activity context such
                    // as a receiver. CLEAR_TOP removes activities above an existing instance of
                    // the target.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ReflectUtils.startActivity(context, intent);
                } else {
                    refreshJPush(context, finalData, msgType, true);
                }
            }
        });
    }

    /**
     * Maps a type code to a refresh method, for example "109" goes to refreshSourceDetailActivity
     * just like "107". "116" behaves exactly like "114" (the CAR variant), and "117" like "115"
     * (the DRIVER variant).
     */
    private void refreshJPush(Context context, JSONObject data, String msgType, boolean isDrawer) {
        switch (msgType) {
            case "101":
            case "102":
            case "103":
            case "104":
            case "105":
                refreshOrderDetailActivity(context, data, isDrawer, msgType);
                break;
            case "106":
                refreshWebViewActivity(context, data, msgType, isDrawer);
                break;
            case "107":
            case "109":
                refreshSourceDetailActivity(context, data, isDrawer);
                break;
            case "108":
            case "110":
            case "111":
            case "118":
                refreshDispatchDetailActivity(context, data, isDrawer);
                break;
            case "112":
            case "113":
                refreshMyQualificationsActivity(context, isDrawer);
                break;
            case "114":
                refreshCarDriverActivity(context, CarDriverEnumMsg.CAR, isDrawer);
                break;
            case "115":
                refreshCarDriverActivity(context, CarDriverEnumMsg.DRIVER, isDrawer);
                break;
            case "116":
                refreshCarDriverActivity(context, CarDriverEnumMsg.CAR, isDrawer);
                break;
            case "117":
                refreshCarDriverActivity(context, CarDriverEnumMsg.DRIVER, isDrawer);
                break;
            default:
                // Unknown codes, including "" from a missing extraMsgType, are only logged.
                Logger.e("123===", "未知极光推送类型：" + msgType);
                break;
        }
    }

    private void processCustomMessage(Context context, CustomMessage message) {

    }

    /**
     * @param isDrawer 是否需要跳转，还是刷新页面
     */
    private void refreshOrderDetailActivity(Context context, JSONObject data, boolean isDrawer, String msgType) {
        // A missing carrierOrderId becomes "-1", which is still passed on as the id to the detail
        // screen or the event.
        String id_order = data.optString("carrierOrderId", "-1");      //订单id
        if (isDrawer) {
            Intent intent = ReflectUtils.getIntent(context, "com.dordavex.orders.view.OrderDetailActivity");
            intent.putExtra("id", id_order);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ReflectUtils.startActivity(context, intent);
        } else {
            // Only type "102" plays the order sound, and only on arrival, not when the
            // notification is opened.
            if ("102".equals(msgType)) {
                SoundPoolUtil.ringById(R.raw.order);
            }
            // OrdersMsg carries the type code and OrderDetailMsg the order id, so subscribers to
            // either event can refresh.
            RxBus.getInstanceBus().post(new OrdersMsg<>(msgType));
            RxBus.getInstanceBus().post(new OrderDetailMsg(id_order));
        }
    }

    /**
     * 刷新货源详情页
     */
    private void refreshSourceDetailActivity(Context context, JSONObject data, boolean isDrawer) {
        String id_source = data.optString("demandEnquiryId", "-1");      //竞价id
        String id_order = data.optString("demandOrderId", "-1");      //订单id
        if (isDrawer) {
            Intent intent = ReflectUtils.getIntent(context, "com.renmenex.thor.sourcesupplymodule.view.SourceDetailActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The source screen is opened with the enquiry id, while refreshDispatchDetailActivity
            // opens its screen with the order id. The arrival branches of both methods post the
            // same two events.
            intent.putExtra("id", id_source);
            ReflectUtils.startActivity(context, intent);
        } else {
            RxBus.getInstanceBus().post(new SourceSupplyMsg(id_source));
            RxBus.getInstanceBus().post(new DispatchMsg(id_order));
        }
    }

    /**
     * 刷新我的调度
     */
    private void refreshDispatchDetailActivity(Context context, JSONObject data, boolean isDrawer) {
        String id_source = data.optString("demandEnquiryId", "-1");     //竞价id
        String id_order = data.optString("demandOrderId", "-1");        //订单id
        if (isDrawer) {
            Intent intent = ReflectUtils.getIntent(context, "com.renmenex.thor.dispatchmodule.view.DispatchDetailActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("id", id_order);
            ReflectUtils.startActivity(context, intent);
        } else {
            RxBus.getInstanceBus().post(new SourceSupplyMsg(id_source));
            RxBus.getInstanceBus().post(new DispatchMsg(id_order));
        }
    }

    /**
     * 刷新通告详情
     */
    private void refreshWebViewActivity(Context context, JSONObject data, String msgType, boolean isDrawer) {
        // Notice fields are only read when navigating; the arrival path posts just the type code
        // in an InformMsg.
        if (isDrawer) {
            String url = data.optString("url", "");
            // announcementValid defaults to "1" when absent, unlike the other notice fields, which
            // default to "".
            String valid = data.optString("announcementValid", "1");
            String noticeId = data.optString("announcementId", "");
            String noticeTitle = data.optString("announcementTitle", "");
            Intent intent = ReflectUtils.getIntent(context, "com.dordavex.basemodule.common.WebViewActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Action", 4);
            intent.putExtra("noticeWebUrl", url);
            intent.putExtra("noticeId", noticeId);
            intent.putExtra("noticeTitle", noticeTitle);
            intent.putExtra("valid", valid);
            ReflectUtils.startActivity(context, intent);
        } else {
            RxBus.getInstanceBus().post(new InformMsg<>(msgType));
        }
    }

    /**
     * 刷新我的资质
     */
    private void refreshMyQualificationsActivity(Context context, boolean isDrawer) {
        if (isDrawer) {
            Intent intent = ReflectUtils.getIntent(context, "com.dordavex.mine.view.myqualifications.MyQualificationsActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ReflectUtils.startActivity(context, intent);
        } else {
            // Arrival posts whatever ReflectUtils.getActivity returns for the qualifications class
            // name as the RxBus event.
            RxBus.getInstanceBus().post(ReflectUtils.getActivity("com.dordavex.mine.view.myqualifications.MyQualificationsActivity"));
        }
    }

    /**
     * 刷新车辆、驾驶员详情
     */
    private void refreshCarDriverActivity(Context context, CarDriverEnumMsg enumMsg, boolean isDrawer) {
        if (isDrawer) {
            Intent intent;
            // CAR opens CarActivity; any other value, here DRIVER, opens DriverActivity.
            if (CarDriverEnumMsg.CAR == enumMsg) {
                intent = ReflectUtils.getIntent(context, "com.dordavex.mine.view.CarActivity");
            } else {
                intent = ReflectUtils.getIntent(context, "com.dordavex.mine.view.DriverActivity");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ReflectUtils.startActivity(context, intent);
        } else {
            // The enum value itself is the event posted on RxBus.
            RxBus.getInstanceBus().post(enumMsg);
        }
    }

    /**
     * The tag, alias and mobile-number results are passed straight to the superclass.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        String log = "[onNotifyMessageDismiss] " + message;
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        // A button intent without this extra returns early.
        if (nActionExtra == null) {
            return;
        }
        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra.equals("my_extra1")) {
        } else if (nActionExtra.equals("my_extra2")) {
        } else if (nActionExtra.equals("my_extra3")) {
        } else {
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        String log = "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source;
    }
}
