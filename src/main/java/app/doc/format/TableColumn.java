/*
 * Binder interface for a single table column that a client in one process can drive in another
 * process. Stub is the service-side base: onTransact checks the interface token, reads arguments
 * by transaction code, calls the subclass's method, then writes a no-exception header and the
 * result. Proxy does the reverse on the client side, writing the token and arguments, making a
 * synchronous call and reading the header before the result. Both sides depend on the shared
 * DESCRIPTOR and transaction codes, and on writing and reading each argument in the same order.
 * Returned TableCells, TableColumn, TableColumns, Table2 and Shading objects travel as binders and
 * are wrapped again with their own asInterface.
 */
package app.doc.format;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.doc.service.Shading;

/**
 * Every method declares RemoteException because, through Proxy, each call is one blocking Binder
 * round trip that can fail. On a local Stub that asInterface returns directly, the same call runs
 * in-process with no marshalling.
 */
public interface TableColumn extends IInterface {
	public void select() throws RemoteException;

	public void delete() throws RemoteException;

	public TableCells getCell() throws RemoteException;

	public TableColumn next() throws RemoteException;

	public TableColumn previous() throws RemoteException;

	public void setWidth(float width) throws RemoteException;

	public float getWidth() throws RemoteException;

	public Table2 getTable() throws RemoteException;

	public TableColumn getAdjacent(boolean bool) throws RemoteException;

	/**
	 * The flag crosses the boundary first as an int (1 or 0), then the index. Stub.onTransact
	 * reads them in that order, so swapping them on either side would silently mix up the values.
	 */
	public TableColumns getCells(boolean rowFirst, int rowFirstIndex)
			throws RemoteException;

	public void setHidden(boolean bool) throws RemoteException;

	public boolean isHidden() throws RemoteException;

	public boolean hasBorder(boolean bool) throws RemoteException;

	public void setAlignment(int align) throws RemoteException;

	public float fitWidth(float width) throws RemoteException;

	public boolean isAutoFit() throws RemoteException;

	public Shading getBorders() throws RemoteException;

	/**
	 * A concrete subclass supplies all seventeen column operations. onTransact turns each incoming
	 * code into a call on this object.
	 */
	public static abstract class Stub extends Binder implements TableColumn {
		/**
		 * The interface token that Proxy writes first in every request and that each Stub case
		 * checks. It is also the key that the constructor registers, so both processes must use
		 * exactly the same string.
		 */
		public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.table.Column";

		/**
		 * Codes run from 1 to 17, one for each method. A peer built against other numbering would
		 * dispatch a request to the wrong method, so renumbering or reordering breaks
		 * compatibility.
		 */
		public static final int TRANSACTION_select = 1;

		public static final int TRANSACTION_delete = 2;

		public static final int TRANSACTION_getCell = 3;

		public static final int TRANSACTION_next = 4;

		public static final int TRANSACTION_previous = 5;

		public static final int TRANSACTION_setWidth = 6;

		public static final int TRANSACTION_getWidth = 7;

		public static final int TRANSACTION_getTable = 8;

		public static final int TRANSACTION_getAdjacent = 9;

		public static final int TRANSACTION_getCells = 10;

		public static final int TRANSACTION_setHidden = 11;

		public static final int TRANSACTION_isHidden = 12;

		public static final int TRANSACTION_hasBorder = 13;

		public static final int TRANSACTION_setAlignment = 14;

		public static final int TRANSACTION_fitWidth = 15;

		public static final int TRANSACTION_isAutoFit = 16;

		public static final int TRANSACTION_getBorders = 17;

