/*
 * Declares a Binder interface for readability statistics that has no methods of its own, plus the
 * Stub and Proxy pair that carry it between processes. asInterface gives callers the local object
 * when one exists in the same process, or wraps a remote binder in ReadabilityStatisticsProxy. The
 * stub answers only the descriptor query and leaves every other code to Binder.
 */
package app.doc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ReadabilityStatistics extends IInterface {
    public static abstract class ReadabilityStatisticsStub extends Binder implements ReadabilityStatistics {
        public static final String DESCRIPTOR = "cn.wps.moffice.service.doc.ReadabilityStatistics";

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        public ReadabilityStatisticsStub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ReadabilityStatistics asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Same lookup rule as the other stubs: the registered local object is returned only if
            // it really is a ReadabilityStatistics, and otherwise a proxy is built.
            IInterface iin = obj.queryLocalInterface("cn.wps.moffice.service.doc.ReadabilityStatistics");
            if (iin != null && (iin instanceof ReadabilityStatistics)) {
                return (ReadabilityStatistics) iin;
            }
            return new ReadabilityStatisticsProxy(obj);
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // With no methods to dispatch, the descriptor query is the only transaction
                // handled here.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Holds the remote binder and reports the descriptor; with no interface methods, it
         * performs no transactions itself.
         */
        public static class ReadabilityStatisticsProxy implements ReadabilityStatistics {
            public IBinder mRemote;

            public ReadabilityStatisticsProxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return ReadabilityStatisticsStub.DESCRIPTOR;
            }
        }
    }
}
