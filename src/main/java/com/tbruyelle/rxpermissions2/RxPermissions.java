/*
 * In-project copy of com.tbruyelle.rxpermissions2 (RxPermissions 0.10.x, Apache License 2.0), which Maven Central
 * does not serve: only the members this app calls (the constructors, request, requestEachCombined).
 */
package com.tbruyelle.rxpermissions2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions through one headless RxPermissionsFragment per FragmentManager,
 * which is found or added under TAG, and turns the system's answers into Observables.
 */
public class RxPermissions {

    /**
     * getFragment looks up an existing fragment by this tag, so a second RxPermissions on the same
     * manager reuses that fragment and its pending subjects.
     */
    private static final String TAG = RxPermissions.class.getSimpleName();

    private final RxPermissionsFragment mFragment;

    // the headless fragment is added here, on the main thread: callers may subscribe on another thread
    public RxPermissions(@NonNull FragmentActivity activity) {
        mFragment = getFragment(activity.getSupportFragmentManager());
    }

    public RxPermissions(@NonNull Fragment fragment) {
        mFragment = getFragment(fragment.getChildFragmentManager());
    }

    private static RxPermissionsFragment getFragment(FragmentManager fragmentManager) {
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            // commitNow adds the fragment at once, so a later lookup on the same manager finds it
            // and it can send a request right away.
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * true when every permission is granted
     */
    public Observable<Boolean> request(final String... permissions) {
        // Reduces the combined Permission to its granted flag, which is true only when every
        // requested permission is granted.
        return requestEachCombined(permissions).map(new Function<Permission, Boolean>() {
            @Override
            public Boolean apply(Permission permission) {
                return permission.granted;
            }
        });
    }

    /**
     * One Permission for all of them, once the user has answered
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        // defer runs requestImplementation at subscription time, not here. buffer collects one
        // Permission per requested name, and the Permission(List) constructor folds them into one.
        // For example, camera granted and storage denied with rationale give one Permission with
        // granted false and rationale true. At least one name is needed, since buffer rejects a
        // count of zero.
        return Observable.defer(() -> requestImplementation(permissions))
                .buffer(permissions.length)
                .map(Permission::new);
    }

    /**
     * Builds one Observable per name, in the order given. Granted or policy-revoked names are
     * answered at once. Any other name waits on a subject in the fragment, reusing a subject that
     * an earlier, still pending request created. Only names without a subject are sent to the
     * system, all in one call.
     */
    private Observable<Permission> requestImplementation(String... permissions) {
        RxPermissionsFragment fragment = mFragment;
        List<Observable<Permission>> list = new ArrayList<>(permissions.length);
        List<String> unrequested = new ArrayList<>();
        for (String permission : permissions) {
            if (fragment.isGranted(permission)) {
                list.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            if (fragment.isRevoked(permission)) {
                // A name revoked by policy is reported as denied at once and is never asked for.
                list.add(Observable.just(new Permission(permission, false, false)));
                continue;
            }
            PublishSubject<Permission> subject = fragment.getSubjectByPermission(permission);
            if (subject == null) {
                unrequested.add(permission);
                subject = PublishSubject.create();
                fragment.setSubjectForPermission(permission, subject);
            }
            list.add(subject);
        }
        if (!unrequested.isEmpty()) {
            fragment.requestPermissions(unrequested.toArray(new String[0]));
        }
        // concat subscribes to each Observable in turn, so answers come out in the order the names
        // were given even when the system answers them together. Each subject emits once and then
        // completes, which lets concat move on.
        return Observable.concat(Observable.fromIterable(list));
    }
}
