/*
 * Stand-in for JPush's CustomMessage (cn.jpush:jpush, not served; see README, "Stand-ins").
 * The app only passes it on, it reads no member.
 */
package cn.jpush.android.api;

public class CustomMessage {
}
