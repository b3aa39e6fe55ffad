/*
 * Binder interface for a group of table columns, as returned by TableColumn.getCells. It exposes a
 * count, lookup by index or end, sub-ranges and borders. Stub decodes requests in the service and
 * forwards them to a subclass, while Proxy encodes calls on the client side and decodes the
 * replies. The two sides share DESCRIPTOR and five transaction codes, and must write and read
 * arguments in the same order. Columns come back as TableColumn binders and sub-ranges as new
 * TableColumns binders.
 */
package app.doc.format;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.doc.service.Shading;

public interface TableColumns extends IInterface{
	public int getCount() throws RemoteException;
	public TableColumn getColumnAt(int index) throws RemoteException;
	public TableColumn getFirstColumn(boolean fromLeft) throws RemoteException;
	public TableColumns getRange(boolean fromLeft,int columnCount) throws RemoteException;
	public Shading getBorders() throws RemoteException;

	/**
	 * The codes 1 to 5 overlap numerically with TableColumn's codes, but each request carries this
	 * class's own descriptor, which enforceInterface checks.
	 */
	public static abstract class Stub extends Binder implements TableColumns{

		public static final int TRANSACTION_getCount = 1;
		public static final int TRANSACTION_getColumnAt = 2;
		public static final int TRANSACTION_getFirstColumn = 3;
		public static final int TRANSACTION_getRange = 4;
		public static final int TRANSACTION_getBorders = 5;

		public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.table.Columns";

		public Stub(){ this.attachInterface(this, DESCRIPTOR); }

		/**
		 * Returns null for a null binder, the local object for a binder in this process, and
		 * otherwise a new Proxy.
		 */
		public static TableColumns asInterface(IBinder obj){
			if(obj == null) return null;
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if(iin != null && iin instanceof TableColumns){
				return (TableColumns)iin;
			}

			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() { return this; }

		@Override
		public boolean onTransact(int arg0, Parcel arg1, Parcel arg2, int arg3) throws RemoteException {
			switch(arg0){
				// Answers the standard descriptor query without a token check.
				case INTERFACE_TRANSACTION:{
					arg2.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_getCount:{
					arg1.enforceInterface(DESCRIPTOR);
					int arg4 = this.getCount();
					arg2.writeNoException();
					arg2.writeInt(arg4);
					return true;
				}
				case TRANSACTION_getColumnAt:{
					arg1.enforceInterface(DESCRIPTOR);
					// The index is passed to getColumnAt exactly as received. Any bounds handling
					// is left to the subclass.
					int arg5 = arg1.readInt();
					TableColumn arg4 = this.getColumnAt(arg5);
					arg2.writeNoException();
					arg2.writeStrongBinder(arg4 != null ? arg4.asBinder() : null);
					return true;
				}
				case TRANSACTION_getFirstColumn:{
					arg1.enforceInterface(DESCRIPTOR);
					boolean arg5 = arg1.readInt() != 0;
					TableColumn arg4 = this.getFirstColumn(arg5);
					arg2.writeNoException();
					arg2.writeStrongBinder(arg4 != null ? arg4.asBinder() : null);
					return true;
				}
				case TRANSACTION_getRange:{
					arg1.enforceInterface(DESCRIPTOR);
					boolean arg5 = arg1.readInt() != 0;
					// The int comes after the boolean flag, in the same order that Proxy.getRange
					// writes them.
					int arg6 = arg1.readInt();
					TableColumns arg4 = this.getRange(arg5,arg6);
					arg2.writeNoException();
					arg2.writeStrongBinder(arg4 != null ? arg4.asBinder() : null);
					return true;
				}
				case TRANSACTION_getBorders:{
					arg1.enforceInterface(DESCRIPTOR);
					Shading arg4 = this.getBorders();
					arg2.writeNoException();
					arg2.writeStrongBinder(arg4 != null ? arg4.asBinder() : null);
					return true;
				}
			}
			// Codes not matched above go to Binder's default handling.
			return super.onTransact(arg0, arg1, arg2, arg3);
		}

		/**
		 * Because this class is nested in Stub, it can use the transaction codes and DESCRIPTOR
		 * without qualification.
		 */
		public static class Proxy implements TableColumns{
			public IBinder remote;

			public Proxy(IBinder obj){ remote = obj; }

			@Override
			public IBinder asBinder() { return remote; }

			public String getInterfaceDescriptor(){ return DESCRIPTOR; }

			@Override
			public int getCount() throws RemoteException{
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				int arg2;

				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					// This is a blocking call because the flags are 0. The count is read only
					// after readException has consumed the header.
					remote.transact(TRANSACTION_getCount, arg0, arg1, 0);
					arg1.readException();
					arg2 = arg1.readInt();
				}finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			}

			@Override
			public TableColumn getColumnAt(int index) throws RemoteException{
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				TableColumn arg2;

				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					arg0.writeInt(index);
					remote.transact(TRANSACTION_getColumnAt, arg0, arg1, 0);
					arg1.readException();
					arg2 = TableColumn.Stub.asInterface(arg1.readStrongBinder());
				}finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			}

			@Override
			public TableColumn getFirstColumn(boolean fromLeft) throws RemoteException{
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				TableColumn arg2;

				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					// The boolean is sent as 1 or 0 and decoded on the Stub side with != 0.
					arg0.writeInt((fromLeft)?1:0);
					remote.transact(TRANSACTION_getFirstColumn, arg0, arg1, 0);
					arg1.readException();
					arg2 = TableColumn.Stub.asInterface(arg1.readStrongBinder());
				}finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			}

			@Override
			public TableColumns getRange(boolean fromLeft,int index) throws RemoteException{
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				TableColumns arg2;

				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					arg0.writeInt((fromLeft)?1:0);
					// The second int follows the flag, matching the order of the Stub's two
					// readInt calls.
					arg0.writeInt(index);
					remote.transact(TRANSACTION_getRange, arg0, arg1, 0);
					arg1.readException();
					arg2 = TableColumns.Stub.asInterface(arg1.readStrongBinder());
				}finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			}

			@Override
			public Shading getBorders() throws RemoteException {
				Parcel arg0 = Parcel.obtain();
				Parcel arg1 = Parcel.obtain();
				Shading arg2;

				try {
					arg0.writeInterfaceToken(DESCRIPTOR);
					remote.transact(TRANSACTION_getBorders, arg0, arg1, 0);
					arg1.readException();
					arg2 = Shading.Stub.asInterface(arg1.readStrongBinder());
				}finally {
					arg1.recycle();
					arg0.recycle();
				}
				return arg2;
			};


		}

	}
}