		/**
		 * attachInterface makes queryLocalInterface on this binder return this object, which is
		 * how asInterface recognises a same-process caller.
		 */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * A null binder yields null. If the binder belongs to a Stub in this process, that Stub is
		 * returned as-is so calls skip marshalling; otherwise the binder is wrapped in a new
		 * Proxy.
		 */
		public static TableColumn asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if ((iin != null) && (iin instanceof TableColumn))
				return (TableColumn) iin;
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		/**
		 * arg0 is the transaction code, arg1 the request, arg2 the reply and arg3 the call flags.
		 * Each handled case returns true. writeNoException always comes before any result, because
		 * Proxy calls readException before reading the value.
		 */
		@Override
		public boolean onTransact(int arg0, Parcel arg1, Parcel arg2,
				int arg3) throws RemoteException {
			switch (arg0) {
			// This standard Binder query only asks for the descriptor, so it is answered without
			// checking the token.
			case INTERFACE_TRANSACTION: {
				arg2.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_select: {
				// enforceInterface rejects a request whose leading token is not DESCRIPTOR before
				// anything else is read from it.
				arg1.enforceInterface(DESCRIPTOR);
				this.select();
				arg2.writeNoException();
				return true;
			}
			case TRANSACTION_delete: {
				arg1.enforceInterface(DESCRIPTOR);
				this.delete();
				arg2.writeNoException();
				return true;
			}
			case TRANSACTION_getCell: {
				arg1.enforceInterface(DESCRIPTOR);
				TableCells _result = this.getCell();
				arg2.writeNoException();
				// A null result is sent as a null binder, which the Proxy's asInterface turns back
				// into null.
				arg2.writeStrongBinder((_result != null) ? _result.asBinder()
						: null);
				return true;
			}
			case TRANSACTION_next: {
				arg1.enforceInterface(DESCRIPTOR);
				TableColumn _result = this.next();
				arg2.writeNoException();
				arg2.writeStrongBinder((_result != null) ? _result.asBinder()
						: null);
				return true;
			}
			case TRANSACTION_previous: {
				arg1.enforceInterface(DESCRIPTOR);
				TableColumn _result = this.previous();
				arg2.writeNoException();
				arg2.writeStrongBinder((_result != null) ? _result.asBinder()
						: null);
				return true;
			}
			case TRANSACTION_setWidth: {
				arg1.enforceInterface(DESCRIPTOR);
				// The float is read right after the token, matching the single writeFloat in
				// Proxy.setWidth.
				float width = arg1.readFloat();
				this.setWidth(width);
				arg2.writeNoException();
				return true;
			}
			case TRANSACTION_getWidth: {
				arg1.enforceInterface(DESCRIPTOR);
				float _result = this.getWidth();
				arg2.writeNoException();
				arg2.writeFloat(_result);
				return true;
			}
			case TRANSACTION_getTable: {
				arg1.enforceInterface(DESCRIPTOR);
				Table2 _result = this.getTable();
				arg2.writeNoException();
				arg2.writeStrongBinder((_result != null) ? _result.asBinder()
						: null);
				return true;
			}
			case TRANSACTION_getAdjacent: {
				arg1.enforceInterface(DESCRIPTOR);
				// Any nonzero int counts as true. Proxy always sends 1 or 0.
				boolean flag = arg1.readInt() != 0;
				TableColumn _result = this.getAdjacent(flag);
				arg2.writeNoException();
				arg2.writeStrongBinder((_result != null) ? _result.asBinder()
						: null);
				return true;
			}
			case TRANSACTION_getCells: {
				arg1.enforceInterface(DESCRIPTOR);
				boolean row = arg1.readInt() != 0;
				// This is the second value in the request, read after the flag, in the order
				// Proxy.getCells wrote them.
				int index = arg1.readInt();
				TableColumns _result = this.getCells(row, index);
				arg2.writeNoException();
				arg2.writeStrongBinder((_result != null) ? _result.asBinder()
						: null);
				return true;
			}
			case TRANSACTION_setHidden: {
				arg1.enforceInterface(DESCRIPTOR);
				boolean hidden = arg1.readInt() != 0;
				this.setHidden(hidden);
				arg2.writeNoException();
				return true;
			}
			case TRANSACTION_isHidden: {
				arg1.enforceInterface(DESCRIPTOR);
				boolean isHidden = this.isHidden();
				arg2.writeNoException();
				// Booleans return as ints; for example, hidden gives 1 and Proxy.isHidden turns it
				// back into true with != 0.
				arg2.writeInt(isHidden ? 1 : 0);
				return true;
			}
			case TRANSACTION_hasBorder: {
				arg1.enforceInterface(DESCRIPTOR);
				boolean index = arg1.readInt() != 0;
				boolean _result = this.hasBorder(index);
				arg2.writeNoException();
				arg2.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_setAlignment: {
				arg1.enforceInterface(DESCRIPTOR);

				int align = arg1.readInt();
				this.setAlignment(align);
				arg2.writeNoException();
				return true;
			}
			case TRANSACTION_fitWidth: {
				arg1.enforceInterface(DESCRIPTOR);
				float width = arg1.readFloat();
				float _result = this.fitWidth(width);
				arg2.writeNoException();
				arg2.writeFloat(_result);
				return true;
			}
			case TRANSACTION_isAutoFit: {
				arg1.enforceInterface(DESCRIPTOR);
				boolean _result = this.isAutoFit();
				arg2.writeNoException();
				arg2.writeInt(_result ? 1 : 0);
				return true;
			}
			case TRANSACTION_getBorders: {
				arg1.enforceInterface(DESCRIPTOR);
				Shading _result = this.getBorders();
				arg2.writeNoException();
				arg2.writeStrongBinder((_result != null) ? _result.asBinder()
						: null);
				return true;
			}
			}
			// Codes not matched above fall through to Binder's default handling.
			return super.onTransact(arg0, arg1, arg2, arg3);
		}

		/**
		 * Client-side implementation: each method packs its arguments into a request parcel, calls
		 * remote synchronously and unpacks the reply.
		 */
		public static class Proxy implements TableColumn {
			/**
			 * The binder of the remote column. It is also what asBinder returns, so passing this
			 * Proxy to another call forwards the same remote object.
			 */
			public IBinder remote;

			public Proxy(IBinder binder) {
				remote = binder;
			}

			public IBinder asBinder() {
				return remote;
			}

			/**
			 * Returns the same token that every request starts with.
			 */
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void select() throws RemoteException {
				// The first parcel carries the request and the second receives the reply. Both
				// come from Parcel's pool and go back to it in the finally block, even when
				// transact or readException throws.
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					// Flags of 0 make this a blocking two-way call, so a reply parcel is filled
					// before transact returns.
					remote.transact(Stub.TRANSACTION_select, arg0, arg1, 0);
					// If the service method threw, readException rethrows that exception here.
					arg1.readException();
				} finally {
					arg1.recycle();
					arg0.recycle();
				}
			}

			public void delete() throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_delete, arg0, arg1, 0);
					arg1.readException();
				} finally {
					arg1.recycle();
					arg0.recycle();
				}
			}

