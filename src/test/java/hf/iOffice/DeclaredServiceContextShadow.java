package hf.iOffice;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Robolectric answers every bindService with a connection (no component, no binder), even for a service that the
 * manifest does not declare; the push SDK's services are not in this app's manifest, and its connection, given
 * nulls, crashed or unbound itself in a loop on the main thread of whichever test was running. As on a device, a
 * service that the manifest does not declare is not bound (with this shadow, robolectric.properties).
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class DeclaredServiceContextShadow extends ShadowContextImpl {
    @RealObject
    private Context context;

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection connection, int flags) {
        return context.getPackageManager().resolveService(service, 0) != null && super.bindService(service, connection, flags);
    }
}
