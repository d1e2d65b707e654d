/*
 * This file is auto-generated.  DO NOT MODIFY.
 */
package com.zenbefen.android.lib_hogeview;
// The audio service's binder (AudioServer.BridgeImp), used by BaseAudioPlayer.

public interface IMusicPlayerBridge extends android.os.IInterface
{
  /** Default implementation for IMusicPlayerBridge. */
  public static class Default implements com.zenbefen.android.lib_hogeview.IMusicPlayerBridge
  {
    /**
     * Fallback implementation that does nothing. Numeric getters answer 0, object getters answer
     * null, isPlaying answers false, and every command and listener method is empty. A Proxy turns
     * to an instance installed through setDefaultImpl only when the remote side reports a call's
     * code as unhandled.
     */
    @Override public int getBufferedPercentage() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public long getCurrentPosition() throws android.os.RemoteException
    {
      return 0L;
    }
    @Override public long getDuration() throws android.os.RemoteException
    {
      return 0L;
    }
    @Override public int getMusicCount() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public float getPlaySpeed() throws android.os.RemoteException
    {
      return 0.0f;
    }
    /**
     * Returns null for every position, so a caller falling back to the Default gets no Audio and
     * must handle null.
     */
    @Override public com.zenbefen.android.lib_hogeview.view.audio.bean.Audio getMusic(int position) throws android.os.RemoteException
    {
      return null;
    }
    /**
     * Answers null rather than an empty list, so a caller iterating the result on the fallback
     * path has to check for null first.
     */
    @Override public java.util.List<com.zenbefen.android.lib_hogeview.view.audio.bean.Audio> getMusicList() throws android.os.RemoteException
    {
      return null;
    }
    @Override public java.lang.String getMusicListId() throws android.os.RemoteException
    {
      return null;
    }
    @Override public int getPlayingIndex() throws android.os.RemoteException
    {
      return 0;
    }
    @Override public boolean isPlaying() throws android.os.RemoteException
    {
      return false;
    }
    /**
     * Commands are no-ops, so a call answered by the fallback changes no playback state and
     * reports no error.
     */
    @Override public void pause() throws android.os.RemoteException
    {
    }
    @Override public void play() throws android.os.RemoteException
    {
    }
    @Override public void playIndex(int index) throws android.os.RemoteException
    {
    }
    @Override public void playNext() throws android.os.RemoteException
    {
    }
    @Override public void playPrevious() throws android.os.RemoteException
    {
    }
    @Override public void reset() throws android.os.RemoteException
    {
    }
    @Override public void setMusicList(java.lang.String musicListId, java.util.List<com.zenbefen.android.lib_hogeview.view.audio.bean.Audio> musicList) throws android.os.RemoteException
    {
    }
    @Override public void setPlayIndex(int playIndex) throws android.os.RemoteException
    {
    }
    @Override public void setPlaySpeed(float speed) throws android.os.RemoteException
    {
    }
    @Override public void setSeek(int seek) throws android.os.RemoteException
    {
    }
    /**
     * Registration is ignored, so a listener registered through the fallback never hears any
     * buffering event.
     */
    @Override public void registerOnBufferingListener(com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener listener) throws android.os.RemoteException
    {
    }
    @Override public void registerOnMusicChangeListener(com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener listener) throws android.os.RemoteException
    {
    }
    @Override public void registerOnStatusChangeListener(com.zenbefen.android.lib_hogeview.listener.IOnStatusChangeListener listener) throws android.os.RemoteException
    {
    }
    @Override public void registerOnStopListener(com.zenbefen.android.lib_hogeview.listener.IOnStopServiceListener listener) throws android.os.RemoteException
    {
    }
    @Override public void unregisterOnBufferingListener(com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener listener) throws android.os.RemoteException
    {
    }
    @Override public void unregisterOnMusicChangeListener(com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener listener) throws android.os.RemoteException
    {
    }
    @Override public void unregisterOnStatusChangeListener(com.zenbefen.android.lib_hogeview.listener.IOnStatusChangeListener listener) throws android.os.RemoteException
    {
    }
    @Override public void unregisterOnStopListener(com.zenbefen.android.lib_hogeview.listener.IOnStopServiceListener listener) throws android.os.RemoteException
    {
    }
    /**
     * No binder backs a Default, so it cannot itself be written into a Parcel for another process
     * the way a Stub or Proxy can.
     */
    @Override
    public android.os.IBinder asBinder() {
      return null;
    }
  }
  /** Local-side IPC implementation stub class. */
  public static abstract class Stub extends android.os.Binder implements com.zenbefen.android.lib_hogeview.IMusicPlayerBridge
  {
    /**
     * Every Proxy call writes this descriptor as the interface token, and enforceInterface checks
     * it in onTransact. Both processes must use the same string.
     */
    private static final java.lang.String DESCRIPTOR = "com.zenbefen.android.lib_hogeview.IMusicPlayerBridge";
    /** Construct the stub at attach it to the interface. */
    public Stub()
    {
      // attachInterface lets queryLocalInterface return this Stub for the descriptor, which is how
      // asInterface recognises a binder in the same process.
      this.attachInterface(this, DESCRIPTOR);
    }
    /**
     * Cast an IBinder object into an com.zenbefen.android.lib_hogeview.IMusicPlayerBridge interface,
     * generating a proxy if needed.
     */
    public static com.zenbefen.android.lib_hogeview.IMusicPlayerBridge asInterface(android.os.IBinder obj)
    {
      // A null binder gives a null interface, not a Proxy.
      if ((obj==null)) {
        return null;
      }
      // When the binder is this process's own Stub, that Stub is returned directly and calls on it
      // are plain method calls with no parceling.
      android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin!=null)&&(iin instanceof com.zenbefen.android.lib_hogeview.IMusicPlayerBridge))) {
        return ((com.zenbefen.android.lib_hogeview.IMusicPlayerBridge)iin);
      }
      // Otherwise a new Proxy wraps the remote binder on every call, so two asInterface results
      // for the same binder are different objects that share one asBinder().
      return new com.zenbefen.android.lib_hogeview.IMusicPlayerBridge.Stub.Proxy(obj);
    }
    @Override public android.os.IBinder asBinder()
    {
      return this;
    }
    /**
     * Dispatches a parceled call by its code. Each case checks the token, reads the arguments in
     * the order the Proxy wrote them and calls the method on this Stub. It then writes the
     * no-exception marker and any result. Returning true reports the code as handled.
     */
    @Override public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException
    {
      java.lang.String descriptor = DESCRIPTOR;
      switch (code)
      {
        // The standard interface-descriptor query carries no token, so it is answered with the
        // descriptor and skips enforceInterface.
        case INTERFACE_TRANSACTION:
        {
          reply.writeString(descriptor);
          return true;
        }
        case TRANSACTION_getBufferedPercentage:
        {
          // enforceInterface throws if the sender's token is not this descriptor, so a call
          // parceled for another interface never reaches getBufferedPercentage.
          data.enforceInterface(descriptor);
          int _result = this.getBufferedPercentage();
          // The no-exception marker goes before the result because the Proxy calls readException
          // before it reads the value. Swapping the two writes would make the Proxy misread the
          // reply.
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getCurrentPosition:
        {
          data.enforceInterface(descriptor);
          long _result = this.getCurrentPosition();
          reply.writeNoException();
          // Positions and durations travel as 64-bit values, so the Proxy's matching readLong sees
          // the full range returned here.
          reply.writeLong(_result);
          return true;
        }
        case TRANSACTION_getDuration:
        {
          data.enforceInterface(descriptor);
          long _result = this.getDuration();
          reply.writeNoException();
          reply.writeLong(_result);
          return true;
        }
        case TRANSACTION_getMusicCount:
        {
          data.enforceInterface(descriptor);
          int _result = this.getMusicCount();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_getPlaySpeed:
        {
          data.enforceInterface(descriptor);
          float _result = this.getPlaySpeed();
          reply.writeNoException();
          // The speed goes back as a float with no rounding or conversion, the same type
          // setPlaySpeed sends.
          reply.writeFloat(_result);
          return true;
        }
        case TRANSACTION_getMusic:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          // The position is passed through unchanged as the single int the Proxy wrote; any range
          // handling is up to getMusic.
          com.zenbefen.android.lib_hogeview.view.audio.bean.Audio _result = this.getMusic(_arg0);
          reply.writeNoException();
          // A presence flag comes before the Audio: 1 followed by its parcel, or 0 for null,
          // matching the Proxy's readInt check. For example, a null Audio produces a reply of just
          // the no-exception marker and then 0.
          if ((_result!=null)) {
            reply.writeInt(1);
            // PARCELABLE_WRITE_RETURN_VALUE tells the Audio's writeToParcel that it is being
            // written as a return value.
            _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
          }
          else {
            reply.writeInt(0);
          }
          return true;
        }
        case TRANSACTION_getMusicList:
        {
          data.enforceInterface(descriptor);
          java.util.List<com.zenbefen.android.lib_hogeview.view.audio.bean.Audio> _result = this.getMusicList();
          reply.writeNoException();
          // writeTypedList writes the count and then each Audio. A null list is written as count
          // -1, which createTypedArrayList on the Proxy side reads back as null, while an empty
          // list arrives as an empty list.
          reply.writeTypedList(_result);
          return true;
        }
        case TRANSACTION_getMusicListId:
        {
          data.enforceInterface(descriptor);
          java.lang.String _result = this.getMusicListId();
          reply.writeNoException();
          // writeString carries null as well as text, so a missing list id reaches the Proxy as
          // null.
          reply.writeString(_result);
          return true;
        }
        case TRANSACTION_getPlayingIndex:
        {
          data.enforceInterface(descriptor);
          int _result = this.getPlayingIndex();
          reply.writeNoException();
          reply.writeInt(_result);
          return true;
        }
        case TRANSACTION_isPlaying:
        {
          data.enforceInterface(descriptor);
          boolean _result = this.isPlaying();
          reply.writeNoException();
          // Booleans travel as an int, 1 for true and 0 for false; the Proxy treats any nonzero
          // value as true.
          reply.writeInt(((_result)?(1):(0)));
          return true;
        }
        case TRANSACTION_pause:
        {
          data.enforceInterface(descriptor);
          // Commands write only the no-exception marker, and the Proxy reads nothing else from the
          // reply.
          this.pause();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_play:
        {
          data.enforceInterface(descriptor);
          this.play();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_playIndex:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          // playIndex receives the index as the one int after the token, and setPlayIndex below
          // reads the same shape under its own code.
          this.playIndex(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_playNext:
        {
          data.enforceInterface(descriptor);
          this.playNext();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_playPrevious:
        {
          data.enforceInterface(descriptor);
          this.playPrevious();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_reset:
        {
          data.enforceInterface(descriptor);
          this.reset();
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setMusicList:
        {
          data.enforceInterface(descriptor);
          java.lang.String _arg0;
          // The read order matches setMusicList in the Proxy: list id string first, then the typed
          // Audio list. The list is null if the sender passed null.
          _arg0 = data.readString();
          java.util.List<com.zenbefen.android.lib_hogeview.view.audio.bean.Audio> _arg1;
          _arg1 = data.createTypedArrayList(com.zenbefen.android.lib_hogeview.view.audio.bean.Audio.CREATOR);
          this.setMusicList(_arg0, _arg1);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setPlayIndex:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          _arg0 = data.readInt();
          this.setPlayIndex(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setPlaySpeed:
        {
          data.enforceInterface(descriptor);
          float _arg0;
          // Speed is passed on exactly as the float that was sent; no range is applied in this
          // dispatcher.
          _arg0 = data.readFloat();
          this.setPlaySpeed(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_setSeek:
        {
          data.enforceInterface(descriptor);
          int _arg0;
          // Seek arrives as an int while getCurrentPosition and getDuration report long, so only
          // offsets up to Integer.MAX_VALUE (2147483647) can be expressed here.
          _arg0 = data.readInt();
          this.setSeek(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerOnBufferingListener:
        {
          data.enforceInterface(descriptor);
          com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener _arg0;
          // The listener arrives as a binder. asInterface returns the caller's own object only in
          // the same process; otherwise it returns a new Proxy, and for a null binder it returns
          // null.
          _arg0 = com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener.Stub.asInterface(data.readStrongBinder());
          this.registerOnBufferingListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerOnMusicChangeListener:
        {
          data.enforceInterface(descriptor);
          com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener _arg0;
          _arg0 = com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener.Stub.asInterface(data.readStrongBinder());
          this.registerOnMusicChangeListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerOnStatusChangeListener:
        {
          data.enforceInterface(descriptor);
          com.zenbefen.android.lib_hogeview.listener.IOnStatusChangeListener _arg0;
          _arg0 = com.zenbefen.android.lib_hogeview.listener.IOnStatusChangeListener.Stub.asInterface(data.readStrongBinder());
          this.registerOnStatusChangeListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_registerOnStopListener:
        {
          data.enforceInterface(descriptor);
          com.zenbefen.android.lib_hogeview.listener.IOnStopServiceListener _arg0;
          _arg0 = com.zenbefen.android.lib_hogeview.listener.IOnStopServiceListener.Stub.asInterface(data.readStrongBinder());
          this.registerOnStopListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterOnBufferingListener:
        {
          data.enforceInterface(descriptor);
          com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener _arg0;
          _arg0 = com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener.Stub.asInterface(data.readStrongBinder());
          // Across processes this listener is a new Proxy, not the object that arrived at
          // registration, so an implementation that pairs the two has to compare their asBinder()
          // results.
          this.unregisterOnBufferingListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterOnMusicChangeListener:
        {
          data.enforceInterface(descriptor);
          com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener _arg0;
          _arg0 = com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener.Stub.asInterface(data.readStrongBinder());
          this.unregisterOnMusicChangeListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterOnStatusChangeListener:
        {
          data.enforceInterface(descriptor);
          com.zenbefen.android.lib_hogeview.listener.IOnStatusChangeListener _arg0;
          _arg0 = com.zenbefen.android.lib_hogeview.listener.IOnStatusChangeListener.Stub.asInterface(data.readStrongBinder());
          this.unregisterOnStatusChangeListener(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_unregisterOnStopListener:
        {
          data.enforceInterface(descriptor);
          com.zenbefen.android.lib_hogeview.listener.IOnStopServiceListener _arg0;
          _arg0 = com.zenbefen.android.lib_hogeview.listener.IOnStopServiceListener.Stub.asInterface(data.readStrongBinder());
          this.unregisterOnStopListener(_arg0);
          reply.writeNoException();
          return true;
        }
        default:
        {
          // Unknown codes go to Binder's default handling, which reports them as unhandled, so the
          // calling Proxy sees transact return false.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }
    /**
     * Client side used when the binder is remote. Each method packs its arguments after the
     * interface token and transacts synchronously with the method's code. It then reads the
     * no-exception marker and any result, and recycles both parcels in finally.
     */
    private static class Proxy implements com.zenbefen.android.lib_hogeview.IMusicPlayerBridge
    {
      /**
       * The remote binder that every call goes through. asBinder hands it back so the Proxy can be
       * written into another Parcel or compared with another Proxy.
       */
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
      @Override public int getBufferedPercentage() throws android.os.RemoteException
      {
        // Parcels come from a pool. The finally block recycles both even when transact or
        // readException throws, or the default branch returns early.
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Flags 0 means the call blocks until the remote getBufferedPercentage returns. The
          // status is false when the remote side did not handle this code.
          boolean _status = mRemote.transact(Stub.TRANSACTION_getBufferedPercentage, _data, _reply, 0);
          // Falls back only when the code was unhandled and setDefaultImpl installed an
          // implementation; the value then comes from that default, not from the remote side.
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getBufferedPercentage();
          }
          // Rethrows an exception the remote side wrote in place of the no-exception marker,
          // before the int is read.
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        // Returned after the finally block, so both parcels are already back in the pool when the
        // value leaves.
        return _result;
      }
      @Override public long getCurrentPosition() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getCurrentPosition, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getCurrentPosition();
          }
          _reply.readException();
          // The type read must match the type the Stub writes: writeLong in onTransact pairs with
          // readLong here, and any other read would return a wrong value.
          _result = _reply.readLong();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public long getDuration() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        long _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getDuration, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getDuration();
          }
          _reply.readException();
          _result = _reply.readLong();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getMusicCount() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getMusicCount, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getMusicCount();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public float getPlaySpeed() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        float _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPlaySpeed, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPlaySpeed();
          }
          _reply.readException();
          _result = _reply.readFloat();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public com.zenbefen.android.lib_hogeview.view.audio.bean.Audio getMusic(int position) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        com.zenbefen.android.lib_hogeview.view.audio.bean.Audio _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The position is written after the token and before transact, the same place where the
          // Stub reads it.
          _data.writeInt(position);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getMusic, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // The fallback gets the same position the remote call would have received.
            return getDefaultImpl().getMusic(position);
          }
          _reply.readException();
          // A zero flag means the remote getMusic returned null; otherwise the Audio is rebuilt
          // with its CREATOR from the bytes that follow.
          if ((0!=_reply.readInt())) {
            _result = com.zenbefen.android.lib_hogeview.view.audio.bean.Audio.CREATOR.createFromParcel(_reply);
          }
          else {
            _result = null;
          }
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.util.List<com.zenbefen.android.lib_hogeview.view.audio.bean.Audio> getMusicList() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.util.List<com.zenbefen.android.lib_hogeview.view.audio.bean.Audio> _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getMusicList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getMusicList();
          }
          _reply.readException();
          // Builds a new ArrayList of Audio from the count and entries, or returns null when the
          // count is -1.
          _result = _reply.createTypedArrayList(com.zenbefen.android.lib_hogeview.view.audio.bean.Audio.CREATOR);
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public java.lang.String getMusicListId() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        java.lang.String _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getMusicListId, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getMusicListId();
          }
          _reply.readException();
          // A null list id on the remote side comes back here as null.
          _result = _reply.readString();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public int getPlayingIndex() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        int _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_getPlayingIndex, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().getPlayingIndex();
          }
          _reply.readException();
          _result = _reply.readInt();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public boolean isPlaying() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        boolean _result;
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_isPlaying, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            return getDefaultImpl().isPlaying();
          }
          _reply.readException();
          // Any nonzero int counts as true, mirroring the 1 or 0 that the Stub writes.
          _result = (0!=_reply.readInt());
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
        return _result;
      }
      @Override public void pause() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_pause, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // On the fallback path, void calls return right after the default runs and skip
            // readException.
            getDefaultImpl().pause();
            return;
          }
          // Reads only the no-exception marker; an exception thrown by the remote pause surfaces
          // here as the matching exception.
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void play() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_play, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().play();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void playIndex(int index) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The index is the only payload after the token, read by the Stub as a single int.
          _data.writeInt(index);
          boolean _status = mRemote.transact(Stub.TRANSACTION_playIndex, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().playIndex(index);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void playNext() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // No arguments follow the token; the code alone tells the Stub to run playNext.
          boolean _status = mRemote.transact(Stub.TRANSACTION_playNext, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().playNext();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void playPrevious() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          boolean _status = mRemote.transact(Stub.TRANSACTION_playPrevious, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().playPrevious();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void reset() throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // reset sends only the token and code, like the other argument-free commands.
          boolean _status = mRemote.transact(Stub.TRANSACTION_reset, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().reset();
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setMusicList(java.lang.String musicListId, java.util.List<com.zenbefen.android.lib_hogeview.view.audio.bean.Audio> musicList) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The id and then the list are written in the order the Stub reads them; writeTypedList
          // writes -1 for a null list.
          _data.writeString(musicListId);
          _data.writeTypedList(musicList);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setMusicList, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // The fallback receives the caller's own list object rather than a parceled copy.
            getDefaultImpl().setMusicList(musicListId, musicList);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setPlayIndex(int playIndex) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Sends one int like playIndex but under its own code, so the remote side can tell the
          // two apart.
          _data.writeInt(playIndex);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setPlayIndex, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setPlayIndex(playIndex);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setPlaySpeed(float speed) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Speed is sent as a float; which values are meaningful is decided by the remote
          // implementation.
          _data.writeFloat(speed);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setPlaySpeed, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setPlaySpeed(speed);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void setSeek(int seek) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The seek offset is written as an int, so it stays within the int range even though
          // getDuration reports a long.
          _data.writeInt(seek);
          boolean _status = mRemote.transact(Stub.TRANSACTION_setSeek, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().setSeek(seek);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void registerOnBufferingListener(com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The listener goes as its binder so the remote side can call back into this process; a
          // null listener is sent as a null binder.
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerOnBufferingListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            // The fallback receives the listener object itself, not its binder.
            getDefaultImpl().registerOnBufferingListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void registerOnMusicChangeListener(com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerOnMusicChangeListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerOnMusicChangeListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void registerOnStatusChangeListener(com.zenbefen.android.lib_hogeview.listener.IOnStatusChangeListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerOnStatusChangeListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerOnStatusChangeListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void registerOnStopListener(com.zenbefen.android.lib_hogeview.listener.IOnStopServiceListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // The stop listener is passed as a binder in the same way as the other listeners, but
          // under its own code.
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_registerOnStopListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().registerOnStopListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterOnBufferingListener(com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // Passing the same listener as at registration sends the same binder, and that binder is
          // what the remote side can match on.
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterOnBufferingListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterOnBufferingListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterOnMusicChangeListener(com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterOnMusicChangeListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterOnMusicChangeListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterOnStatusChangeListener(com.zenbefen.android.lib_hogeview.listener.IOnStatusChangeListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterOnStatusChangeListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterOnStatusChangeListener(listener);
            return;
          }
          _reply.readException();
        }
        finally {
          _reply.recycle();
          _data.recycle();
        }
      }
      @Override public void unregisterOnStopListener(com.zenbefen.android.lib_hogeview.listener.IOnStopServiceListener listener) throws android.os.RemoteException
      {
        android.os.Parcel _data = android.os.Parcel.obtain();
        android.os.Parcel _reply = android.os.Parcel.obtain();
        try {
          _data.writeInterfaceToken(DESCRIPTOR);
          // As with the other unregistrations, the binder is the only identity that the listener
          // keeps across the process boundary.
          _data.writeStrongBinder((((listener!=null))?(listener.asBinder()):(null)));
          boolean _status = mRemote.transact(Stub.TRANSACTION_unregisterOnStopListener, _data, _reply, 0);
          if (!_status && getDefaultImpl() != null) {
            getDefaultImpl().unregisterOnStopListener(listener);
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
       * Fallback shared by every Proxy of this interface. Because it is static, one setting covers
       * the whole process.
       */
      public static com.zenbefen.android.lib_hogeview.IMusicPlayerBridge sDefaultImpl;
    }
    /**
     * Codes count up from FIRST_CALL_TRANSACTION in declaration order; for example, setSeek is
     * FIRST_CALL_TRANSACTION + 19. Both processes must be built from the same ordering, or a call
     * would run a different method.
     */
    static final int TRANSACTION_getBufferedPercentage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    static final int TRANSACTION_getCurrentPosition = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
    static final int TRANSACTION_getDuration = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
    static final int TRANSACTION_getMusicCount = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
    static final int TRANSACTION_getPlaySpeed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
    static final int TRANSACTION_getMusic = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
    static final int TRANSACTION_getMusicList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
    static final int TRANSACTION_getMusicListId = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
    static final int TRANSACTION_getPlayingIndex = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
    static final int TRANSACTION_isPlaying = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
    static final int TRANSACTION_pause = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
    static final int TRANSACTION_play = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
    /**
     * playIndex and setPlayIndex have separate codes, 12 and 17 above the first, even though both
     * carry a single int.
     */
    static final int TRANSACTION_playIndex = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
    static final int TRANSACTION_playNext = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
    static final int TRANSACTION_playPrevious = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);
    static final int TRANSACTION_reset = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
    static final int TRANSACTION_setMusicList = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);
    static final int TRANSACTION_setPlayIndex = (android.os.IBinder.FIRST_CALL_TRANSACTION + 17);
    static final int TRANSACTION_setPlaySpeed = (android.os.IBinder.FIRST_CALL_TRANSACTION + 18);
    static final int TRANSACTION_setSeek = (android.os.IBinder.FIRST_CALL_TRANSACTION + 19);
    /**
     * Listener codes start at 20 with the four registrations; the four unregistrations follow at
     * 24 to 27 in the same listener order.
     */
    static final int TRANSACTION_registerOnBufferingListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 20);
    static final int TRANSACTION_registerOnMusicChangeListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 21);
    static final int TRANSACTION_registerOnStatusChangeListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 22);
    static final int TRANSACTION_registerOnStopListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 23);
    static final int TRANSACTION_unregisterOnBufferingListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 24);
    static final int TRANSACTION_unregisterOnMusicChangeListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 25);
    static final int TRANSACTION_unregisterOnStatusChangeListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 26);
    static final int TRANSACTION_unregisterOnStopListener = (android.os.IBinder.FIRST_CALL_TRANSACTION + 27);
    /**
     * Installs the fallback only once. It returns true for the first non-null impl, and returns
     * false for null or for any later call, leaving the existing default in place.
     */
    public static boolean setDefaultImpl(com.zenbefen.android.lib_hogeview.IMusicPlayerBridge impl) {
      if (Stub.Proxy.sDefaultImpl == null && impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }
    /**
     * Read by every Proxy method when transact reports the code as unhandled; null means there is
     * no fallback.
     */
    public static com.zenbefen.android.lib_hogeview.IMusicPlayerBridge getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }
  }
  /**
   * Each interface method is tied to the transaction code of the same name; the Stub dispatches on
   * that code and the Proxy sends it.
   */
  public int getBufferedPercentage() throws android.os.RemoteException;
  public long getCurrentPosition() throws android.os.RemoteException;
  public long getDuration() throws android.os.RemoteException;
  public int getMusicCount() throws android.os.RemoteException;
  public float getPlaySpeed() throws android.os.RemoteException;
  /**
   * May return null; over binder a null is signalled by the 0 presence flag.
   */
  public com.zenbefen.android.lib_hogeview.view.audio.bean.Audio getMusic(int position) throws android.os.RemoteException;
  /**
   * May return null, which crosses the binder as count -1.
   */
  public java.util.List<com.zenbefen.android.lib_hogeview.view.audio.bean.Audio> getMusicList() throws android.os.RemoteException;
  public java.lang.String getMusicListId() throws android.os.RemoteException;
  public int getPlayingIndex() throws android.os.RemoteException;
  public boolean isPlaying() throws android.os.RemoteException;
  public void pause() throws android.os.RemoteException;
  public void play() throws android.os.RemoteException;
  public void playIndex(int index) throws android.os.RemoteException;
  public void playNext() throws android.os.RemoteException;
  public void playPrevious() throws android.os.RemoteException;
  public void reset() throws android.os.RemoteException;
  /**
   * The id and the list are sent in one transaction, so the remote side receives both together.
   */
  public void setMusicList(java.lang.String musicListId, java.util.List<com.zenbefen.android.lib_hogeview.view.audio.bean.Audio> musicList) throws android.os.RemoteException;
  public void setPlayIndex(int playIndex) throws android.os.RemoteException;
  public void setPlaySpeed(float speed) throws android.os.RemoteException;
  public void setSeek(int seek) throws android.os.RemoteException;
  /**
   * A listener registered from another process arrives on the remote side as a Proxy for the
   * caller's binder.
   */
  public void registerOnBufferingListener(com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener listener) throws android.os.RemoteException;
  public void registerOnMusicChangeListener(com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener listener) throws android.os.RemoteException;
  public void registerOnStatusChangeListener(com.zenbefen.android.lib_hogeview.listener.IOnStatusChangeListener listener) throws android.os.RemoteException;
  public void registerOnStopListener(com.zenbefen.android.lib_hogeview.listener.IOnStopServiceListener listener) throws android.os.RemoteException;
  public void unregisterOnBufferingListener(com.zenbefen.android.lib_hogeview.listener.IOnBufferingListener listener) throws android.os.RemoteException;
  public void unregisterOnMusicChangeListener(com.zenbefen.android.lib_hogeview.listener.IOnMusicChangeListener listener) throws android.os.RemoteException;
  public void unregisterOnStatusChangeListener(com.zenbefen.android.lib_hogeview.listener.IOnStatusChangeListener listener) throws android.os.RemoteException;
  /**
   * This is the last method, with code FIRST_CALL_TRANSACTION + 27; a method appended after it
   * would take the next code without shifting the others.
   */
  public void unregisterOnStopListener(com.zenbefen.android.lib_hogeview.listener.IOnStopServiceListener listener) throws android.os.RemoteException;
}
