/*
 * Declares a Binder interface with no calls of its own. Its Stub only answers the descriptor
 * query, and asInterface and Proxy let a client hold the service's binder under this type.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HorizontalLineFormat extends IInterface {
	public static abstract class Stub extends Binder implements HorizontalLineFormat {
		public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.HorizontalLineFormat";

		public Stub()
		{
			attachInterface(this, "cn.wps.moffice.service.doc.HorizontalLineFormat");
		}

		/**
		 * Null yields null, a same-process Stub is returned directly, and a foreign binder is
		 * wrapped in a Proxy.
		 */
		public static HorizontalLineFormat asInterface(IBinder binder)
		{
			if (binder == null)
				return null;
			IInterface iinterface = binder.queryLocalInterface("cn.wps.moffice.service.doc.HorizontalLineFormat");
			if ((iinterface != null) && ((iinterface instanceof HorizontalLineFormat)))
				return (HorizontalLineFormat)iinterface;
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
			// The empty descriptor case exits the switch into the reply below; all other codes are
			// left to Binder's default handling.
			switch (code)
			{
			default:
				return super.onTransact(code, data, reply, flags);
			// INTERFACE_TRANSACTION: answer with the descriptor
			case IBinder.INTERFACE_TRANSACTION:
			}
			reply.writeString("cn.wps.moffice.service.doc.HorizontalLineFormat");
			return true;
		}

		public static class Proxy
		implements HorizontalLineFormat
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
				return "cn.wps.moffice.service.doc.HorizontalLineFormat";
			}
		}
	}
}
