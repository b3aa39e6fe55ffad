/*
 * Exposes a collection of table cells as a Binder interface, using the same proxy and stub scheme
 * as TableCell. A caller reads the count, fetches a cell by index or gets a Shading object. Each
 * call is packed into a Parcel under a numbered code, and the stub unpacks it in the same order.
 * getCell returns a binder that the proxy wraps with TableCell's own asInterface, so the resulting
 * cells can then be navigated through that interface.
 */
package app.doc.format;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import service.Shading;

public interface TableCells extends IInterface {
    Shading getDocument() throws RemoteException;

    int getCount() throws RemoteException;

    TableCell getCell(int i) throws RemoteException;

    /**
     * Implementations extend this stub and supply getCount, getCell and getDocument. onTransact
     * maps each incoming code to one of them.
     */
    public static abstract class TableCellsStub extends Binder implements TableCells {
        /**
         * Written as the token by the proxy and checked by enforceInterface. It differs from
         * TableCell's descriptor, so a cell binder cannot answer these calls.
         */
        public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.table.Cells";
        /**
         * The proxy uses the literals 1, 2 and 3, and onTransact uses the same case labels, so
         * these three values must move together.
         */
        public static final int TRANSACTION_getCell = 2;
        public static final int TRANSACTION_getCount = 1;
        public static final int TRANSACTION_getDocument = 3;

        /**
         * Each proxy method obtains two pooled parcels, sends a blocking transaction and recycles
         * both parcels in finally, even when the call throws.
         */
        public static class TableCellsProxy implements TableCells {
            public IBinder mRemote;

            public TableCellsProxy(IBinder obj) {
                this.mRemote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return TableCellsStub.DESCRIPTOR;
            }

            @Override
            public int getCount() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellsStub.DESCRIPTOR);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    int _result = reply.readInt();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public TableCell getCell(int index) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellsStub.DESCRIPTOR);
                    // The index is written after the token and read back by the stub with readInt.
                    // Any bounds rule, and what happens for a negative index, is left to the
                    // implementation.
                    data.writeInt(index);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    // The returned binder is wrapped by TableCell's stub. A null binder gives
                    // null, and a binder from this process gives the local cell.
                    TableCell _result = TableCell.TableCellStub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Shading getDocument() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellsStub.DESCRIPTOR);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    Shading _result = Shading.ShadingStub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public TableCellsStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. A local TableCells registered under this descriptor is
         * returned as is. Anything else gets a proxy.
         */
        public static TableCells asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof TableCells)) {
                return new TableCellsProxy(obj);
            }
            return (TableCells) iin;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IBinder iBinder = null;
            int _result;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    _result = getCount();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    // The index is read straight from the parcel and passed unchecked. A null cell
                    // is sent back as a null binder.
                    TableCell _result2 = getCell(data.readInt());
                    reply.writeNoException();
                    if (_result2 != null) {
                        iBinder = _result2.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    Shading _result3 = getDocument();
                    reply.writeNoException();
                    if (_result3 != null) {
                        iBinder = _result3.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                // Interface queries get only the descriptor string. Other unknown codes fall
                // through to Binder's default handling.
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
