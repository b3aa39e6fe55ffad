/*
 * Defines a Binder IPC contract for a collection of inline shapes, together with the two sides
 * that carry it between processes. A caller turns an IBinder into an InlineShapes with
 * InlineShapesStub.asInterface. That yields the local object when the binder lives in the same
 * process, and an InlineShapesProxy otherwise. Each proxy method writes the interface token and
 * its arguments into a Parcel, sends them under a fixed transaction code, then reads back an
 * exception header and a result. InlineShapesStub.onTransact reverses those steps on the serving
 * side and calls the matching abstract method, so proxy writes and stub reads must agree on code,
 * order and type for each method.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.wps.moffice.service.doc.XlChartType;

/**
 * Every method declares RemoteException because, when reached through a proxy, the call crosses a
 * process boundary and can fail in transport or rethrow an exception reported by the serving side.
 */
public interface InlineShapes extends IInterface {
    /**
     * Through the proxy, chartType travels as a Parcelable preceded by an int presence flag.
     * hasTitle and isFloat travel as ints 1 or 0, and the new shape comes back as a binder, all
     * under transaction code 6.
     */
    InlineShape addChart(long dataType, XlChartType chartType, int width, int height, int left, int top, boolean hasTitle, boolean isFloat) throws RemoteException;

    /**
     * Arguments are sent in declaration order under code 11: arg as a string, lock and thumb as
     * ints 1 or 0, and range as a binder.
     */
    InlineShape addPicture(String arg, boolean lock, boolean thumb, Range range) throws RemoteException;

    /**
     * The eight arguments are sent in declaration order under code 10. The two booleans become
     * ints, and the Range parameter height is sent as a binder, so a null height reaches the
     * serving side as a null binder.
     */
    InlineShape addPictureFromFile(String file, String key, boolean extValue, boolean extFlag, String width, int far, String multimtModin, Range height) throws RemoteException;

    /**
     * Sent under code 14 as string, int, int, string, string and then the range binder, in that
     * order.
     */
    InlineShape addShape(String shapeName, int dataType, int encode, String style, String fileName, Range paramRange) throws RemoteException;

    /**
     * Sent under code 2 with only the interface token; the reply carries nothing beyond the
     * exception header.
     */
    void clear() throws RemoteException;

    /**
     * The id crosses as a 64-bit long under code 15.
     */
    InlineShape findById(long id) throws RemoteException;

    /**
     * getByKey, getByName and getByTitle share one wire shape, a string followed by a range
     * binder, under codes 12, 7 and 9 respectively.
     */
    InlineShape getByKey(String key, Range paramRange) throws RemoteException;

    InlineShape getByName(String name, Range paramRange) throws RemoteException;

    InlineShape getByTitle(String arg, Range parameter) throws RemoteException;

    /**
     * The count crosses as a 64-bit value: the stub uses writeLong and the proxy uses readLong, so
     * changing this return type means changing both calls.
     */
    long getCount() throws RemoteException;

    /**
     * Returned as a 32-bit int through writeInt and readInt under code 4.
     */
    int getIndex() throws RemoteException;

    /**
     * The parent comes back as a binder and is wrapped again with InlineShapesStub.asInterface, so
     * a null reply gives null rather than a proxy.
     */
    InlineShapes getParent() throws RemoteException;

    /**
     * Both arguments are sent as binders, layout first and range second, under code 13.
     */
    InlineShape insertInto(SmartArtLayout smartArtLayout, Range range) throws RemoteException;

    /**
     * registerListener (code 8) and unregisterListener (code 16) each send a single range binder
     * and get a shape binder back.
     */
    InlineShape registerListener(Range parameter) throws RemoteException;

    void setTitle(String title) throws RemoteException;

    InlineShape unregisterListener(Range parameter) throws RemoteException;

