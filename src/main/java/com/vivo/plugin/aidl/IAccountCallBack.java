/*
 * The interface declares no methods, so its Stub and Proxy carry only the binder's identity.
 * asInterface returns the local Stub inside one process and otherwise a Proxy. The Proxy's
 * asBinder hands back the remote binder, which lets the object be passed along in
 * ExecuteServiceAIDL.registerCallBack.
 */
package com.vivo.plugin.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/** The account callback a legacy client registers with the pay service; nothing here calls into it. */
public interface IAccountCallBack extends IInterface {

    /**
     * There is no onTransact override, so every incoming transaction gets Binder's default
     * handling.
     */
    abstract class Stub extends Binder implements IAccountCallBack {
        private static final String DESCRIPTOR = "com.vivo.plugin.aidl.IAccountCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAccountCallBack asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAccountCallBack) {
                return (IAccountCallBack) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IAccountCallBack {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
