/*
 * Base binding for the advertisement dialog that exposes its image and close views as final
 * fields. DialogAdvertisementBinding finds both views and passes them in; the layout declares no
 * variables.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding base for dialog_advertisement. */
public abstract class AdvertisementDialogBinding extends ViewDataBinding {
  public final com.zenbefen.android.lib_hogeview.view.HogeImageView img;
  public final com.zenbefen.android.lib_hogeview.view.HogeImageView close;

  public AdvertisementDialogBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      com.zenbefen.android.lib_hogeview.view.HogeImageView img,
      com.zenbefen.android.lib_hogeview.view.HogeImageView close) {
    super(_bindingComponent, _root, _localFieldCount);
    this.img = img;
    this.close = close;
  }
}
