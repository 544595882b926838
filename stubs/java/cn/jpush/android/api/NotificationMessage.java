/*
 * Stand-in for JPush's NotificationMessage (cn.jpush:jpush, not served; see README, "Stand-ins").
 * Only what the app reads: the notification's extras, a JSON text.
 */
package cn.jpush.android.api;

public class NotificationMessage {

    public String notificationExtras;
}
