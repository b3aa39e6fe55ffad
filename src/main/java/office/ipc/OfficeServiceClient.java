/*
 * Defines a binder interface through which a caller fetches two further services, one typed
 * Shading and one SecondaryService. Stub answers each transaction by calling its own
 * implementation and writing the returned object's binder into the reply. Proxy reads that binder
 * back and wraps it with the matching stub's asInterface. Both sides must use the same descriptor
 * and transaction codes.
 */
package office.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OfficeServiceClient extends IInterface {

    public abstract Shading getPrimaryService() throws RemoteException;

    public abstract SecondaryService getSecondaryService() throws RemoteException;

    public static abstract class Stub extends Binder implements OfficeServiceClient {
        public static final String DESCRIPTOR = "cn.wps.moffice.client.OfficeServiceClient";

        public static final int TRANSACTION_getPrimaryService = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * These codes must stay in step between Proxy and any remote Stub; the second is one above
         * the first.
         */
        public static final int TRANSACTION_getSecondaryService = IBinder.FIRST_CALL_TRANSACTION + 1;

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an OfficeServiceClient interface,
         * generating a proxy if needed.
         */
        public static OfficeServiceClient asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // Same-process callers get the implementation itself, while others get a Proxy that
            // parcels each call.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof OfficeServiceClient))) {
                return ((OfficeServiceClient)iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Both getters return IInterface subtypes, so one variable serves either case.
            IInterface result;
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_getPrimaryService:
                data.enforceInterface(DESCRIPTOR);
                result = getPrimaryService();
                reply.writeNoException();
                // A null service is sent as a null binder rather than calling asBinder on null.
                reply.writeStrongBinder((result != null) ? result.asBinder() : null);
                return true;
            case TRANSACTION_getSecondaryService:
                data.enforceInterface(DESCRIPTOR);
                result = getSecondaryService();
                reply.writeNoException();
                reply.writeStrongBinder((result != null) ? result.asBinder() : null);
                return true;
            }
            // Codes that neither case handles fall through to Binder's default onTransact.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements OfficeServiceClient {
            public IBinder remote;

            public Proxy(IBinder reomte) {
                this.remote = reomte;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public Shading getPrimaryService() throws RemoteException {
                Shading result = null;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking call that waits until the remote side has
                    // written its reply.
                    remote.transact(TRANSACTION_getPrimaryService, data, reply, 0);
                    reply.readException();
                    // The binder read here is the one Stub wrote with writeStrongBinder, wrapped
                    // again as a Shading.
                    result = Shading.ShadingStub.asInterface(reply.readStrongBinder());
                } finally {
                    // Parcels are recycled in finally so they return to the pool even if the call
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public SecondaryService getSecondaryService() throws RemoteException {
                SecondaryService result = null;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getSecondaryService, data, reply, 0);
                    reply.readException();
                    // Same pattern as getPrimaryService, but the binder is wrapped through
                    // SecondaryService.Stub.
                    result = SecondaryService.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
