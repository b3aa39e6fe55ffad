/*
 * Stand-in for rx_activity_result2.RxActivityResult (RxActivityResult 2), written for this project from the
 * way the app calls it (no registry here serves RxActivityResult). on(activity|fragment).startIntent(intent)
 * starts HolderActivity, a transparent activity that calls startActivityForResult with the intent and hands
 * the answer from its onActivityResult to the Observable. register(application) follows the activities'
 * life cycle, so that a result reaches the live instance of an activity that was re-created meanwhile.
 */
package rx_activity_result2;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class RxActivityResult {
    static final String EXTRA_INTENT = "rx_activity_result2.intent";
    static final String EXTRA_REQUEST_ID = "rx_activity_result2.request_id";
    static final Map<Integer, Pending> pending = new HashMap<Integer, Pending>();
    static int nextRequestId = 1;
    static Activity liveActivity;

    private RxActivityResult() {
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                track(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                track(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (liveActivity == activity) {
                    liveActivity = null;
                }
            }
        });
    }

    static void track(Activity activity) {
        if (!(activity instanceof HolderActivity)) {
            liveActivity = activity;
        }
    }

    public static <T extends Activity> Builder<T> on(T activity) {
        return new Builder<T>(activity, activity);
    }

    public static <T extends Fragment> Builder<T> on(T fragment) {
        return new Builder<T>(fragment, null);
    }

    static synchronized int add(Pending request) {
        int id = nextRequestId++;
        pending.put(id, request);
        return id;
    }

    static synchronized Pending remove(int id) {
        return pending.remove(id);
    }

    public static class Builder<T> {
        final T ui;
        final Activity activity;

        Builder(T ui, Activity activity) {
            this.ui = ui;
            this.activity = activity;
        }

        public Observable<Result<T>> startIntent(final Intent intent) {
            // Unlike RxActivityResult, whose startIntent starts the holder activity at once and
            // returns a subject, this stub starts it only when the Observable is subscribed, and
            // again for each new subscription.
            return Observable.create(new ObservableOnSubscribe<Result<T>>() {
                @Override
                public void subscribe(ObservableEmitter<Result<T>> emitter) {
                    Activity host = activity != null ? activity : ((Fragment) ui).requireActivity();
                    int id = add(new Pending<T>(ui, emitter));
                    host.startActivity(new Intent(host, HolderActivity.class)
                            .putExtra(EXTRA_INTENT, intent)
                            .putExtra(EXTRA_REQUEST_ID, id));
                }
            });
        }
    }

    static class Pending<T> {
        final T ui;
        final ObservableEmitter<Result<T>> emitter;

        Pending(T ui, ObservableEmitter<Result<T>> emitter) {
            this.ui = ui;
            this.emitter = emitter;
        }

        @SuppressWarnings("unchecked")
        void deliver(int resultCode, Intent data) {
            T target = ui;
            if (ui instanceof Activity && ((Activity) ui).isDestroyed() && liveActivity != null
                    && liveActivity.getClass() == ui.getClass()) {
                target = (T) liveActivity;
            }
            emitter.onNext(new Result<T>(target, resultCode, data));
            emitter.onComplete();
        }

        void fail(Throwable error) {
            emitter.onError(error);
        }
    }
}
