package hf.iOffice;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Robolectric gives the app process id 0, so the app's debugger checks (SecurityGuard, started by every test's
 * application, and the login screen's) found no /proc/0/status: each guard thread printed that failure every 300 ms
 * for the rest of the run, and the output of the threads the tests had piled up slowed the late tests past their
 * waits. With this shadow (robolectric.properties) the app has the JVM's own process id, and the checks read this
 * process's real status.
 */
@Implements(Process.class)
public class RealProcessIdShadow extends ShadowProcess {
    @Implementation
    protected static int myPid() {
        return (int) ProcessHandle.current().pid();
    }
}
