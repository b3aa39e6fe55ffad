/*
 * Implements the Binder Stub and Proxy pair for an interface with no methods. asInterface yields
 * the registered local Stub or a Proxy around a remote IBinder, and the Stub handles nothing but
 * the descriptor query.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GlowFormatService extends IInterface {
    public static abstract class Stub extends Binder implements GlowFormatService {
        /**
         * Serves as the registration key and as the answer to the interface query, so both
         * processes need the same value.
         */
        public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.GlowFormat";

        public static class Proxy implements GlowFormatService {
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            /**
             * Reads the constant; no transaction is sent.
             */
            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }
        }

        public Stub() {
            // Registers this Stub so queryLocalInterface can return it for DESCRIPTOR in-process.
            attachInterface(this, DESCRIPTOR);
        }

        public static GlowFormatService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // Returns the local object only when it implements this interface; otherwise it builds
            // a Proxy.
            return (localInterface == null || !(localInterface instanceof GlowFormatService)) ? new Proxy(binder) : (GlowFormatService) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // IBinder.INTERFACE_TRANSACTION: reply with the descriptor
            if (code != IBinder.INTERFACE_TRANSACTION) {
                // Binder's default handling covers every other code, as none are defined here.
                return super.onTransact(code, data, reply, flags);
            }
            reply.writeString(DESCRIPTOR);
            return true;
        }
    }
}
