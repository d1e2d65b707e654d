/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.zenbefen.android.lib_hogeview.listener;
/**
 * Callback contract for buffering start and end; every call through a proxy is a blocking binder
 * transaction, so each method can throw RemoteException when the remote side fails or dies.
 */
public interface IOnBufferingListener extends android.os.IInterface
{
  /** Default implementation for IOnBufferingListener. */
  public static class Default implements com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener
  {
    /**
     * Does nothing, so a caller can register this object as a fallback without reacting to
     * buffering.
     */
    @Override public void onBufferingStart() throws android.os.RemoteException
    {
    }
    @Override public void onBufferingEnd() throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // Returns null because no binder stands behind this object, so it cannot be handed to
      // another process.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener
  {
    /**
     * Token that proxies write first in every request and that onTransact checks; both sides must
     * use the same string or calls are rejected.
     */
    private static final java.lang.String DESCRIPTOR = "com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // Registers this object under the descriptor, so queryLocalInterface on it returns the
      // object itself in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener interface,
     * generating a proxy if needed.
     */
    public static com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // A binder from the same process yields the stub directly, so calls become plain method
      // calls with no parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener))) {
        return ((com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener)iin);
      }
      // Otherwise the binder belongs to another process, and the proxy turns each call into a
      // transaction on it.
      return new com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // Answers descriptor queries without checking an interface token.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onBufferingStart:
        {
          // Throws if the request token is not this interface's descriptor, before any listener
          // code runs.
          data.enforceInterface(descriptor);
          this.onBufferingStart();
          // Marks success in the reply, which the proxy's readException then reads as no error.
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onBufferingEnd:
        {
          data.enforceInterface(descriptor);
          this.onBufferingEnd();
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Binder's own handling covers built-in codes and returns false for any other unknown
          // code.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener
    {
      private android.os.IBinder mRemote;
      Proxy(android.os.IBinder remote)
      {
        mRemote = remote;
      }
      @Override public android.os.IBinder asBinder()
      {
        return mRemote;
      }
      public java.lang.String getInterfaceDescriptor()
      {
        return DESCRIPTOR;
      }
      @Override public void onBufferingStart() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags of 0 make the call synchronous, so the calling thread waits until the remote
          // onBufferingStart returns. A false status means the remote did not handle the code; the
          // registered default, if any, then runs locally instead.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onBufferingStart, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onBufferingStart();
            return;
          }
          // Rethrows any exception the remote side wrote into the reply.
          _reply.readException();
        }
        finally {
          // Runs on every path, including the early return after the default, so both parcels
          // always go back to the pool.
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void onBufferingEnd() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_onBufferingEnd, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onBufferingEnd();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * Static, so one fallback is shared by all proxies of this interface.
       */
      public static com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener sDefaultImpl;
    }
    /**
     * Proxy and stub must agree on these codes: start is the first call code and end the next one.
     */
    static final int TRANSACTION_onBufferingStart = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_onBufferingEnd = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    public static boolean setDefaultImpl(com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener impl) {
      // Accepts only the first non-null value; later calls and null return false and leave the
      // stored default unchanged.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onBufferingStart() throws android.os.RemoteException;
  public void onBufferingEnd() throws android.os.RemoteException;
}
