/*
 * Subclasses the push library's common service without adding any behaviour.
 */
package com.dordavex.mainmodule.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
