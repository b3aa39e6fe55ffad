/*
 * Exposes table cells as a Binder interface that can be called across processes. A caller gets
 * either the local object itself or a proxy that packs each call into a Parcel. The proxy writes
 * the interface token and any argument, sends a numbered transaction, rethrows any remote
 * exception and then reads the result. The stub's onTransact reads the same code, checks the
 * token, calls the real implementation and writes the result back in the same order. Object
 * results cross as binders and are rewrapped by the matching stub's asInterface, so navigating
 * from cell to cell yields further proxies. Proxy and stub must agree on every code and on the
 * order of values in each parcel.
 */
package app.doc.format;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import service.Range;
import service.Shading;

/**
 * Every method may throw RemoteException when the call crosses a process boundary and fails on the
 * far side. Declaration order here has no link to the transaction numbers; those are fixed in the
 * stub.
 */
public interface TableCell extends IInterface {
    int getColumnSpan() throws RemoteException;

    boolean isMerged() throws RemoteException;

    boolean isLocked() throws RemoteException;

    /**
     * The four navigation methods can return null. The stub then writes a null binder, and the
     * proxy's asInterface turns that null binder back into null.
     */
    TableCell getNextCell() throws RemoteException;

    TableCell getPrevCell() throws RemoteException;

    TableCell getBelowCell() throws RemoteException;

    TableCell getAboveCell() throws RemoteException;

    void refresh() throws RemoteException;

    float getHeight() throws RemoteException;

    /**
     * The value crosses the boundary as one float. The stub passes it on unchanged, so any unit or
     * range rule is left to the implementation.
     */
    void setHeight(float pt) throws RemoteException;

    void setWidth(float pt) throws RemoteException;

    float getWidth() throws RemoteException;

    Range getRange() throws RemoteException;

    Row getBorders() throws RemoteException;

    TableColumn getShading() throws RemoteException;

    int getIndex() throws RemoteException;

    Table2 getTable() throws RemoteException;

    DocumentPart getFormat() throws RemoteException;

    /**
     * The boolean travels as an int: true is sent as 1 and false as 0. The boolean result comes
     * back the same way.
     */
    boolean applyFlag(boolean value) throws RemoteException;

    float scaleHeight(float value) throws RemoteException;

    float scaleWidth(float value) throws RemoteException;

    Shading getDocument() throws RemoteException;

    boolean isVisible() throws RemoteException;

    /**
     * Implementations extend this class and supply the interface methods. The inherited Binder
     * dispatches incoming transactions to onTransact, which calls those methods.
     */
    public static abstract class TableCellStub extends Binder implements TableCell {
        /**
         * The proxy writes this token at the start of every request, and enforceInterface checks
         * it in each case of onTransact. It is also the answer to an interface query. Both sides
         * must hold the same string, or every call is rejected.
         */
        public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.table.Cell";
        /**
         * These constants record the code of each method. The proxy and onTransact use the same
         * numbers as literals, so changing a code means editing the constant, the proxy's transact
         * call and the matching case label together. The 23 codes run from 1 to 23 without
         * repeats.
         */
        public static final int TRANSACTION_applyFlag = 17;
        public static final int TRANSACTION_getAboveCell = 4;
        public static final int TRANSACTION_getBelowCell = 3;
        public static final int TRANSACTION_getBorders = 11;
        public static final int TRANSACTION_getColumnSpan = 12;
        public static final int TRANSACTION_getDocument = 23;
        public static final int TRANSACTION_getFormat = 16;
        public static final int TRANSACTION_getHeight = 7;
        public static final int TRANSACTION_getIndex = 14;
        public static final int TRANSACTION_getNextCell = 1;
        public static final int TRANSACTION_getPrevCell = 2;
        public static final int TRANSACTION_getRange = 10;
        public static final int TRANSACTION_getShading = 13;
        public static final int TRANSACTION_getTable = 15;
        public static final int TRANSACTION_getWidth = 9;
        public static final int TRANSACTION_isLocked = 22;
        public static final int TRANSACTION_isMerged = 19;
        public static final int TRANSACTION_isVisible = 20;
        public static final int TRANSACTION_refresh = 5;
        public static final int TRANSACTION_scaleHeight = 18;
        public static final int TRANSACTION_scaleWidth = 21;
        public static final int TRANSACTION_setHeight = 6;
        public static final int TRANSACTION_setWidth = 8;

        /**
         * Client-side implementation used when the binder lives in another process. Each method is
         * a blocking round trip through mRemote.
         */
        public static class TableCellProxy implements TableCell {
            /**
             * Binder of the remote stub; every call is sent through it. The object's identity on
             * the far side is whatever this binder refers to.
             */
            public IBinder mRemote;

