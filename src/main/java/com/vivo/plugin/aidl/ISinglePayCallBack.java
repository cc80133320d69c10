/*
 * The Proxy writes the interface token, then orderNo, success as 1 or 0, code, message and extra,
 * and sends them synchronously as FIRST_CALL_TRANSACTION. The Stub's onTransact checks the token,
 * reads the same fields in the same order and calls the implementation. The layout matches
 * IClient.payResult, but the different descriptors stop a parcel for one from being accepted by
 * the other.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The pay service's answer to a single-player payment (orderNo, paid, code, message, extra). */
public interface ISinglePayCallBack extends IInterface {
    void payResult(String orderNo, boolean success, String code, String message, String extra) throws RemoteException;

    abstract class Stub extends Binder implements ISinglePayCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ISinglePayCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ISinglePayCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ISinglePayCallBack) {
                return (ISinglePayCallBack) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only FIRST_CALL_TRANSACTION is handled here; other codes go to Binder's default
            // handling.
            if (code != FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            // The read order must match the Proxy's writes. Any nonzero int reads as success, so 1
            // gives true and 0 gives false.
            payResult(data.readString(), data.readInt() != 0, data.readString(), data.readString(), data.readString());
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ISinglePayCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void payResult(String orderNo, boolean success, String code, String message, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(orderNo);
                    data.writeInt(success ? 1 : 0);
                    data.writeString(code);
                    data.writeString(message);
                    data.writeString(extra);
                    remote.transact(FIRST_CALL_TRANSACTION, data, reply, 0);
                    // Rethrows any exception the receiver reported; the finally block recycles
                    // both parcels whether transact returns or throws.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
