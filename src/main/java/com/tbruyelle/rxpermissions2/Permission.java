/*
 * In-project copy of com.tbruyelle.rxpermissions2 (RxPermissions 0.10.x, Apache License 2.0), which Maven Central
 * does not serve: only the members this app calls.
 */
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
     * Several permissions as one: granted if all are, rationale if any needs one
     */
    Permission(List<Permission> permissions) {
        StringBuilder names = new StringBuilder();
        boolean allGranted = true;
        boolean anyRationale = false;
        for (Permission p : permissions) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(p.name);
            allGranted &= p.granted;
            anyRationale |= p.shouldShowRequestPermissionRationale;
        }
        name = names.toString();
        granted = allGranted;
        shouldShowRequestPermissionRationale = anyRationale;
    }

    @Override
    public String toString() {
        return "Permission{name='" + name + "', granted=" + granted
                + ", shouldShowRequestPermissionRationale=" + shouldShowRequestPermissionRationale + '}';
    }
}
