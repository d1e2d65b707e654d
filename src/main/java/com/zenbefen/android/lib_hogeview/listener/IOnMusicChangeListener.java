/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.zenbefen.android.lib_hogeview.listener;
/**
 * Callback contract reporting a change of music with the new and previous positions as ints; proxy
 * calls block until the remote side returns.
 */
public interface IOnMusicChangeListener extends android.os.IInterface
{
  /** Default implementation for IOnMusicChangeListener. */
  public static class Default implements com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener
  {
    /**
     * Ignores both positions, making this usable as a do-nothing fallback.
     */
    @Override public void onMusicChange(int musicPosition, int previousPosition) throws android.os.RemoteException
    {
    }
    @Override
    public android.os.IBinder asBinder() {
      // No binder backs this object, so it stays in-process.
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener
  {
    /**
     * Must match on proxy and stub; it is written as the first item of each request and checked on
     * receipt.
     */
    private static final java.lang.String DESCRIPTOR = "com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener interface,
     * generating a proxy if needed.
     */
    public static com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener asInterface(android.os.IBinder obj)
    {
      if ((obj==null)) {
        return null;
      }
      // Finds the stub itself when the binder lives in this process, avoiding a proxy.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener))) {
        return ((com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener)iin);
      }
      // Binders from other processes get wrapped so calls are parceled.
      return new com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener.Stub.Proxy(obj);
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
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_onMusicChange:
        {
          // Rejects requests whose token is not this descriptor before reading any arguments.
          data.enforceInterface(descriptor);
          int _arg0;
          // Arguments are read in the order the proxy writes them: the first int is musicPosition,
          // the second previousPosition; swapping either side's order would swap the two values.
          _arg0 = data.readInt();
          int _arg1;
          _arg1 = data.readInt();
          this.onMusicChange(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        default:
        {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    private static class Proxy implements com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener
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
      @Override public void onMusicChange(int musicPosition, int previousPosition) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Write order here fixes the read order in onTransact.
          _data.writeInt(musicPosition);
          _data.writeInt(previousPosition);
          // Synchronous call; a false status means the remote did not handle the code, and the
          // registered default then gets the same two positions.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onMusicChange, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().onMusicChange(musicPosition, previousPosition);
            return;
          }
          // Surfaces an exception the remote implementation reported.
          _reply.readException();
        }
        finally {
          // Both parcels are recycled whether the call succeeds, falls back or throws.
          _reply.recycle();
          _data.recycle();
        }
      }
      /**
       * One static fallback for all proxies of this interface.
       */
      public static com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener sDefaultImpl;
    }
    /**
     * Only one method exists, so it takes the first call code.
     */
    static final int TRANSACTION_onMusicChange = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    public static boolean setDefaultImpl(com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener impl) {
      // Stores the default once; a second call or a null argument returns false.
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    public static com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  public void onMusicChange(int musicPosition, int previousPosition) throws android.os.RemoteException;
}
