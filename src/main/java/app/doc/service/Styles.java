/*
 * Exposes a read-only, index-based collection of styles over Binder: a count and a lookup by
 * index, each with its own transaction code. StylesStub.asInterface returns the local object for
 * an in-process binder, or wraps a remote one in StylesProxy. The proxy writes the token and
 * arguments, calls transact and reads the reply, and StylesStub.onTransact decodes the same layout
 * and calls the subclass's getCount or getItem.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface Styles extends IInterface {
    int getCount() throws RemoteException;

    Style getItem(int i) throws RemoteException;

    public static abstract class StylesStub extends Binder implements Styles {
        public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.Styles";
        /**
         * The proxy and onTransact both use the literal values 1 and 2 for these codes, so the
         * constants and the literals must stay equal.
         */
        public static final int TRANSACTION_getCount = 1;
        public static final int TRANSACTION_getItem = 2;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public StylesStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static Styles asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("cn.wps.moffice.service.doc.Styles");
            if (iin != null && (iin instanceof Styles)) {
                return (Styles) iin;
            }
            return new StylesProxy(obj);
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Holds the binder for getItem's reply; a null Style becomes a null binder.
            IBinder _result;
            switch (code) {
                case 1:
                    // Both numbered cases check the token first, so a parcel built for another
                    // interface is rejected before any argument is read.
                    data.enforceInterface(DESCRIPTOR);
                    int _result2 = getCount();
                    reply.writeNoException();
                    reply.writeInt(_result2);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // The index is the single int the proxy wrote after the token, passed to
                    // getItem unchanged with no range check here.
                    Style _result3 = getItem(data.readInt());
                    reply.writeNoException();
                    if (_result3 != null) {
                        _result = _result3.asBinder();
                    } else {
                        _result = null;
                    }
                    reply.writeStrongBinder(_result);
                    return true;
                // Descriptor query: only DESCRIPTOR is written, without enforceInterface.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side: each call blocks on transact with flags 0 until the stub replies, and it
         * recycles both parcels in finally.
         */
        public static class StylesProxy implements Styles {
            public IBinder mRemote;

            public StylesProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return StylesStub.DESCRIPTOR;
            }

            @Override // app.doc.service.Styles
            public int getCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StylesStub.DESCRIPTOR);
                    this.mRemote.transact(1, _data, _reply, 0);
                    _reply.readException();
                    // readException runs first and rethrows any failure the stub recorded; only
                    // after it succeeds is the int count read.
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // app.doc.service.Styles
            public Style getItem(int Index) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(StylesStub.DESCRIPTOR);
                    _data.writeInt(Index);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                    // The returned binder is wrapped through Style's own stub, so the caller gets
                    // either a local Style or a proxy for the remote one.
                    return Style.StyleStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
