/*
 * Defines a binder interface for sending bytes to a stream in another process, where write and
 * close each return an int status. Stub turns incoming transactions into calls on its own
 * implementation, and Proxy turns calls into transactions on a remote binder. Both sides must
 * agree on the descriptor, the transaction codes and the order in which arguments are parceled.
 */
package office.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OfficeOutputStream extends IInterface {

    public abstract int write(byte[] bytes, int offset, int length) throws RemoteException;

    public abstract int close() throws RemoteException;

    public static abstract class Stub extends Binder implements OfficeOutputStream {
        public static final String DESCRIPTOR = "cn.wps.moffice.client.OfficeOutputStream";

        /**
         * Codes start at FIRST_CALL_TRANSACTION, the lowest value free for user calls, and must
         * match on both sides.
         */
        public static final int TRANSACTION_write = IBinder.FIRST_CALL_TRANSACTION;
        public static final int TRANSACTION_close = IBinder.FIRST_CALL_TRANSACTION + 1;

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering the descriptor lets queryLocalInterface hand this object to callers in
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an OfficeOutputStream interface,
         * generating a proxy if needed.
         */
        public static OfficeOutputStream asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local interface means the binder lives in this process, so it is used directly
            // with no parceling; otherwise calls go through a new Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof OfficeOutputStream))) {
                return ((OfficeOutputStream)iin);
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
            int result;
            switch (code) {
            case INTERFACE_TRANSACTION:
                reply.writeString(DESCRIPTOR);
                return true;
            case TRANSACTION_write:
                // enforceInterface checks the token Proxy wrote first and throws on a different
                // descriptor. Java evaluates arguments left to right, so the array, offset and
                // length are read in the order Proxy wrote them.
                data.enforceInterface(DESCRIPTOR);
                result = this.write(data.createByteArray(), data.readInt(), data.readInt());
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            case TRANSACTION_close:
                data.enforceInterface(DESCRIPTOR);
                result = close();
                reply.writeNoException();
                reply.writeInt(result);
                return true;
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements OfficeOutputStream {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int write(byte[] bytes, int offset, int length) throws RemoteException {
                int result = 0;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The whole array is parceled whatever offset and length are; the receiver
                    // applies both to its own copy.
                    data.writeByteArray(bytes);
                    data.writeInt(offset);
                    data.writeInt(length);
                    remote.transact(TRANSACTION_write, data, reply, 0);
                    // Rethrows an exception the remote side wrote in place of writeNoException,
                    // before the result is read.
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public int close() throws RemoteException {
                int result = 0;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_close, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
