/*
 * Opens this app's details page in system settings, where the user can turn on permissions by
 * hand.
 */
package com.dordavex.basemodule.utils.kotlin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 打开本应用的系统设置页（权限被拒后让用户手动开启）
 */
fun Activity.gotoAppSetting() {
    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
    // The package URI selects which app's page is opened.
    intent.data = Uri.fromParts("package", packageName, null)
    startActivity(intent)
}
