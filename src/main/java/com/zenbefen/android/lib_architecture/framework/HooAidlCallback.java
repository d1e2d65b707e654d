/*
 * Binder interface that carries one string result back to a caller. A receiving process subclasses
 * Stub and implements callback(result). asInterface gives the sending side that same object when
 * it lives in-process, or else a Proxy that writes the descriptor token and the string into a
 * Parcel and transacts. The Stub checks the token, reads the string, calls callback and writes a
 * no-exception reply.
 */
package com.zenbefen.android.lib_architecture.framework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The reply channel of HooAidlInterface's calls (AIDL interface, written out as aidl generates it). */
public interface HooAidlCallback extends IInterface {

    void callback(String result) throws RemoteException;

    abstract class Stub extends Binder implements HooAidlCallback {
        private static final String DESCRIPTOR = "com.zenbefen.android.lib_architecture.framework.HooAidlCallback";
        /**
         * This is the only code handled. Proxy sends it and onTransact matches it, so both
         * processes must agree on the value.
         */
        static final int TRANSACTION_callback = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static HooAidlCallback asInterface(IBinder obj) {
            if (obj == null) return null;
            // queryLocalInterface finds the Stub when the binder lives in this process, so
            // same-process callbacks are plain calls with no parceling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof HooAidlCallback) return (HooAidlCallback) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_callback) {
                data.enforceInterface(DESCRIPTOR);
                callback(data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements HooAidlCallback {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void callback(String result) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(result);
                    remote.transact(TRANSACTION_callback, data, reply, 0);
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    // With flags 0 the transact waits until the remote callback has returned.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
