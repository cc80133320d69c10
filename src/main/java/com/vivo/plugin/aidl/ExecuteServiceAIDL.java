/*
 * Binds the pay service's four calls to Binder through a nested Stub and Proxy. asInterface gives
 * a caller the Stub itself when the binder is in the same process, and otherwise a Proxy. The
 * Proxy writes the interface token and then each call's arguments into a Parcel and sends them as
 * a synchronous transaction. The service's onTransact checks the token, reads the arguments back
 * in the exact order they were written, calls the matching abstract method and replies with no
 * exception. Callbacks travel as strong binders and are turned back into typed objects on arrival.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The pay service a client binds to: a legacy client registers its callbacks, a newer one registers an IClient and
 * a death token; commands (a code and JSON parameters) are executed for a client package.
 */
public interface ExecuteServiceAIDL extends IInterface {
    void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
            int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException;

    void registerClient(IClient client, String packageName, String appId, int type, int sdkVersion) throws RemoteException;

    void registerProcessDeath(IBinder token, String packageName) throws RemoteException;

    void execute(String packageName, int command, String params) throws RemoteException;

    abstract class Stub extends Binder implements ExecuteServiceAIDL {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.ExecuteServiceAIDL";
        /**
         * The codes are consecutive from FIRST_CALL_TRANSACTION, and onTransact range-checks
         * REGISTER_CALLBACK to EXECUTE, so a new method needs the next code and a matching change
         * to that bound.
         */
        static final int REGISTER_CALLBACK = FIRST_CALL_TRANSACTION;
        static final int REGISTER_CLIENT = FIRST_CALL_TRANSACTION + 1;
        static final int REGISTER_PROCESS_DEATH = FIRST_CALL_TRANSACTION + 2;
        static final int EXECUTE = FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface in the same
            // process returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static ExecuteServiceAIDL asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // This is non-null only when the binder lives in this process under this descriptor;
            // calls through it then skip parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ExecuteServiceAIDL) {
                return (ExecuteServiceAIDL) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside the four, such as the interface or ping transactions, go to Binder's
            // default handling.
            if (code < REGISTER_CALLBACK || code > EXECUTE) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the token the caller wrote differs from DESCRIPTOR, so
            // parcels meant for another interface are refused.
            data.enforceInterface(DESCRIPTOR);
            if (code == REGISTER_CALLBACK) {
                // The read order must match Proxy.registerCallBack: string, two binders, int,
                // binder. A null binder becomes a null callback through asInterface.
                registerCallBack(data.readString(), IAccountCallBack.Stub.asInterface(data.readStrongBinder()),
                        IPayAndRechargeCallBack.Stub.asInterface(data.readStrongBinder()), data.readInt(),
                        ISinglePayCallBack.Stub.asInterface(data.readStrongBinder()));
            } else if (code == REGISTER_CLIENT) {
                // The order is binder, two strings, two ints, matching Proxy.registerClient.
                registerClient(IClient.Stub.asInterface(data.readStrongBinder()), data.readString(), data.readString(),
                        data.readInt(), data.readInt());
            } else if (code == REGISTER_PROCESS_DEATH) {
                registerProcessDeath(data.readStrongBinder(), data.readString());
            } else {
                // Only EXECUTE reaches this else, because the range check already excluded every
                // other code.
                execute(data.readString(), data.readInt(), data.readString());
            }
            // Writes the no-exception marker that reply.readException in Proxy.call consumes.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements ExecuteServiceAIDL {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallBack(String packageName, IAccountCallBack accountCallBack, IPayAndRechargeCallBack payCallBack,
                    int orientation, ISinglePayCallBack singlePayCallBack) throws RemoteException {
                Parcel data = begin();
                data.writeString(packageName);
                // A null callback is sent as a null binder, and the receiving side's asInterface
                // turns it back into null.
                data.writeStrongBinder(accountCallBack == null ? null : accountCallBack.asBinder());
                data.writeStrongBinder(payCallBack == null ? null : payCallBack.asBinder());
                data.writeInt(orientation);
                data.writeStrongBinder(singlePayCallBack == null ? null : singlePayCallBack.asBinder());
                call(REGISTER_CALLBACK, data);
            }

            @Override
            public void registerClient(IClient client, String packageName, String appId, int type, int sdkVersion) throws RemoteException {
                Parcel data = begin();
                data.writeStrongBinder(client == null ? null : client.asBinder());
                data.writeString(packageName);
                data.writeString(appId);
                data.writeInt(type);
                data.writeInt(sdkVersion);
                call(REGISTER_CLIENT, data);
            }

            @Override
            public void registerProcessDeath(IBinder token, String packageName) throws RemoteException {
                Parcel data = begin();
                data.writeStrongBinder(token);
                data.writeString(packageName);
                call(REGISTER_PROCESS_DEATH, data);
            }

            @Override
            public void execute(String packageName, int command, String params) throws RemoteException {
                Parcel data = begin();
                data.writeString(packageName);
                data.writeInt(command);
                data.writeString(params);
                call(EXECUTE, data);
            }

            private Parcel begin() {
                Parcel data = Parcel.obtain();
                // The token goes first so that enforceInterface on the service side can check it
                // before any argument is read.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * With flags 0 the transact call blocks until the service replies. readException
             * rethrows any exception the service reported, and both parcels are recycled in every
             * outcome, so data must not be reused after call.
             */
            private void call(int transaction, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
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
