/*
 * Stand-in for JPush's CmdMessage (cn.jpush:jpush, not served; see README, "Stand-ins").
 * The app only logs it, it reads no member.
 */
package cn.jpush.android.api;

public class CmdMessage {
}
