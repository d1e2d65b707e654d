/*
 * Wraps one playback engine in a view and moves playerState from NORMAL through PREPARING and
 * PREPARED to PLAYING and PAUSE, or to AUTO_COMPLETE or ERROR; every state change goes through
 * setState and so through refreshUi. The engine's prepared, completion, error and info callbacks
 * land here and are passed on to playerListener and the public callback fields. A clock made of
 * playedTime and playStartedAt sums only time spent playing. Full screen moves this view into the
 * activity's content view and later puts it back with its old parent, index, layout params and
 * orientation.
 */
package com.zenbefen.android.lib_hogeview.view.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.player2.AndroidPlayer;
import app.player2.PlayerFactory;
import app.system.MediaConfig;
import app.system.SystemUtil;
import player.PlayerCallbacks;
import player.menu.BackOption;
import player.menu.PlayBean;
import player.menu.PlayState;
import player.menu.PlayerController;
import player.menu.PlayerListener;
import player.menu.ScreenMode;

/**
 * A video view over one PlayerCallbacks engine from PlayerFactory, drawn on a TextureView inside
 * videoViewLayout. Starting a bean binds this player to PlayerController, which stops the player
 * bound before. Subclasses draw the controls in refreshUi.
 */
public abstract class BaseVideoPlayer extends FrameLayout implements PlayerCallbacks.OnPreparedListener,
        PlayerCallbacks.OnCompletionListener, PlayerCallbacks.OnErrorListener, PlayerCallbacks.OnInfoListener,
        TextureView.SurfaceTextureListener {

    public interface FullScreenCallback {
        void onFullScreen(boolean isFullScreen);
    }

    public interface PlayCompleteCallback {
        void onPlayComplete(long duration, long currentTime);
    }

    public interface PlayCallback {
        void onPlay(boolean isPlaying);
    }

    public interface StopTrackingTouchCallback {
        void onStopTrackingTouch(long duration, String time);
    }

    /**
     * Public callback fields; any may be null, and each use checks before calling.
     */
    public FullScreenCallback mOnFullScreenListener;
    public PlayCompleteCallback mOnPlayCompleteListener;
    public PlayCallback mOnPlayListener;
    public StopTrackingTouchCallback mOnStopTrackingTouchListener;

    /**
     * Null when nothing is loaded, which play() takes as the cue to start playBean afresh.
     */
    protected PlayerCallbacks mediaPlayer;
    protected PlayBean playBean;
    protected PlayerListener playerListener;
    protected PlayState playerState = PlayState.STATE_NORMAL;
    protected ScreenMode screenMode = ScreenMode.SCREEN_NORMAL;
    protected BackOption backStatus = BackOption.BACK;
    protected TextureView textureView;
    protected FrameLayout videoViewLayout;
    /**
     * The surface and the engine can appear in either order, so attachSurface runs both after
     * creating the engine and when the texture becomes available.
     */
    private Surface surface;
    // Time played in earlier runs, and the uptime at which the current run started (0 when none).
    private long playedTime;
    private long playStartedAt;
    // Where the player sat before full screen, to put it back.
    private ViewGroup normalParent;
    private int normalIndex;
    private ViewGroup.LayoutParams normalParams;
    private int normalOrientation;

    public BaseVideoPlayer(Context context) {
        super(context);
    }

    /** Puts the video surface into the given layout. */
    protected void initVideoView(FrameLayout layout) {
        videoViewLayout = layout;
        textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(this);
        // Subclasses call this once with their layout; until then textureView and videoViewLayout
        // are null and no surface ever reaches the engine.
        layout.addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Called on every change of state, bean, screen mode or back status. */
    protected void refreshUi() {
    }

    public PlayBean getPlayBean() {
        return playBean;
    }

    public void setPlayBean(PlayBean playBean) {
        this.playBean = playBean;
        refreshUi();
    }

    public PlayerListener getPlayerListener() {
        return playerListener;
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    public BackOption getBackStatus() {
        return backStatus;
    }

    public void setBackStatus(BackOption backStatus) {
        this.backStatus = backStatus;
        refreshUi();
    }

    public void setIsLive(boolean live) {
        // Without a bean the flag is dropped, but the controls are still redrawn.
        if (playBean != null) playBean.setLive(live);
        refreshUi();
    }

    public void setIsVertical(boolean vertical) {
        // No redraw here; the flag matters when enterFullScreen picks the orientation.
        if (playBean != null) playBean.setVertical(vertical);
    }

    public PlayState getPlayerState() {
        return playerState;
    }

    public TextureView getTextureView() {
        return textureView;
    }

    public FrameLayout getVideoViewLayout() {
        return videoViewLayout;
    }

    public boolean isInFullScreen() {
        return screenMode == ScreenMode.SCREEN_FULLSCREEN;
    }

    public boolean isInFloatWindow() {
        return screenMode == ScreenMode.SCREEN_TINY;
    }

    /** Resumes a paused video, or starts the bean when nothing is loaded. */
    public void play() {
        // From PAUSE the engine resumes; with no engine, such as after stop(), the bean starts
        // over from the beginning; in other states the call does nothing.
        if (playerState == PlayState.STATE_PAUSE) {
            mediaPlayer.start();
            onStarted();
        } else if (mediaPlayer == null && playBean != null) {
            startPlay(playBean);
        }
    }

    public void startPlay(PlayBean bean) {
        playBean = bean;
        // Releasing first folds the old run into playedTime, and the reset on the next line then
        // discards it, so the new bean's clock starts at 0.
        releaseMedia();
        playedTime = 0;
        PlayerController controller = PlayerController.Companion.getInstance();
        // The controller is bound before a new engine is created for this view.
        controller.bindPlayer(getContext(), this);
        controller.getAudioManager(getContext()).requestAudioFocus(controller.getAudioFocusListener(),
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        mediaPlayer = PlayerFactory.INSTANCE.create();
        mediaPlayer.init(getContext());
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        // Hands over the surface now if the texture already exists; otherwise
        // onSurfaceTextureAvailable does it later.
        attachSurface();
        // PREPARING is set before the data source so that a throw below can move the state on to
        // ERROR.
        setState(PlayState.STATE_PREPARING);
        try {
            mediaPlayer.setDataSource(bean.getSourceUrl());
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(PlayState.STATE_ERROR);
            // String.valueOf turns a missing message into the text null. The engine stays in
            // mediaPlayer, so stop() or the next startPlay releases it.
            if (playerListener != null) playerListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, String.valueOf(e.getMessage()));
        }
    }

    public void pause() {
        // Only a playing video can pause; the clock stops before the state changes so the run is
        // counted.
        if (playerState == PlayState.STATE_PLAYING) {
            mediaPlayer.pause();
            stopClock();
            setState(PlayState.STATE_PAUSE);
            if (playerListener != null) playerListener.onPause();
            if (mOnPlayListener != null) mOnPlayListener.onPlay(false);
        }
    }

    /** Lets go of the media; the bean stays, so play() starts it again. */
    public void stop() {
        releaseMedia();
        // The clock was folded into playedTime by releaseMedia, but with mediaPlayer now null
        // getRealPlayerDuration returns null until the next start.
        setState(PlayState.STATE_NORMAL);
    }

    /** Leaves full screen, lets go of the media and tells the listener. */
    public void release() {
        // Read before stop() resets the state to NORMAL, so the listener learns whether playback
        // was running.
        boolean wasPlaying = playerState == PlayState.STATE_PLAYING;
        // Leaving full screen first puts the view back into its own parent before the media goes.
        if (isInFullScreen()) exitFullScreen();
        stop();
        if (playerListener != null) playerListener.onRelease(wasPlaying);
    }

    public void seekTo(long position) {
        if (mediaPlayer != null) mediaPlayer.seekTo(position);
    }

    /** Seeks as the seek bar does when let go, and reports it. */
    protected void seekFromUser(long position) {
        seekTo(position);
        if (mOnStopTrackingTouchListener != null) {
            // Reports the position both as milliseconds and as the text MediaConfig makes from it.
            mOnStopTrackingTouchListener.onStopTrackingTouch(position, MediaConfig.Companion.formatDuration(position));
        }
    }

    /** Back leaves full screen first; otherwise the page handles it. */
    public boolean onBackPressed(boolean pageCanBack) {
        // Returns true when the back press was used to leave full screen, false to let the page
        // handle it.
        if (isInFullScreen()) {
            exitFullScreen();
            return true;
        }
        return false;
    }

    // MediaPlayer answers position and duration only once prepared; before that (or after an
    // error) they read 0.
    public Long getCurrentPosition() {
        if (mediaPlayer == null) return null;
        // Null means no engine at all; 0 means an engine that cannot answer yet or has failed.
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0L;
    }

    public Long getDuration() {
        if (mediaPlayer == null) return null;
        return isPrepared() ? mediaPlayer.getDuration() : 0L;
    }

    private boolean isPrepared() {
        return playerState == PlayState.STATE_PREPARED || playerState == PlayState.STATE_PLAYING
                || playerState == PlayState.STATE_PAUSE || playerState == PlayState.STATE_AUTO_COMPLETE;
    }

    /** Time actually spent playing since the bean started, pauses left out. */
    public Long getRealPlayerDuration() {
        if (mediaPlayer == null) return null;
        // Example: 12000 ms from earlier runs and a run that began 3000 ms ago give 15000. While
        // paused or stopped playStartedAt is 0 and only playedTime counts.
        return playedTime + (playStartedAt == 0 ? 0 : SystemClock.uptimeMillis() - playStartedAt);
    }

    public void toggleFullScreen() {
        if (isInFullScreen()) exitFullScreen();
        else enterFullScreen();
    }

    /** Moves this view over the activity's content, in landscape unless the video is vertical. */
    public void enterFullScreen() {
        Activity activity = SystemUtil.SystemUtilCompanion.findActivity(getContext());
        // Does nothing without an activity, when already in full screen, or when the view has no
        // ViewGroup parent to return to.
        if (activity == null || isInFullScreen() || !(getParent() instanceof ViewGroup)) return;
        // Parent, index, params and orientation are saved before the move; exitFullScreen restores
        // exactly these.
        normalParent = (ViewGroup) getParent();
        normalIndex = normalParent.indexOfChild(this);
        normalParams = getLayoutParams();
        normalOrientation = activity.getRequestedOrientation();
        // A view can have only one parent, so it must leave the old one before content.addView.
        normalParent.removeView(this);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Landscape unless the bean says vertical; with no bean the video also goes landscape.
        if (playBean == null || !playBean.getVertical()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        SystemUtil.SystemUtilCompanion.hideSystemBars(activity);
        screenMode = ScreenMode.SCREEN_FULLSCREEN;
        refreshUi();
        if (mOnFullScreenListener != null) mOnFullScreenListener.onFullScreen(true);
    }

    public void exitFullScreen() {
        Activity activity = SystemUtil.SystemUtilCompanion.findActivity(getContext());
        if (!isInFullScreen()) return;
        ((ViewGroup) getParent()).removeView(this);
        // The saved index and params put the view back in its old slot with its old size.
        normalParent.addView(this, normalIndex, normalParams);
        // Without an activity the view is still put back, but orientation and system bars are left
        // as they are.
        if (activity != null) {
            activity.setRequestedOrientation(normalOrientation);
            SystemUtil.SystemUtilCompanion.showSystemBars(activity);
        }
        screenMode = ScreenMode.SCREEN_NORMAL;
        refreshUi();
        if (mOnFullScreenListener != null) mOnFullScreenListener.onFullScreen(false);
    }

    protected void setState(PlayState state) {
        playerState = state;
        refreshUi();
    }

    private void onStarted() {
        // Each start of a run records its uptime; stopClock later folds it into playedTime.
        playStartedAt = SystemClock.uptimeMillis();
        setState(PlayState.STATE_PLAYING);
        if (playerListener != null) playerListener.onStart();
        if (mOnPlayListener != null) mOnPlayListener.onPlay(true);
    }

    private void stopClock() {
        // Guarded by the 0 check so that calling it twice, as pause followed by stop does, counts
        // the run only once.
        if (playStartedAt != 0) playedTime += SystemClock.uptimeMillis() - playStartedAt;
        playStartedAt = 0;
    }

    private void releaseMedia() {
        if (mediaPlayer != null) {
            stopClock();
            // mediaPlayer is nulled after release so play() knows to start the bean again.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void attachSurface() {
        // Only AndroidPlayer exposes an inner MediaPlayer to take the surface; other engine types
        // get none here.
        if (surface != null && mediaPlayer instanceof AndroidPlayer) {
            ((AndroidPlayer) mediaPlayer).mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onPrepared(PlayerCallbacks mp) {
        // PREPARED lasts only until start below, yet refreshUi and the listener see it first.
        setState(PlayState.STATE_PREPARED);
        if (playerListener != null) playerListener.onPrepared();
        mp.start();
        onStarted();
    }

    @Override
    public void onCompletion(PlayerCallbacks mp) {
        // The clock stops before reporting so the completion callback gets the final played time.
        stopClock();
        setState(PlayState.STATE_AUTO_COMPLETE);
        if (playerListener != null) playerListener.onCompletion();
        if (mOnPlayCompleteListener != null) {
            mOnPlayCompleteListener.onPlayComplete(getRealPlayerDuration(), mp.getCurrentPosition());
        }
    }

    @Override
    public boolean onError(PlayerCallbacks mp, int what, int extra) {
        stopClock();
        setState(PlayState.STATE_ERROR);
        if (playerListener != null) playerListener.onError(what, "extra " + extra);
        return true;
    }

    @Override
    public boolean onInfo(PlayerCallbacks mp, int what, int extra) {
        // Only buffering start and end are passed on, as true for start and false for end.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START || what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (playerListener != null) playerListener.onBufferChanged(what == MediaPlayer.MEDIA_INFO_BUFFERING_START);
        }
        return false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface wraps each new texture and goes to the current engine if there is one.
        surface = new Surface(surfaceTexture);
        attachSurface();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        surface = null;
        // Returning true lets the TextureView release the SurfaceTexture; the reference is dropped
        // so no later engine gets it.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