			public TableCells getCell() throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				TableCells arg2;
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_getCell, arg0, arg1, 0);
					arg1.readException();
					// readStrongBinder is read only after the exception header. asInterface maps a
					// null binder to null and a binder in this process to its local object.
					arg2 = TableCells.Stub.asInterface(arg1.readStrongBinder());
				} finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			}

			public TableColumn next() throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				TableColumn arg2;
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_next, arg0, arg1, 0);
					arg1.readException();
					arg2 = TableColumn.Stub
							.asInterface(arg1.readStrongBinder());
				} finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			}

			public TableColumn previous() throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				TableColumn arg2;
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_previous, arg0, arg1, 0);
					arg1.readException();
					arg2 = TableColumn.Stub
							.asInterface(arg1.readStrongBinder());
				} finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			}

			public void setWidth(float width) throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					// The argument follows the token. This order must match the readFloat in the
					// Stub's setWidth case.
					arg0.writeFloat(width);
					remote.transact(Stub.TRANSACTION_setWidth, arg0, arg1, 0);
					arg1.readException();
				} finally {
					arg1.recycle();
					arg0.recycle();
				}

			}

			public float getWidth() throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				float arg2;
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_getWidth, arg0, arg1, 0);
					arg1.readException();
					arg2 = arg1.readFloat();
				} finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			}

			public Table2 getTable() throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				Table2 arg2;
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_getTable, arg0, arg1, 0);
					arg1.readException();
					arg2 = Table2.Stub.asInterface(arg1.readStrongBinder());
				} finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			}

			public TableColumn getAdjacent(boolean bool) throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				TableColumn arg2;
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					// The flag is encoded as 1 or 0 because the Stub decodes it with readInt() !=
					// 0.
					arg0.writeInt(bool ? 1 : 0);
					remote.transact(Stub.TRANSACTION_getAdjacent, arg0, arg1, 0);
					arg1.readException();
					arg2 = TableColumn.Stub
							.asInterface(arg1.readStrongBinder());
				} finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			}

			public TableColumns getCells(boolean rowFirst, int rowFirstIndex)
					throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				TableColumns arg2;
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					arg0.writeInt(rowFirst ? 1 : 0);
					// The index is written after the flag, matching the two readInt calls in
					// Stub's getCells case.
					arg0.writeInt(rowFirstIndex);
					remote.transact(Stub.TRANSACTION_getCells, arg0, arg1, 0);
					arg1.readException();
					arg2 = TableColumns.Stub.asInterface(arg1
							.readStrongBinder());
				} finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			}

			public void setHidden(boolean hidden) throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					arg0.writeInt(hidden ? 1 : 0);
					remote.transact(Stub.TRANSACTION_setHidden, arg0, arg1, 0);
					arg1.readException();
				} finally {
					arg1.recycle();
					arg0.recycle();
				}

			}

			public boolean isHidden() throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				boolean arg2;
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_isHidden, arg0, arg1, 0);
					arg1.readException();
					// The reply holds the header and then one int, and nonzero means true.
					arg2 = arg1.readInt() != 0;
				} finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			}

			public boolean hasBorder(boolean bool) throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				boolean arg2;
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					arg0.writeInt(bool ? 1 : 0);
					remote.transact(Stub.TRANSACTION_hasBorder, arg0, arg1, 0);
					arg1.readException();
					arg2 = arg1.readInt() != 0;
				} finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			}

			public void setAlignment(int align) throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					arg0.writeInt(align);
					// A single int that the Stub forwards unchanged to setAlignment. This proxy
					// does not check its range.
					remote.transact(Stub.TRANSACTION_setAlignment, arg0, arg1,
							0);
					arg1.readException();
				} finally {
					arg1.recycle();
					arg0.recycle();
				}

			}

			public float fitWidth(float width) throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				float arg2;
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					arg0.writeFloat(width);
					remote.transact(Stub.TRANSACTION_fitWidth, arg0, arg1, 0);
					arg1.readException();
					// The returned float is whatever the service's fitWidth produced for the sent
					// width, read after the exception header.
					arg2 = arg1.readFloat();
				} finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			}

			public boolean isAutoFit() throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				boolean arg2;
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_isAutoFit, arg0, arg1, 0);
					arg1.readException();
					arg2 = arg1.readInt() != 0;
				} finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			}

			public Shading getBorders() throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				Shading arg2;
				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					remote.transact(Stub.TRANSACTION_getBorders, arg0, arg1, 0);
					arg1.readException();
					// Borders come back as a Shading binder rebuilt through
					// Shading.Stub.asInterface, and are null if the service returned null.
					arg2 = Shading.Stub.asInterface(arg1.readStrongBinder());
				} finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			};

		}

	}
}
