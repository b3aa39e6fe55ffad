/*
 * Defines a Binder interface for reading a body in chunks across processes. A caller gets a
 * ParcelableBodyHandler from asInterface, which yields either the local Stub or a Proxy. The Proxy
 * marshals each call into a Parcel and sends it to the remote Stub's onTransact. Proxy and
 * onTransact must agree on the transaction codes and on the order in which values are written,
 * since a Parcel carries no field names.
 */
package app.channel.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ParcelableBodyHandler extends IInterface {
    
    /**
     * Passes buffer both ways over Binder, so bytes the implementation writes into its copy come
     * back into the caller's array along with the returned int.
     */
    public abstract int read(byte[] buffer) throws RemoteException;
    
    /**
     * Carried over the wire as an int, 1 for true and 0 for false.
     */
    public abstract boolean isReady() throws RemoteException;

    public static abstract class Stub extends Binder implements ParcelableBodyHandler {
        /**
         * Written as an interface token by each Proxy call and checked by enforceInterface before
         * onTransact runs either method, so both ends must use this exact string.
         */
        public static final String DESCRIPTOR = "anetwork.channel.aidl.ParcelableBodyHandler";
        public static final int TRANSACTION_isReady = 2;
        /**
         * Proxy.read and onTransact use the literal 1, and Proxy.isReady uses 2; these must stay
         * equal to these constants.
         */
        public static final int TRANSACTION_read = 1;

        public static class Proxy implements ParcelableBodyHandler {
            /**
             * The Binder of the remote Stub; every Proxy call is forwarded through its transact.
             */
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int read(byte[] buffer) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends a copy of the caller's buffer, which onTransact rebuilds with
                    // createByteArray.
                    data.writeByteArray(buffer);
                    // Flag 0 makes a two-way call that blocks until the reply Parcel is filled.
                    this.remote.transact(1, data, reply, 0);
                    // Rethrows an exception the remote side wrote in place of writeNoException,
                    // before any result is read.
                    reply.readException();
                    // Reads in the order onTransact wrote: the count first, then the array.
                    int readInt = reply.readInt();
                    // Copies the returned bytes into the caller's array in place, which is how
                    // changes made remotely reach the caller.
                    reply.readByteArray(buffer);
                    return readInt;
                } finally {
                    // Runs even when transact or readException throws, returning both Parcels to
                    // the pool.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isReady() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Any nonzero int counts as true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface finds
            // it when caller and Stub share a process.
            attachInterface(this, DESCRIPTOR);
        }

        public static ParcelableBodyHandler asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A same-process Binder yields the Stub itself with no marshalling; otherwise, or if
            // the local object has another type, calls go through a new Proxy.
            return (localInterface == null || !(localInterface instanceof ParcelableBodyHandler)) ? new Proxy(binder) : (ParcelableBodyHandler)localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    // The implementation gets a fresh array holding the caller's bytes; after read
                    // returns, the same array is written back so its changes travel in the reply.
                    byte[] buffer = data.createByteArray();
                    int read = read(buffer);
                    // Marks success ahead of the results; Proxy.readException consumes this marker
                    // first.
                    reply.writeNoException();
                    reply.writeInt(read);
                    reply.writeByteArray(buffer);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    boolean isReady = isReady();
                    reply.writeNoException();
                    reply.writeInt(isReady ? 1 : 0);
                    return true;
                // IBinder.INTERFACE_TRANSACTION: reply with the descriptor
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes other than 1, 2 and the interface query fall to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
