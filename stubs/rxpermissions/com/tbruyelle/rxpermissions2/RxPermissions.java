/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions 2), written for this project from
 * the way the app calls it (no registry here serves RxPermissions). It asks the platform: the permission
 * state through ContextCompat.checkSelfPermission, and requestPermissions through a headless fragment
 * (RxPermissionsFragment) added to the activity or fragment, whose onRequestPermissionsResult answers. The
 * app hands it its activities typed as Activity; they are all FragmentActivity subclasses (AppCompatActivity).
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class RxPermissions {
    static final String TAG = RxPermissions.class.getSimpleName();

    private final FragmentManager fragmentManager;

    public RxPermissions(Activity activity) {
        this((FragmentActivity) activity);
    }

    public RxPermissions(FragmentActivity activity) {
        fragmentManager = activity.getSupportFragmentManager();
    }

    public RxPermissions(Fragment fragment) {
        fragmentManager = fragment.getChildFragmentManager();
    }

    public boolean isGranted(String permission) {
        return getFragment().isGranted(permission);
    }

    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).buffer(permissions.length).map(new Function<List<Permission>, Boolean>() {
            @Override
            public Boolean apply(List<Permission> results) {
                for (Permission permission : results) {
                    if (!permission.granted) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                return getFragment().request(permissions);
            }
        });
    }

    RxPermissionsFragment getFragment() {
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
