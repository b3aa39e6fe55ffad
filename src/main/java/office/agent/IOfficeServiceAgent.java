/*
 * Binder interface to the agent service. Stub is the receiving side: it unpacks transactions and
 * calls fetchInfo or verifyPackage. Proxy is the calling side: it packs arguments into a Parcel,
 * sends them with transact and reads the reply. Both sides must agree on DESCRIPTOR and the two
 * transaction codes, or the peer rejects or misreads the call.
 */
package office.agent;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 向第三方建立连接的接口
 */
public interface IOfficeServiceAgent extends IInterface {
    /**
     * Callers pass arrays whose length the remote side sees and whose contents are replaced with
     * the reply.
     */
    int fetchInfo(String[] data, int[] flags) throws RemoteException;

    boolean verifyPackage(String thirdPackage, String checkPackage) throws RemoteException;

    public static abstract class Stub extends Binder implements IOfficeServiceAgent {
        public static final String DESCRIPTOR = "cn.wps.moffice.agent.OfficeServiceAgent";

        /**
         * These codes must equal the agent's own: fetchInfo is FIRST_CALL_TRANSACTION and
         * verifyPackage is the next one.
         */
        public static final int TRANSACTION_fetchInfo = IBinder.FIRST_CALL_TRANSACTION + 0;
        public static final int TRANSACTION_verifyPackage = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface finds it when caller
            // and service share a process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IOfficeServiceAgent asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from the same process returns the implementation directly. Any other binder
            // is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IOfficeServiceAgent) {
                return (IOfficeServiceAgent) iin;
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
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answering with the descriptor lets the framework check which interface this
                    // binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_fetchInfo: {
                    // enforceInterface throws a SecurityException when the caller wrote a
                    // different descriptor token.
                    data.enforceInterface(DESCRIPTOR);
                    int count = data.readInt();
                    String[] info = null;
                    // The caller sends only the array length, or -1 for null, and the array is
                    // allocated empty here for the implementation to fill. Example: a length of 1
                    // gives new String[1].
                    if (count >= 0) {
                        info = new String[count];
                    }
                    int[] flag = data.createIntArray();
                    int result = fetchInfo(info, flag);
                    reply.writeNoException();
                    reply.writeInt(result);
                    // Writing the array and flags back lets Proxy copy them into the caller's
                    // arrays.
                    reply.writeStringArray(info);
                    reply.writeIntArray(flag);
                    return true;
                }
                case TRANSACTION_verifyPackage: {
                    data.enforceInterface(DESCRIPTOR);
                    String arg0 = data.readString();
                    String arg1 = data.readString();
                    boolean result = verifyPackage(arg0, arg1);
                    reply.writeNoException();
                    // Booleans travel as an int: 1 for true, 0 for false.
                    reply.writeInt((result ? 1 : 0));
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IOfficeServiceAgent {
            public IBinder remote;

            public Proxy(IBinder obj) {
                remote = obj;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int fetchInfo(String[] data, int[] flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (data == null) {
                        _data.writeInt(-1);
                    } else {
                        _data.writeInt(data.length);
                    }
                    _data.writeIntArray(flags);
                    remote.transact(Stub.TRANSACTION_fetchInfo, _data, _reply, 0);
                    _reply.readException();
                    _result = _reply.readInt();
                    // These reads copy into the caller's existing arrays, so their lengths must
                    // match what the service wrote back; fetchAgentInfo passes one-element arrays.
                    _reply.readStringArray(data);
                    _reply.readIntArray(flags);
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact
                    // throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public boolean verifyPackage(String thirdPackage, String checkPackage)
                    throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(thirdPackage);
                    _data.writeString(checkPackage);
                    remote.transact(Stub.TRANSACTION_verifyPackage, _data, _reply, 0);
                    _reply.readException();
                    // Any nonzero int reads as true.
                    _result = (_reply.readInt() != 0);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
    }
}
