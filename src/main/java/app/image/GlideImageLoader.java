/*
 * Implements ImageEngine with Glide, handing out one shared instance. Each method first asks
 * ImageLoader.GlideLoader.isContextInvalid and returns without doing anything when it reports
 * true, so the view keeps what it showed before. Otherwise it starts a Glide request tied to that
 * context.
 */
package app.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.zenbefen.android.lib_architecture.R;

import app.system.ImageLoader;
import com.luck.picture.lib.engine.ImageEngine;

public class GlideImageLoader implements ImageEngine {
  public static GlideImageLoader getInstance() {
    return InstanceHolder.instance;
  }

  /**
   * Holder idiom: the JVM creates the instance once, when this class is first loaded by
   * getInstance.
   */
  public static final class InstanceHolder {
    public static final GlideImageLoader instance = new GlideImageLoader();
  }

  @Override
  public void pauseRequests(Context context) {
    if (ImageLoader.GlideLoader.isContextInvalid(context)) return;
    Glide.with(context).pauseRequests();
  }

  @Override
  public void resumeRequests(Context context) {
    if (ImageLoader.GlideLoader.isContextInvalid(context)) return;
    Glide.with(context).resumeRequests();
  }

  @Override
  public void loadImage(Context context, String url, ImageView view) {
    if (ImageLoader.GlideLoader.isContextInvalid(context)) return;
    Glide.with(context).load(url).into(view);
  }

  @Override
  public void loadGridImage(Context context, String url, ImageView view) {
    if (ImageLoader.GlideLoader.isContextInvalid(context)) return;
    // Grid thumbnails are decoded at a fixed 200 by 200 pixels and center-cropped, with the
    // placeholder shown until loading finishes.
    Glide.with(context)
        .load(url)
        .override(200, 200)
        .centerCrop()
        .placeholder(R.drawable.ps_image_placeholder)
        .into(view);
  }

  @Override
  public void loadImage(Context context, ImageView view, String url, int width, int height) {
    if (ImageLoader.GlideLoader.isContextInvalid(context)) return;
    Glide.with(context).load(url).override(width, height).into(view);
  }

  @Override
  public void loadAlbumCover(Context context, String url, ImageView view) {
    if (ImageLoader.GlideLoader.isContextInvalid(context)) return;
    // With sizeMultiplier 0.5, the 180 by 180 target is loaded at 90 by 90. The bitmap is
    // center-cropped first, then its corners are rounded with radius 8, in that order.
    Glide.with(context)
        .asBitmap()
        .load(url)
        .override(180, 180)
        .sizeMultiplier(0.5F)
        .transform(new CenterCrop(), new RoundedCorners(8))
        .placeholder(R.drawable.ps_image_placeholder)
        .into(view);
  }
}
