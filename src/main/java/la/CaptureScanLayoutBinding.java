/*
 * Base binding of capture_scan_layout: the ZXing scanner view and three text buttons. The Impl
 * subclass finds these views and passes them to this constructor, which keeps them in final fields
 * and hands the rest to ViewDataBinding.
 */
package la;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of capture_scan_layout. */
public abstract class CaptureScanLayoutBinding extends ViewDataBinding {
  public final cn.bingoogolapple.qrcode.zxing.ZXingView zxingView;
  public final android.widget.TextView backButton;
  public final android.widget.TextView galleryButton;
  public final android.widget.TextView recordsButton;

  public CaptureScanLayoutBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      cn.bingoogolapple.qrcode.zxing.ZXingView zxingView,
      android.widget.TextView backButton,
      android.widget.TextView galleryButton,
      android.widget.TextView recordsButton) {
    // The Impl passes 0 local fields, since nothing in the layout is observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.zxingView = zxingView;
    this.backButton = backButton;
    this.galleryButton = galleryButton;
    this.recordsButton = recordsButton;
  }
}
