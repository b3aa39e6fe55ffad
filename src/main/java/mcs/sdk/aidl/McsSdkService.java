/*
 * Defines a Binder IPC interface with a single call that passes an optional Bundle to another
 * component. The stub side unpacks incoming transactions and calls its own sendBundle. The proxy
 * side packs the argument into a Parcel and sends it through the remote binder, falling back to a
 * process-wide default implementation when the transaction is not handled. Both sides encode the
 * Bundle as an int flag followed by its contents, so their order must match.
 */
package mcs.sdk.aidl;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface McsSdkService extends IInterface {

    void sendBundle(Bundle bundle) throws RemoteException;

    /**
     * Subclasses implement sendBundle. The constructor registers this object under DESCRIPTOR, so
     * queryLocalInterface finds it within the same process.
     */
    abstract class McsSdkServiceStub extends Binder implements McsSdkService {

        public static final String DESCRIPTOR = "com.mcs.aidl.IMcsSdkService";

        public static final int TRANSACTION_sendBundle = IBinder.FIRST_CALL_TRANSACTION;

        /**
         * The default implementation can be set only once and never to null. Later calls return
         * false and keep the first one.
         */
        public static boolean setDefaultImpl(McsSdkService impl) {
            if (McsSdkServiceProxy.sDefaultImpl == null && impl != null) {
                McsSdkServiceProxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public McsSdkServiceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns the local object when the binder lives in this process and matches the
         * interface, and otherwise wraps it in a proxy. A null binder gives null.
         */
        public static McsSdkService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterface != null && iInterface instanceof McsSdkService) {
                return (McsSdkService) iInterface;
            }
            return new McsSdkServiceProxy(binder);
        }

        public static McsSdkService getDefaultImpl() {
            return McsSdkServiceProxy.sDefaultImpl;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_sendBundle:{
                    data.enforceInterface(DESCRIPTOR);
                    Bundle arg0;
                    // Flag 1 means a Bundle follows and 0 means null, matching what the proxy
                    // writes.
                    if (0 != data.readInt()) {
                        arg0 = Bundle.CREATOR.createFromParcel(data);
                    } else {
                        arg0 = null;
                    }
                    this.sendBundle(arg0);
                    reply.writeNoException();
                    return true;
                }
                // Answers the interface query with the descriptor, so callers can check what the
                // binder implements.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class McsSdkServiceProxy implements McsSdkService {

            public IBinder mRemote;
            public static McsSdkService sDefaultImpl;

            public McsSdkServiceProxy(IBinder binder) {
                this.mRemote = binder;
            }

            @Override
            public void sendBundle(Bundle arg0) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(getInterfaceDescriptor());
                    if (null != arg0) {
                        data.writeInt(1);
                        arg0.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // If transact reports the code was not handled and a default implementation
                    // exists, the call goes to that implementation locally and no reply is read.
                    // Otherwise readException rethrows any exception written by the remote side.
                    boolean result = this.mRemote.transact(McsSdkServiceStub.TRANSACTION_sendBundle, data, reply, 0);
                    if (!result && null != McsSdkServiceStub.getDefaultImpl()) {
                        McsSdkServiceStub.getDefaultImpl().sendBundle(arg0);
                        return;
                    }
                    reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including the early return.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * No-op implementation: sendBundle ignores its argument, and asBinder returns null.
     */
    class EmptyMcsSdkService implements McsSdkService{
        @Override
        public void sendBundle(Bundle bundle) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }

}
