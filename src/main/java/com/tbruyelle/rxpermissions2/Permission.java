// In-project copy of the RxPermissions library's API (com.github.tbruyelle:rxpermissions, Apache-2.0), which no
// served registry carries for androidx; written from the calls the app makes.
package com.tbruyelle.rxpermissions2;

import java.util.List;

public class Permission {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }

    /**
     * 合并多个权限的结果：全部授予才算授予
     */
    static Permission combine(List<Permission> permissions) {
        StringBuilder names = new StringBuilder();
        boolean granted = true;
        boolean rationale = false;
        for (Permission p : permissions) {
            names.append(names.length() == 0 ? "" : ", ").append(p.name);
            granted &= p.granted;
            rationale |= p.shouldShowRequestPermissionRationale;
        }
        return new Permission(names.toString(), granted, rationale);
    }
}
