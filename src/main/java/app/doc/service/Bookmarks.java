/*
 * Lets another process work with a document's bookmarks over Android Binder: count them, fetch one
 * by index, test a name and add one over a Range. Stub is the service-side base. Its onTransact
 * unpacks each request Parcel, calls the abstract method the service implements and writes the
 * answer back. Proxy is the client-side twin: it packs the same arguments under the matching code
 * and sends them to the remote binder. Both sides must write and read each call's fields in the
 * same order, and Bookmarks come back as binders, not copies.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Bookmarks extends IInterface {

    public Bookmark add(String s, Range range) throws RemoteException;
    public int count() throws RemoteException;
    public boolean exists(String s) throws RemoteException;
    public Bookmark item(int i) throws RemoteException;

    public static abstract class Stub extends Binder implements Bookmarks {

        /**
         * Proxy writes this first in every request and enforceInterface checks it on receipt, so a
         * Parcel built for another interface is rejected; attachInterface and queryLocalInterface
         * also key on it.
         */
        public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.Bookmarks";
        /**
         * onTransact and Proxy use the literal numbers 1 to 4 rather than these fields, so a code
         * changed here must be changed there too.
         */
        public static final int TRANSACTION_add = 4;
        public static final int TRANSACTION_count = 1;
        public static final int TRANSACTION_exists = 3;
        public static final int TRANSACTION_item = 2;

        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface can find it through
            // queryLocalInterface when caller and service share a process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A binder owned by this process yields its own Stub, so calls
         * skip parceling. Any other binder is wrapped in a new Proxy.
         */
        public static Bookmarks asInterface(IBinder binder) {
            IInterface iinterface = null;
            if (binder == null) {
                return ((Bookmarks) (iinterface));
            }
            iinterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iinterface != null && (iinterface instanceof Bookmarks)) {
                return (Bookmarks) iinterface;
            } else {
                return new Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Codes not listed go to Binder's default handling; each listed case ends with break
            // and the method returns true to mark the call as handled.
            switch (code) {
                default:
                    return super.onTransact(code, data, reply, flags);

                // INTERFACE_TRANSACTION: answer with the descriptor
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    break;

                case 1:
                    // Each case checks the token Proxy wrote, then reads arguments in the order
                    // Proxy wrote them.
                    data.enforceInterface(DESCRIPTOR);
                    int count = count();
                    // The status must come before the result, because Proxy calls readException
                    // before reading the value.
                    reply.writeNoException();
                    reply.writeInt(count);
                    break;

                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    Bookmark bookmark = item(data.readInt());
                    reply.writeNoException();
                    IBinder ibinder = null;
                    // A null Bookmark is sent as a null binder, which asInterface on the client
                    // turns back into null.
                    if (bookmark != null)
                        ibinder = ((IInterface) (bookmark)).asBinder();
                    reply.writeStrongBinder(ibinder);
                    break;

                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    boolean flag = exists(data.readString());
                    reply.writeNoException();
                    // The boolean crosses as an int, 1 or 0; Proxy.exists treats any nonzero value
                    // as true.
                    int result = ((flag) ? 1 : 0);
                    reply.writeInt(result);
                    break;

                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    String s = data.readString();
                    // The Range arrives as a binder and is wrapped through
                    // Range.RangeStub.asInterface, so add works on the caller's object rather than
                    // a copy.
                    Range range = Range.RangeStub.asInterface(data
                            .readStrongBinder());
                    Bookmark bookmark1 = add(s, range);
                    reply.writeNoException();
                    IBinder ibinder1 = null;
                    if (bookmark1 != null)
                        ibinder1 = bookmark1.asBinder();
                    reply.writeStrongBinder(ibinder1);
                    break;
            }
            return true;
        }

        public static class Proxy implements Bookmarks {

            public IBinder remote;

            public Proxy(IBinder ibinder) {
                remote = ibinder;
            }

            @Override
            public Bookmark add(String s, Range range) throws RemoteException {
                // Both Parcels come from a pool; the finally block recycles them even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(s);
                    IBinder ibinder = null;
                    if (range != null)
                        ibinder = range.asBinder();
                    data.writeStrongBinder(ibinder);
                    // Flag 0 makes the call two-way, so transact waits until the service has
                    // filled reply.
                    remote.transact(4, data, reply, 0);
                    // Rethrows here any exception the service reported instead of
                    // writeNoException, before any result is read.
                    reply.readException();
                    Bookmark bookmark = Bookmark.BookmarkStub
                            .asInterface(reply.readStrongBinder());
                    return bookmark;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public int count() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    return i;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean exists(String s) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean flag = false;

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(s);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    flag = 0 != reply.readInt();

                    return flag;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Bookmark item(int i) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(i);
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    Bookmark bookmark = Bookmark.BookmarkStub
                            .asInterface(reply.readStrongBinder());
                    return bookmark;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }
}
