/*
 * Binder interface with two calls, each carrying a method name, an argument string and a
 * HooAidlCallback for the answer. The Proxy sends both calls through one private call method: it
 * writes the token, the two strings and the callback's binder, then transacts with the code that
 * names the call. The Stub's onTransact reads those fields back in the same order, turns the
 * binder into a HooAidlCallback and dispatches on the code to callFlutter or callHooExpandMethod.
 */
package com.zenbefen.android.lib_architecture.framework;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * HooService's interface for the mini-program process: calls into Flutter and the app's expand
 * methods, each answered through a HooAidlCallback (AIDL interface, written out as aidl generates it).
 */
public interface HooAidlInterface extends IInterface {

    void callFlutter(String methodName, String arguments, HooAidlCallback callback) throws RemoteException;

    void callHooExpandMethod(String methodName, String arguments, HooAidlCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements HooAidlInterface {
        private static final String DESCRIPTOR = "com.zenbefen.android.lib_architecture.framework.HooAidlInterface";
        static final int TRANSACTION_callFlutter = IBinder.FIRST_CALL_TRANSACTION;
        /**
         * The codes are the first call code and the one after it. The Stub and Proxy in both
         * processes must use the same numbering, or one call would run as the other.
         */
        static final int TRANSACTION_callHooExpandMethod = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static HooAidlInterface asInterface(IBinder obj) {
            if (obj == null) return null;
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof HooAidlInterface) return (HooAidlInterface) local;
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_callFlutter || code == TRANSACTION_callHooExpandMethod) {
                data.enforceInterface(DESCRIPTOR);
                // Read order must match the write order in call: method name, then arguments, then
                // the callback binder. A mismatch would shift every field.
                String methodName = data.readString();
                String arguments = data.readString();
                // A null binder gives a null callback, so implementations can receive null here.
                HooAidlCallback callback = HooAidlCallback.Stub.asInterface(data.readStrongBinder());
                if (code == TRANSACTION_callFlutter) {
                    callFlutter(methodName, arguments, callback);
                } else {
                    callHooExpandMethod(methodName, arguments, callback);
                }
                // The reply carries no result value; any answer goes back through the callback.
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements HooAidlInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void callFlutter(String methodName, String arguments, HooAidlCallback callback) throws RemoteException {
                call(TRANSACTION_callFlutter, methodName, arguments, callback);
            }

            @Override
            public void callHooExpandMethod(String methodName, String arguments, HooAidlCallback callback) throws RemoteException {
                call(TRANSACTION_callHooExpandMethod, methodName, arguments, callback);
            }

            private void call(int code, String methodName, String arguments, HooAidlCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(methodName);
                    data.writeString(arguments);
                    // The callback travels as its binder so the other process can call back into
                    // this one. A null callback is sent as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // With flags 0 the call is synchronous: it returns once the remote method
                    // returns, and readException then rethrows anything the remote side wrote.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
