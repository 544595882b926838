/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions 0.10, Apache-2.0), which no registry here
 * serves (see README, "Stand-ins"). The members the app calls: request and requestEachCombined. A permission already
 * granted answers at once; the others are asked of the system through a headless fragment of the activity.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity mActivity;
    private final FragmentManager mFragmentManager;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
        mFragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        mActivity = fragment.requireActivity();
        mFragmentManager = fragment.getChildFragmentManager();
    }

    /** true once every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEachCombined(permissions).map(permission -> permission.granted);
    }

    /** One Permission for all: granted if all are. */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return requestEach(permissions).buffer(permissions.length).map(Permission::new);
    }

    private Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> unrequested = new ArrayList<>();
            RxPermissionsFragment fragment = null;
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED) {
                    answers.add(Observable.just(new Permission(permission, true, false)));
                    continue;
                }
                if (fragment == null) {
                    fragment = fragment();
                }
                answers.add(fragment.subjectFor(permission));
                unrequested.add(permission);
            }
            if (!unrequested.isEmpty()) {
                fragment.requestPermissions(unrequested.toArray(new String[0]));
            }
            return Observable.concat(answers);
        });
    }

    private RxPermissionsFragment fragment() {
        RxPermissionsFragment fragment = (RxPermissionsFragment) mFragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            mFragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
