/*
 * Base binding for the permission guide dialog that holds its five views as final fields: two
 * image views, cancel and icon, and three text views, title, brief and confirm.
 * DialogPermissionGuideBinding maps each view found by id into these.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding base for dialog_permission_guide. */
public abstract class PermissionDialogBinding extends ViewDataBinding {
  public final com.zenbefen.android.lib_hogeview.view.HogeImageView cancel;
  public final com.zenbefen.android.lib_hogeview.view.HogeImageView icon;
  public final android.widget.TextView title;
  public final android.widget.TextView brief;
  public final android.widget.TextView confirm;

  public PermissionDialogBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      com.zenbefen.android.lib_hogeview.view.HogeImageView cancel,
      com.zenbefen.android.lib_hogeview.view.HogeImageView icon,
      android.widget.TextView title,
      android.widget.TextView brief,
      android.widget.TextView confirm) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancel = cancel;
    this.icon = icon;
    this.title = title;
    this.brief = brief;
    this.confirm = confirm;
  }
}
