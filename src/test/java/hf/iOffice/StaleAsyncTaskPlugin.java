package hf.iOffice;

import android.os.AsyncTask;
import android.os.Handler;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * A test may end with the app's AsyncTasks (SOAP calls) still running; they end against its stopped server and post
 * their results to the main looper after Robolectric has reset it, and the next test's set-up delivered them: their
 * failure toasts, shown before that test's application existed, crashed Robolectric's ShadowToast. Before each test
 * sets up its application (a Robolectric plug-in, META-INF/services), the earlier tests' tasks end and what they
 * posted is dropped.
 */
public class StaleAsyncTaskPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 15000;
        try {
            while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            Field mainHandler = AsyncTask.class.getDeclaredField("sHandler");
            mainHandler.setAccessible(true);
            if (mainHandler.get(null) != null) {
                ((Handler) mainHandler.get(null)).removeCallbacksAndMessages(null);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }
}