            public TableCellProxy(IBinder obj) {
                this.mRemote = obj;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same token the proxy writes into each request. This lets a caller
             * confirm which interface the proxy speaks.
             */
            public String getInterfaceDescriptor() {
                return TableCellStub.DESCRIPTOR;
            }

            @Override
            public TableCell getNextCell() throws RemoteException {
                // Both parcels come from the platform pool and go back in the finally block. They
                // are released even when transact or readException throws, so an error leaks no
                // parcel.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    // Flags 0 make this a synchronous call: the thread blocks until the stub has
                    // written its reply.
                    this.mRemote.transact(1, data, reply, 0);
                    // The stub writes an exception header before any result. This call must
                    // therefore come first: it rethrows a remote exception, or skips the header so
                    // the next read lands on the result.
                    reply.readException();
                    // A null binder yields null. A binder from this process yields the local cell
                    // object. Any other binder yields a new proxy around it.
                    TableCell _result = TableCellStub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public TableCell getPrevCell() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    TableCell _result = TableCellStub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public TableCell getBelowCell() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    TableCell _result = TableCellStub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public TableCell getAboveCell() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    TableCell _result = TableCellStub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void refresh() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    // Nothing is returned, but the reply is still read for an exception, so a
                    // failure on the far side surfaces here rather than being lost.
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float getHeight() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    // The getter uses code 7 while setHeight uses 6. The codes follow no
                    // getter/setter pattern, so each must be checked against the stub's case
                    // labels.
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                    float _result = reply.readFloat();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setHeight(float pt) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    // The argument follows the token. The stub reads it with a single readFloat
                    // right after enforceInterface, so adding a parameter means writing and
                    // reading in the same order on both sides.
                    data.writeFloat(pt);
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float getWidth() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    this.mRemote.transact(9, data, reply, 0);
                    reply.readException();
                    float _result = reply.readFloat();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setWidth(float pt) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    data.writeFloat(pt);
                    this.mRemote.transact(8, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Range getRange() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    this.mRemote.transact(10, data, reply, 0);
                    reply.readException();
                    // The returned binder is wrapped by Range's own stub helper, not by this
                    // interface. A local Range therefore comes back as the object itself, and a
                    // remote one as a Range proxy.
                    Range _result = Range.RangeStub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Row getBorders() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    this.mRemote.transact(11, data, reply, 0);
                    reply.readException();
                    // The result is typed and wrapped as a Row through Row.RowStub.asInterface.
                    // Callers receive a Row, whatever the method name suggests.
                    Row _result = Row.RowStub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getColumnSpan() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    this.mRemote.transact(12, data, reply, 0);
                    reply.readException();
                    int _result = reply.readInt();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public TableColumn getShading() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    this.mRemote.transact(13, data, reply, 0);
                    reply.readException();
                    // The result is wrapped as a TableColumn through TableColumn.TableColumnStub.
                    // That wrapper must match the type the stub's getShading returns, or the
                    // caller gets a proxy speaking the wrong interface.
                    TableColumn _result = TableColumn.TableColumnStub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getIndex() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    this.mRemote.transact(14, data, reply, 0);
                    reply.readException();
                    int _result = reply.readInt();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public Table2 getTable() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    this.mRemote.transact(15, data, reply, 0);
                    reply.readException();
                    Table2 _result = Table2.Table2Stub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public DocumentPart getFormat() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    this.mRemote.transact(16, data, reply, 0);
                    reply.readException();
                    DocumentPart _result = DocumentPart.DocumentPartStub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean applyFlag(boolean all) throws RemoteException {
                // The result starts as true and only an int of exactly 0 turns it false. A reply
                // of 1 or 2 gives true; a reply of 0 gives false.
                boolean _result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    // The flag is encoded as 1 or 0 here. The stub decodes it as readInt() != 0,
                    // so any nonzero value would also count as true.
                    data.writeInt(all ? 1 : 0);
                    this.mRemote.transact(17, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    if (i == 0) {
                        _result = false;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float scaleHeight(float scale) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    data.writeFloat(scale);
                    this.mRemote.transact(18, data, reply, 0);
                    reply.readException();
                    float _result = reply.readFloat();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isMerged() throws RemoteException {
                // Same decoding as applyFlag: any nonzero int from the stub means true, and 0
                // means false.
                boolean _result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    this.mRemote.transact(19, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    if (i == 0) {
                        _result = false;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isVisible() throws RemoteException {
                // Any nonzero int means visible. The stub writes 1 or 0.
                boolean _result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    this.mRemote.transact(20, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    if (i == 0) {
                        _result = false;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public float scaleWidth(float scale) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    data.writeFloat(scale);
                    this.mRemote.transact(21, data, reply, 0);
                    reply.readException();
                    float _result = reply.readFloat();
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isLocked() throws RemoteException {
                // Any nonzero reply means locked; 0 means not locked.
                boolean _result = true;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    this.mRemote.transact(22, data, reply, 0);
                    reply.readException();
                    int i = reply.readInt();
                    if (i == 0) {
                        _result = false;
                    }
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
                    data.writeInterfaceToken(TableCellStub.DESCRIPTOR);
                    this.mRemote.transact(23, data, reply, 0);
                    reply.readException();
                    // The binder is rewrapped by Shading's own stub helper, so the caller gets
                    // either the local Shading object or a proxy for it.
                    Shading _result = Shading.ShadingStub.asInterface(reply.readStrongBinder());
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Registering under DESCRIPTOR lets queryLocalInterface find this object later. In-process
         * callers then get it directly through asInterface instead of a proxy.
         */
        public TableCellStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a binder into a TableCell. A null binder gives null. A binder whose local
         * interface is a TableCell gives that object, so no parceling happens. Anything else gives
         * a proxy that transacts through the binder.
         */
        public static TableCell asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards against a local object registered under this descriptor
            // that does not implement TableCell. Such an object is reached through a proxy instead
            // of being cast.
            if (iin == null || !(iin instanceof TableCell)) {
                return new TableCellProxy(obj);
            }
            return (TableCell) iin;
        }

        @Override
        public IBinder asBinder() {
            // A stub is its own binder, so the object passed across processes is this instance.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Shared by every object-returning case and left null when the implementation returns
            // null. A null binder is written in that case, and the proxy turns it back into null.
            IBinder iBinder = null;
            TableCell _result;
            boolean _result2;
            int _result3;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    _result = getNextCell();
                    reply.writeNoException();
                    // asBinder is only called on a non-null result. A cell with no neighbour
                    // produces a null binder rather than failing.
                    if (_result != null) {
                        iBinder = _result.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    _result = getPrevCell();
                    reply.writeNoException();
                    if (_result != null) {
                        iBinder = _result.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    _result = getBelowCell();
                    reply.writeNoException();
                    if (_result != null) {
                        iBinder = _result.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    _result = getAboveCell();
                    reply.writeNoException();
                    if (_result != null) {
                        iBinder = _result.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    refresh();
                    reply.writeNoException();
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    // The float is read immediately after the token check, matching the proxy's
                    // order of writeInterfaceToken and then writeFloat.
                    setHeight(data.readFloat());
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    float _result4 = getHeight();
                    reply.writeNoException();
                    reply.writeFloat(_result4);
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    setWidth(data.readFloat());
                    reply.writeNoException();
                    return true;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    float _result5 = getWidth();
                    reply.writeNoException();
                    reply.writeFloat(_result5);
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    Range _result6 = getRange();
                    reply.writeNoException();
                    if (_result6 != null) {
                        iBinder = _result6.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    Row _result7 = getBorders();
                    reply.writeNoException();
                    if (_result7 != null) {
                        iBinder = _result7.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    _result3 = getColumnSpan();
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    return true;
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    TableColumn _result8 = getShading();
                    reply.writeNoException();
                    if (_result8 != null) {
                        iBinder = _result8.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 14:
                    data.enforceInterface(DESCRIPTOR);
                    _result3 = getIndex();
                    reply.writeNoException();
                    reply.writeInt(_result3);
                    return true;
                case 15:
                    data.enforceInterface(DESCRIPTOR);
                    Table2 _result9 = getTable();
                    reply.writeNoException();
                    if (_result9 != null) {
                        iBinder = _result9.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 16:
                    data.enforceInterface(DESCRIPTOR);
                    DocumentPart _result10 = getFormat();
                    reply.writeNoException();
                    if (_result10 != null) {
                        iBinder = _result10.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                case 17:
                    data.enforceInterface(DESCRIPTOR);
                    // Decodes the proxy's 1 or 0; any nonzero int counts as true. The boolean
                    // result is sent back as 1 or 0.
                    _result2 = applyFlag(data.readInt() != 0);
                    reply.writeNoException();
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                case 18:
                    data.enforceInterface(DESCRIPTOR);
                    float _result11 = scaleHeight(data.readFloat());
                    reply.writeNoException();
                    reply.writeFloat(_result11);
                    return true;
                case 19:
                    data.enforceInterface(DESCRIPTOR);
                    _result2 = isMerged();
                    reply.writeNoException();
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                case 20:
                    data.enforceInterface(DESCRIPTOR);
                    _result2 = isVisible();
                    reply.writeNoException();
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                case 21:
                    data.enforceInterface(DESCRIPTOR);
                    float _result12 = scaleWidth(data.readFloat());
                    reply.writeNoException();
                    reply.writeFloat(_result12);
                    return true;
                case 22:
                    data.enforceInterface(DESCRIPTOR);
                    _result2 = isLocked();
                    reply.writeNoException();
                    reply.writeInt(_result2 ? 1 : 0);
                    return true;
                case 23:
                    data.enforceInterface(DESCRIPTOR);
                    Shading _result13 = getDocument();
                    reply.writeNoException();
                    if (_result13 != null) {
                        iBinder = _result13.asBinder();
                    }
                    reply.writeStrongBinder(iBinder);
                    return true;
                // The platform's interface query is answered with the descriptor alone. No token
                // check or exception header is written.
                case IBinder.INTERFACE_TRANSACTION /*1598968902*/:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Codes outside this switch fall through to Binder's own handling of system
                    // transactions and unknown codes.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
