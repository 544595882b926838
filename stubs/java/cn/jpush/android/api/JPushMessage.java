/*
 * Stand-in for JPush's JPushMessage (cn.jpush:jpush, not served; see README, "Stand-ins").
 * The app only hands it to the base class, it reads no member.
 */
package cn.jpush.android.api;

public class JPushMessage {
}
