/*
 * Payment and recharge results share one wire layout: orderNo, success as 1 or 0, code, message
 * and extra. payResult is sent as FIRST_CALL_TRANSACTION and rechargeResult as the next code. The
 * Proxy sends both through one call helper that differs only in the transaction code. The Stub
 * reads the five fields once and picks the method by code. asInterface returns the local Stub
 * inside one process and a Proxy otherwise.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The pay service's answer to a payment or a recharge (orderNo, paid, code, message, extra). */
public interface IPayAndRechargeCallBack extends IInterface {
    void payResult(String orderNo, boolean success, String code, String message, String extra) throws RemoteException;

    void rechargeResult(String orderNo, boolean success, String code, String message, String extra) throws RemoteException;

    abstract class Stub extends Binder implements IPayAndRechargeCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IPayAndRechargeCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IPayAndRechargeCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IPayAndRechargeCallBack) {
                return (IPayAndRechargeCallBack) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Any other code, for example FIRST_CALL_TRANSACTION + 2, goes to Binder's default
            // handling before the token is checked.
            if (code != FIRST_CALL_TRANSACTION && code != FIRST_CALL_TRANSACTION + 1) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller's token does not match this descriptor.
            data.enforceInterface(DESCRIPTOR);
            // The fields are read into locals before dispatch because both codes share one layout;
            // this order must match the writes in Proxy.call.
            String orderNo = data.readString();
            boolean success = data.readInt() != 0;
            String resultCode = data.readString();
            String message = data.readString();
            String extra = data.readString();
            // The transaction code alone decides the method, because the payload cannot tell a
            // payment result from a recharge result.
            if (code == FIRST_CALL_TRANSACTION) {
                payResult(orderNo, success, resultCode, message, extra);
            } else {
                rechargeResult(orderNo, success, resultCode, message, extra);
            }
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements IPayAndRechargeCallBack {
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
                call(FIRST_CALL_TRANSACTION, orderNo, success, code, message, extra);
            }

            @Override
            public void rechargeResult(String orderNo, boolean success, String code, String message, String extra) throws RemoteException {
                call(FIRST_CALL_TRANSACTION + 1, orderNo, success, code, message, extra);
            }

            /**
             * A single writer for both results keeps the layout the same as what onTransact reads,
             * so changing a field here means changing the reads there too.
             */
            private void call(int transaction, String orderNo, boolean success, String code, String message, String extra) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(orderNo);
                    data.writeInt(success ? 1 : 0);
                    data.writeString(code);
                    data.writeString(message);
                    data.writeString(extra);
                    // With flags 0 the call waits for the receiver's reply, and readException then
                    // rethrows anything the receiver reported.
                    remote.transact(transaction, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
