/*
 * Handles push broadcasts from the JPush SDK by intent action. Registration, custom message, rich
 * push and connection changes are only logged, while received and opened notifications are routed
 * by the extraMsgType field of their JSON extra. refreshJPush maps each type to a helper, and
 * every helper has two branches chosen by the open flag. On arrival (open false) it posts events
 * on RxBus so subscribed screens refresh; on a user tap (open true) it starts the matching
 * activity by class name through ReflectUtils. A tap while no token is stored opens the welcome
 * screen instead.
 */
package com.dordavex.mainmodule.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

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
import com.dordavex.basemodule.utils.SoundPoolUtil;
import com.dordavex.mainmodule.R;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收自定义消息和通知的广播接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Log tag for the receiver; the unknown-type log in refreshJPush uses a different tag.
     */
    private static final String TAG = "jglwj";
    private Context context;

    /**
     * Extras are printed to the log before the action is examined, so every broadcast is logged in
     * full. A missing extras bundle, or an EXTRA string that is not valid JSON, throws inside the
     * try block. The exception is caught and the broadcast ends with nothing posted or started.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        try{
            Bundle bundle = intent.getExtras();
            Logger.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The registration id is only logged here, not stored.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                // Without an extra payload there is no type to route, so the notification is
                // ignored.
                if (extra==null){
                    return;
                }
                JSONObject json = new JSONObject(extra);
                // A missing type becomes the empty string, which falls to the default case of
                // refreshJPush and is only logged.
                String extraMsgType = json.optString("extraMsgType", "");
                refreshJPush(context, json, extraMsgType, false);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户点击打开了通知");
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                if (extra==null){
                    return;
                }

                JSONObject json = new JSONObject(extra);
                String extraMsgType = json.optString("extraMsgType", "");
                //未登录时先进入欢迎页
                if (TextUtils.isEmpty(QiyaApp.getInstance().getToken())) {
                    Intent intentWelcome = ReflectUtils.getIntent(context, "com.dordavex.mainmodule.view.WelcomeActivity");
                    intentWelcome.putExtra("jpushcome", true);/**推送过来的*/
                    // NEW_TASK is needed to start an activity from a receiver context. CLEAR_TOP
                    // brings an existing instance forward and closes the activities above it.
                    intentWelcome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ReflectUtils.startActivity(context, intentWelcome);
                } else {
                    refreshJPush(context, json, extraMsgType, true);
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Logger.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Logger.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        }catch (Exception e){

        }

    }

    private void refreshJPush(Context context, JSONObject json, String extraMsgType, boolean open) {
        // Routing table: 101 to 105 go to orders and 106 to notices. 107 and 109 go to source
        // detail; 108, 110, 111 and 118 go to dispatch detail. 112 and 113 go to qualifications,
        // 114 and 116 to the car list, and 115 and 117 to the driver list. For example, a received
        // 102 with open false plays the order sound and posts OrdersMsg and OrderDetailMsg.
        switch (extraMsgType) {
            case "101":
            case "102":
            case "103":
            case "104":
            case "105":
                refreshOrderDetailActivity(context, json, open, extraMsgType);
                break;
            case "106"://公告
                refreshWebViewActivity(context, json, extraMsgType, open);
                break;
            case "107":
            case "109":
                refreshSourceDetailActivity(context, json, open);
                break;
            case "108":
                refreshDispatchDetailActivity(context, json, open);
                break;
            case "110":
            case "111":
            case "118":
                refreshDispatchDetailActivity(context, json, open);
                break;
            case "112":
            case "113":
                refreshMyQualificationsActivity(context, open);
                break;
            case "114":
                refreshCarDriverActivity(context, CarDriverEnumMsg.CAR, open);
                break;
            case "115":
                refreshCarDriverActivity(context, CarDriverEnumMsg.DRIVER, open);
                break;
            case "116":
                refreshCarDriverActivity(context, CarDriverEnumMsg.CAR, open);
                break;
            case "117":
                refreshCarDriverActivity(context, CarDriverEnumMsg.DRIVER, open);
                break;
            default:
                Logger.e("123===", "未知极光推送类型：" + extraMsgType);
                break;
        }
    }

    // JPUSH 刷新车辆
    private void refreshCarDriverActivity(Context context, CarDriverEnumMsg driverEnumMsg, boolean open) {
        // On arrival the enum value itself is posted, so subscribers tell car refreshes from
        // driver refreshes by CAR or DRIVER.
        if (open) {
            Intent intent;
            if (CarDriverEnumMsg.CAR == driverEnumMsg) {
                intent = ReflectUtils.getIntent(context, "com.dordavex.mine.view.CarActivity");
            } else {
                intent = ReflectUtils.getIntent(context, "com.dordavex.mine.view.DriverActivity");
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ReflectUtils.startActivity(context, intent);
        } else {
            RxBus.getInstanceBus().post(driverEnumMsg);
        }
    }

    // JPUSH 刷新派车
    private void refreshDispatchDetailActivity(Context context, JSONObject json, boolean open) {
        // Both ids fall back to "-1" when the payload lacks them. The opened screen gets the
        // demand order id as a string "id" extra, while arrival posts a source-supply event with
        // the enquiry id and a dispatch event with the order id.
        String enquiryId = json.optString("demandEnquiryId", "-1");
        String demandOrderId = json.optString("demandOrderId", "-1");//需求单id
        if (open) {
            Intent intent = ReflectUtils.getIntent(context, "com.renmenex.thor.dispatchmodule.view.DispatchDetailActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("id", demandOrderId);
            ReflectUtils.startActivity(context, intent);
        } else {
            RxBus.getInstanceBus().post(new SourceSupplyMsg(enquiryId));
            RxBus.getInstanceBus().post(new DispatchMsg(demandOrderId));
        }

    }

    // JPUSH 刷新Webview

    private void refreshWebViewActivity(Context context, JSONObject json, String extraMsgType, boolean open) {
        // Only the opened path reads the announcement fields; valid defaults to "1" and the other
        // fields to empty. On arrival an InformMsg carrying the type is posted, which refreshJPush
        // always passes as "106".
        if (open) {
            String announcementWebUrl = json.optString("url", "");
            String valid = json.optString("announcementValid", "1");
            String noticeId = json.optString("announcementId", "");
            String noticeTitle = json.optString("announcementTitle", "");
            Intent intent = ReflectUtils.getIntent(context, "com.dordavex.basemodule.common.WebViewActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Action", 4);
            intent.putExtra("noticeWebUrl", announcementWebUrl);
            intent.putExtra("noticeId", noticeId);
            intent.putExtra("noticeTitle", noticeTitle);
            intent.putExtra("valid", valid);
            ReflectUtils.startActivity(context, intent);
        } else {
            RxBus.getInstanceBus().post(new InformMsg<>(extraMsgType));
        }
    }

    /**
     * Formats extras one per line as "key:..., value:...". NOTIFICATION_ID is read as an int,
     * CONNECTION_CHANGE as a boolean and everything else as a string, except EXTRA, whose JSON is
     * expanded into one line per key. For example, an EXTRA of {"extraMsgType":"102"} yields the
     * line key:cn.jpush.android.EXTRA, value: [extraMsgType - 102]. An empty EXTRA is skipped with
     * an info log, and invalid JSON logs an error while the remaining keys are still printed.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // JPUSH 刷新订单
    private void refreshOrderDetailActivity(Context context, JSONObject json, boolean open, String extraMsgType) {
        // Falls back to "-1" when the payload has no order id, and that value is still passed on.
        String carrierOrderId = json.optString("carrierOrderId", "-1");
        if (open) {
            Intent intent = ReflectUtils.getIntent(context, "com.dordavex.orders.view.OrderDetailActivity");
            intent.putExtra("id", carrierOrderId);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ReflectUtils.startActivity(context, intent);
        } else {
            // The order sound plays only for type 102 and only on arrival, never when the
            // notification is tapped.
            if ("102".equals(extraMsgType)) {
                SoundPoolUtil.ringById(R.raw.order);
            }
            RxBus.getInstanceBus().post(new OrdersMsg<>(extraMsgType));
            RxBus.getInstanceBus().post(new OrderDetailMsg(carrierOrderId));
        }

    }

    //JPUSH 刷新实名认证
    private void refreshMyQualificationsActivity(Context context, boolean open) {
        if (open) {
            Intent intent = ReflectUtils.getIntent(context, "com.dordavex.mine.view.myqualifications.MyQualificationsActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ReflectUtils.startActivity(context, intent);
        } else {
            // Unlike the other helpers, arrival posts whatever ReflectUtils.getActivity returns
            // for the qualifications class name rather than a message object, so subscribers must
            // match on that value.
            RxBus.getInstanceBus().post(ReflectUtils.getActivity("com.dordavex.mine.view.myqualifications.MyQualificationsActivity"));
        }
    }

    // JPUSH 刷新资源
    private void refreshSourceDetailActivity(Context context, JSONObject json, boolean open) {
        String enquiryId = json.optString("demandEnquiryId", "-1");//询价单id
        String demandOrderId = json.optString("demandOrderId", "-1");//需求单id
        if (open) {
            Intent intent = ReflectUtils.getIntent(context, "com.renmenex.thor.sourcesupplymodule.view.SourceDetailActivity");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The source screen is opened with the enquiry id, whereas the dispatch helper opens
            // its screen with the demand order id.
            intent.putExtra("id", enquiryId);
            ReflectUtils.startActivity(context, intent);
        } else {
            RxBus.getInstanceBus().post(new SourceSupplyMsg(enquiryId));
            RxBus.getInstanceBus().post(new DispatchMsg(demandOrderId));
        }

    }
}
