/*
 * Declares a Binder interface with no calls of its own. Stub, Proxy and asInterface only let the
 * two sides recognise each other by DESCRIPTOR and hand the binder around, and onTransact answers
 * just the descriptor query.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DocumentLibraryVersions extends IInterface {
	public static abstract class Stub extends Binder implements DocumentLibraryVersions {
		public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.DocumentLibraryVersions";

		public Stub()
		{
			attachInterface(this, "cn.wps.moffice.service.doc.DocumentLibraryVersions");
		}

		/**
		 * A null binder gives null, a Stub in this process is returned as is, and any other binder
		 * is wrapped in a Proxy.
		 */
		public static DocumentLibraryVersions asInterface(IBinder binder)
		{
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface("cn.wps.moffice.service.doc.DocumentLibraryVersions");
			if ((iinterface != null) && ((iinterface instanceof DocumentLibraryVersions)))
				return (DocumentLibraryVersions)iinterface;
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder()
		{
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException
		{
			// The empty case leaves the switch, so only the descriptor query reaches the lines
			// below; every other code goes to Binder's default handling.
			switch (code)
			{
			default:
				return super.onTransact(code, data, reply, flags);
			// INTERFACE_TRANSACTION: answer with the descriptor
			case IBinder.INTERFACE_TRANSACTION:
			}
			reply.writeString("cn.wps.moffice.service.doc.DocumentLibraryVersions");
			return true;
		}

		public static class Proxy
		implements DocumentLibraryVersions
		{
			public IBinder remote;

			public Proxy(IBinder binder)
			{
				remote = binder;
			}

			@Override
			public IBinder asBinder()
			{
				return remote;
			}

			public String getInterfaceDescriptor()
			{
				return "cn.wps.moffice.service.doc.DocumentLibraryVersions";
			}
		}
	}
}