    /**
     * Serving-side base class: a concrete subclass implements the InlineShapes methods, and this
     * class decodes incoming transactions and encodes replies for them.
     */
    public static abstract class InlineShapesStub extends Binder implements InlineShapes {
        /**
         * Written as the token by every proxy call and checked by enforceInterface in every
         * numbered case. It must also equal the string passed to queryLocalInterface in
         * asInterface, or local lookups stop matching.
         */
        public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.InlineShapes";
        /**
         * onTransact switches on literal numbers for codes 1 to 14, and the proxy passes literal
         * numbers to transact. Renumbering one of these constants alone therefore changes neither
         * side, while the literals on both sides must stay in step.
         */
        public static final int TRANSACTION_setTitle = 1;
        public static final int TRANSACTION_clear = 2;
        public static final int TRANSACTION_getCount = 3;
        public static final int TRANSACTION_getIndex = 4;
        public static final int TRANSACTION_getParent = 5;
        public static final int TRANSACTION_addChart = 6;
        public static final int TRANSACTION_getByName = 7;
        public static final int TRANSACTION_registerListener = 8;
        public static final int TRANSACTION_getByTitle = 9;
        public static final int TRANSACTION_addPictureFromFile = 10;
        public static final int TRANSACTION_addPicture = 11;
        public static final int TRANSACTION_getByKey = 12;
        public static final int TRANSACTION_insertInto = 13;
        public static final int TRANSACTION_addShape = 14;
        public static final int TRANSACTION_findById = 15;
        public static final int TRANSACTION_unregisterListener = 16;

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface return it directly to
         * callers in the same process, so their calls skip parcelling.
         */
        public InlineShapesStub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null. A binder that holds a local InlineShapes is cast and returned
         * as is. Anything else, such as a binder from another process, is wrapped in a new
         * InlineShapesProxy.
         */
        public static InlineShapes asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // The instanceof test guards the cast: an object registered under the same descriptor
            // but of another type falls through to a proxy instead of causing a
            // ClassCastException.
            IInterface iin = obj.queryLocalInterface("cn.wps.moffice.service.doc.InlineShapes");
            if (iin != null && (iin instanceof InlineShapes)) {
                return (InlineShapes) iin;
            }
            return new InlineShapesProxy(obj);
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Holders for the shape result of each object-returning case; each is set to the
            // result or null and then turned into a binder for the reply.
            IInterface _result7;
            IInterface _result8;
            IInterface _result9;
            IInterface _result10;
            IInterface _result11;
            IInterface _result12;
            IInterface _result13;
            IInterface _result14;
            IInterface _result15;
            IInterface _result16;
            IInterface _result17;
            IInterface _result18;
            switch (code) {
                case 1:
                    // Rejects a parcel whose leading token does not match DESCRIPTOR; the method
                    // is not called in that case.
                    data.enforceInterface(DESCRIPTOR);
                    setTitle(data.readString());
                    // The exception header must come before any result, because the proxy calls
                    // readException before reading the payload.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    clear();
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    long _result19 = getCount();
                    reply.writeNoException();
                    reply.writeLong(_result19);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    int _result20 = getIndex();
                    reply.writeNoException();
                    reply.writeInt(_result20);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    InlineShapes _result21 = getParent();
                    reply.writeNoException();
                    // A null result is sent as a null binder, which the proxy's asInterface turns
                    // back into null.
                    if (_result21 != null) {
                        _result18 = _result21;
                    } else {
                        _result18 = null;
                    }
                    reply.writeStrongBinder(_result18 != null ? _result18.asBinder() : null);
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads follow the proxy's write order exactly: the long, then the chart-type
                    // presence flag, then four ints and two boolean ints.
                    long _arg0 = data.readLong();
                    // A flag of 0 means the caller passed null, so no Parcelable body follows. A
                    // nonzero flag means one does and is read with CREATOR.
                    XlChartType _arg1 = data.readInt() != 0 ? XlChartType.CREATOR.createFromParcel(data) : null;
                    // Java evaluates arguments left to right, so the four readInt calls fill
                    // width, height, left and top in that order. The last two compare with 0, so a
                    // written 1 becomes true and 0 becomes false.
                    InlineShape _result22 = addChart(_arg0, _arg1, data.readInt(), data.readInt(), data.readInt(), data.readInt(), data.readInt() != 0, data.readInt() != 0);
                    reply.writeNoException();
                    if (_result22 != null) {
                        _result17 = _result22;
                    } else {
                        _result17 = null;
                    }
                    reply.writeStrongBinder(_result17 != null ? _result17.asBinder() : null);
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    // The name string is read before the range binder, matching the proxy, which
                    // writes them in that order.
                    InlineShape _result23 = getByName(data.readString(), Range.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    if (_result23 != null) {
                        _result16 = _result23;
                    } else {
                        _result16 = null;
                    }
                    reply.writeStrongBinder(_result16 != null ? _result16.asBinder() : null);
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    InlineShape _result24 = registerListener(Range.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    if (_result24 != null) {
                        _result15 = _result24;
                    } else {
                        _result15 = null;
                    }
                    reply.writeStrongBinder(_result15 != null ? _result15.asBinder() : null);
                    return true;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    InlineShape _result25 = getByTitle(data.readString(), Range.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    if (_result25 != null) {
                        _result14 = _result25;
                    } else {
                        _result14 = null;
                    }
                    reply.writeStrongBinder(_result14 != null ? _result14.asBinder() : null);
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    // Eight reads in the proxy's order: string, string, boolean int, boolean int,
                    // string, int, string, binder. Swapping any two reads shifts every later
                    // value.
                    InlineShape _result26 = addPictureFromFile(data.readString(), data.readString(), data.readInt() != 0, data.readInt() != 0, data.readString(), data.readInt(), data.readString(), Range.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    if (_result26 != null) {
                        _result13 = _result26;
                    } else {
                        _result13 = null;
                    }
                    reply.writeStrongBinder(_result13 != null ? _result13.asBinder() : null);
                    return true;
                case 11:
                    data.enforceInterface(DESCRIPTOR);
                    InlineShape _result27 = addPicture(data.readString(), data.readInt() != 0, data.readInt() != 0, Range.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    if (_result27 != null) {
                        _result12 = _result27;
                    } else {
                        _result12 = null;
                    }
                    reply.writeStrongBinder(_result12 != null ? _result12.asBinder() : null);
                    return true;
                case 12:
                    data.enforceInterface(DESCRIPTOR);
                    InlineShape _result28 = getByKey(data.readString(), Range.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    if (_result28 != null) {
                        _result11 = _result28;
                    } else {
                        _result11 = null;
                    }
                    reply.writeStrongBinder(_result11 != null ? _result11.asBinder() : null);
                    return true;
                case 13:
                    data.enforceInterface(DESCRIPTOR);
                    // Two binders are read in turn, the layout first and then the range, mirroring
                    // insertInto in the proxy.
                    InlineShape _result29 = insertInto(SmartArtLayout.Stub.asInterface(data.readStrongBinder()), Range.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    if (_result29 != null) {
                        _result10 = _result29;
                    } else {
                        _result10 = null;
                    }
                    reply.writeStrongBinder(_result10 != null ? _result10.asBinder() : null);
                    return true;
                case 14:
                    data.enforceInterface(DESCRIPTOR);
                    // The two readInt calls sit between the first and the next two readString
                    // calls, matching the proxy's string, int, int, string, string, binder layout.
                    InlineShape _result30 = addShape(data.readString(), data.readInt(), data.readInt(), data.readString(), data.readString(), Range.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    if (_result30 != null) {
                        _result9 = _result30;
                    } else {
                        _result9 = null;
                    }
                    reply.writeStrongBinder(_result9 != null ? _result9.asBinder() : null);
                    return true;
                // The last two cases use the named constants; their values, 15 and 16, are what
                // the proxy sends.
                case TRANSACTION_findById /* 15 */:
                    data.enforceInterface(DESCRIPTOR);
                    InlineShape _result31 = findById(data.readLong());
                    reply.writeNoException();
                    if (_result31 != null) {
                        _result8 = _result31;
                    } else {
                        _result8 = null;
                    }
                    reply.writeStrongBinder(_result8 != null ? _result8.asBinder() : null);
                    return true;
                case TRANSACTION_unregisterListener /* 16 */:
                    data.enforceInterface(DESCRIPTOR);
                    InlineShape _result32 = unregisterListener(Range.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    if (_result32 != null) {
                        _result7 = _result32;
                    } else {
                        _result7 = null;
                    }
                    reply.writeStrongBinder(_result7 != null ? _result7.asBinder() : null);
                    return true;
                // Descriptor query: only the DESCRIPTOR string is written, with no
                // enforceInterface, so a caller can ask which interface this binder serves.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation: every method packs its arguments and blocks on
         * mRemote.transact until the reply arrives.
         */
        public static class InlineShapesProxy implements InlineShapes {
            /**
             * The remote binder that every call is sent through; it is assigned once in the
             * constructor.
             */
            public IBinder mRemote;

            public InlineShapesProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                // Returns the wrapped remote binder rather than this proxy, so passing the proxy
                // into another call sends the original remote object.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return InlineShapesStub.DESCRIPTOR;
            }

            @Override // app.doc.service.InlineShapes
            public void setTitle(String title) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(InlineShapesStub.DESCRIPTOR);
                    _data.writeString(title);
                    // Flags 0 make the call synchronous: transact waits for the stub's reply
                    // before readException runs.
                    this.mRemote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the stub recorded in the reply header; with
                    // writeNoException on the other side it returns normally.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // app.doc.service.InlineShapes
            public void clear() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(InlineShapesStub.DESCRIPTOR);
                    this.mRemote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // app.doc.service.InlineShapes
            public long getCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(InlineShapesStub.DESCRIPTOR);
                    this.mRemote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    // Must read a long, because the stub wrote the count with writeLong.
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // app.doc.service.InlineShapes
            public int getIndex() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(InlineShapesStub.DESCRIPTOR);
                    this.mRemote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // app.doc.service.InlineShapes
            public InlineShapes getParent() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(InlineShapesStub.DESCRIPTOR);
                    this.mRemote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    return InlineShapesStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // app.doc.service.InlineShapes
            public InlineShape addChart(long dataType, XlChartType chartType, int width, int height, int left, int top, boolean hasTitle, boolean isFloat) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(InlineShapesStub.DESCRIPTOR);
                    _data.writeLong(dataType);
                    // Presence flag for the Parcelable: with chartType null only 0 is written, and
                    // the stub then skips CREATOR and passes null.
                    if (chartType != null) {
                        _data.writeInt(1);
                        chartType.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeInt(width);
                    _data.writeInt(height);
                    _data.writeInt(left);
                    _data.writeInt(top);
                    // Booleans are sent as ints: true becomes 1 and false becomes 0, and the stub
                    // maps any nonzero value back to true.
                    _data.writeInt(hasTitle ? 1 : 0);
                    _data.writeInt(isFloat ? 1 : 0);
                    this.mRemote.transact(6, _data, _reply, 0);
                    _reply.readException();
                    // Converts the returned binder into an InlineShape through that type's stub,
                    // so a null binder from the stub comes back here as whatever that conversion
                    // returns for null.
                    return InlineShape.InlineShapeStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // app.doc.service.InlineShapes
            public InlineShape addShape(String shapeName, int dataType, int encode, String style, String fileName, Range paramRange) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(InlineShapesStub.DESCRIPTOR);
                    _data.writeString(shapeName);
                    _data.writeInt(dataType);
                    _data.writeInt(encode);
                    _data.writeString(style);
                    _data.writeString(fileName);
                    // A null range is sent as a null binder rather than skipped, so the stub's
                    // read positions stay the same whether or not a range was given.
                    _data.writeStrongBinder(paramRange != null ? paramRange.asBinder() : null);
                    this.mRemote.transact(14, _data, _reply, 0);
                    _reply.readException();
                    return InlineShape.InlineShapeStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // app.doc.service.InlineShapes
            public InlineShape addPicture(String arg, boolean lock, boolean thumb, Range range) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(InlineShapesStub.DESCRIPTOR);
                    _data.writeString(arg);
                    _data.writeInt(lock ? 1 : 0);
                    _data.writeInt(thumb ? 1 : 0);
                    _data.writeStrongBinder(range != null ? range.asBinder() : null);
                    this.mRemote.transact(11, _data, _reply, 0);
                    _reply.readException();
                    return InlineShape.InlineShapeStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // app.doc.service.InlineShapes
            public InlineShape unregisterListener(Range parameter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(InlineShapesStub.DESCRIPTOR);
                    _data.writeStrongBinder(parameter != null ? parameter.asBinder() : null);
                    this.mRemote.transact(16, _data, _reply, 0);
                    _reply.readException();
                    return InlineShape.InlineShapeStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // app.doc.service.InlineShapes
            public InlineShape registerListener(Range parameter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(InlineShapesStub.DESCRIPTOR);
                    _data.writeStrongBinder(parameter != null ? parameter.asBinder() : null);
                    this.mRemote.transact(8, _data, _reply, 0);
                    _reply.readException();
                    return InlineShape.InlineShapeStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // app.doc.service.InlineShapes
            public InlineShape getByKey(String key, Range paramRange) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(InlineShapesStub.DESCRIPTOR);
                    _data.writeString(key);
                    _data.writeStrongBinder(paramRange != null ? paramRange.asBinder() : null);
                    this.mRemote.transact(12, _data, _reply, 0);
                    _reply.readException();
                    return InlineShape.InlineShapeStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // app.doc.service.InlineShapes
            public InlineShape addPictureFromFile(String file, String key, boolean extValue, boolean extFlag, String width, int far, String multimtModin, Range height) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(InlineShapesStub.DESCRIPTOR);
                    _data.writeString(file);
                    _data.writeString(key);
                    _data.writeInt(extValue ? 1 : 0);
                    _data.writeInt(extFlag ? 1 : 0);
                    _data.writeString(width);
                    _data.writeInt(far);
                    _data.writeString(multimtModin);
                    _data.writeStrongBinder(height != null ? height.asBinder() : null);
                    // Code 10 is the one the stub decodes with eight reads; the write sequence
                    // above must keep that exact layout.
                    this.mRemote.transact(10, _data, _reply, 0);
                    _reply.readException();
                    return InlineShape.InlineShapeStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // app.doc.service.InlineShapes
            public InlineShape getByName(String name, Range paramRange) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(InlineShapesStub.DESCRIPTOR);
                    _data.writeString(name);
                    _data.writeStrongBinder(paramRange != null ? paramRange.asBinder() : null);
                    this.mRemote.transact(7, _data, _reply, 0);
                    _reply.readException();
                    return InlineShape.InlineShapeStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // app.doc.service.InlineShapes
            public InlineShape findById(long id) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(InlineShapesStub.DESCRIPTOR);
                    _data.writeLong(id);
                    this.mRemote.transact(15, _data, _reply, 0);
                    _reply.readException();
                    return InlineShape.InlineShapeStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // app.doc.service.InlineShapes
            public InlineShape getByTitle(String arg, Range parameter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(InlineShapesStub.DESCRIPTOR);
                    _data.writeString(arg);
                    _data.writeStrongBinder(parameter != null ? parameter.asBinder() : null);
                    this.mRemote.transact(9, _data, _reply, 0);
                    _reply.readException();
                    return InlineShape.InlineShapeStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // app.doc.service.InlineShapes
            public InlineShape insertInto(SmartArtLayout data, Range parameter) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(InlineShapesStub.DESCRIPTOR);
                    // Layout then range, each as a binder or null, in the same order the stub
                    // reads them.
                    _data.writeStrongBinder(data != null ? data.asBinder() : null);
                    _data.writeStrongBinder(parameter != null ? parameter.asBinder() : null);
                    this.mRemote.transact(13, _data, _reply, 0);
                    _reply.readException();
                    return InlineShape.InlineShapeStub.asInterface(_reply.readStrongBinder());
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
