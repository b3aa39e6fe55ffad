/*
 * Part of the stand-in for RxPermissions 2, written for this project: the headless fragment through which
 * RxPermissions asks the platform for permissions (Fragment.requestPermissions) and receives the answer
 * (onRequestPermissionsResult). A permission asked for while an earlier request for it is still open waits
 * for that request's answer.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissionsFragment extends Fragment {
    static final int PERMISSIONS_REQUEST_CODE = 42;

    private final Map<String, PublishSubject<Permission>> pending = new HashMap<String, PublishSubject<Permission>>();

    public RxPermissionsFragment() {
    }

    boolean isGranted(String permission) {
        return Build.VERSION.SDK_INT < 23
                || ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    Observable<Permission> request(String[] permissions) {
        List<Observable<Permission>> results = new ArrayList<Observable<Permission>>();
        List<String> toRequest = new ArrayList<String>();
        for (String permission : permissions) {
            if (isGranted(permission)) {
                results.add(Observable.just(new Permission(permission, true, false)));
                continue;
            }
            // Unlike RxPermissions, which answers at once with a denial (and no rationale) for a
            // permission revoked by policy, this stub sends every permission not yet granted to
            // the platform request.
            PublishSubject<Permission> subject = pending.get(permission);
            if (subject == null) {
                subject = PublishSubject.create();
                pending.put(permission, subject);
                toRequest.add(permission);
            }
            results.add(subject);
        }
        if (!toRequest.isEmpty()) {
            requestPermissions(toRequest.toArray(new String[0]), PERMISSIONS_REQUEST_CODE);
        }
        return Observable.merge(results);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            PublishSubject<Permission> subject = pending.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, !granted && shouldShowRequestPermissionRationale(permissions[i])));
            subject.onComplete();
        }
    }
}
