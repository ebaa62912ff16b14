package com.ixdalor.hdwallpapers.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

/**
 * Plays a video file on a TextureView, looping and muted, so it can sit under other views. The
 * player is prepared as soon as a file is set; it gets the surface whenever that becomes
 * available, and play() before preparation finishes starts it once prepared.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
  private static final String TAG = TextureVideoView.class.getSimpleName();

  public enum ScaleType { CENTER_CROP }

  private ScaleType scaleType = ScaleType.CENTER_CROP;
  private MediaPlayer mediaPlayer;
  private Surface surface;
  private String path;
  private boolean isPrepared;
  private boolean isPlayWanted;

  public TextureVideoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setSurfaceTextureListener(this);
  }

  public ScaleType getScaleType() {
    return scaleType;
  }

  public void setScaleType(ScaleType scaleType) {
    this.scaleType = scaleType;
    updateMatrix();
  }

  /** Setting the file that is already loaded keeps the player, so resume continues playing it. */
  public void setDataSource(String path) {
    if (path.equals(this.path) && mediaPlayer != null) return;
    stop();
    this.path = path;
    mediaPlayer = new MediaPlayer();
    try {
      mediaPlayer.setDataSource(path);
      mediaPlayer.setLooping(true);
      mediaPlayer.setVolume(0f, 0f);
      if (surface != null) mediaPlayer.setSurface(surface);
      mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> updateMatrix());
      mediaPlayer.setOnPreparedListener(mp -> {
        isPrepared = true;
        updateMatrix();
        if (isPlayWanted) mp.start();
      });
      mediaPlayer.prepareAsync();
    } catch (Exception e) {
      Log.e(TAG, "Cannot play " + path, e);
      stop();
    }
  }

  public void play() {
    isPlayWanted = true;
    if (mediaPlayer != null && isPrepared && !mediaPlayer.isPlaying()) mediaPlayer.start();
  }

  public void pause() {
    isPlayWanted = false;
    if (mediaPlayer != null && isPrepared && mediaPlayer.isPlaying()) mediaPlayer.pause();
  }

  public void stop() {
    isPlayWanted = false;
    isPrepared = false;
    path = null;
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
  }

  // Centre crop: the video is scaled to cover the view, keeping its aspect ratio.
  private void updateMatrix() {
    if (mediaPlayer == null || !isPrepared) return;
    float videoWidth = mediaPlayer.getVideoWidth();
    float videoHeight = mediaPlayer.getVideoHeight();
    if (videoWidth == 0 || videoHeight == 0 || getWidth() == 0 || getHeight() == 0) return;
    float scale = Math.max(getWidth() / videoWidth, getHeight() / videoHeight);
    Matrix matrix = new Matrix();
    matrix.setScale(videoWidth * scale / getWidth(), videoHeight * scale / getHeight(),
        getWidth() / 2f, getHeight() / 2f);
    setTransform(matrix);
  }

  @Override
  public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
    surface = new Surface(surfaceTexture);
    if (mediaPlayer != null) mediaPlayer.setSurface(surface);
    updateMatrix();
  }

  @Override
  public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    updateMatrix();
  }

  @Override
  public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
    if (mediaPlayer != null) mediaPlayer.setSurface(null);
    surface.release();
    surface = null;
    return true;
  }

  @Override
  public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {}
}
