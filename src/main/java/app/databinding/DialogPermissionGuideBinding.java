/*
 * Finds the permission guide dialog's five views by id and passes them, in slot order, to
 * PermissionDialogBinding. It then clears the root's layout tag, stores this binding on the root
 * and queues one rebind. Nothing is bound from variables or observed fields, so the dirty flags
 * only mark that a rebind was requested, and executeBindings clears them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding for dialog_permission_guide; the root is slot 0 and the views found by id follow. */
public class DialogPermissionGuideBinding extends PermissionDialogBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The five ids and their base fields: the close image is cancel, the icon image is icon, the
    // title text is title, the brief text is brief and the go-to-open button is confirm.
    sViewsWithIds.put(com.zenbefen.android.lib_architecture.R.id.hiv_permission_close, 1);
    sViewsWithIds.put(com.zenbefen.android.lib_architecture.R.id.hiv_permission_icon, 2);
    sViewsWithIds.put(com.zenbefen.android.lib_architecture.R.id.htv_permission_title, 3);
    sViewsWithIds.put(com.zenbefen.android.lib_architecture.R.id.htv_permission_brief, 4);
    sViewsWithIds.put(com.zenbefen.android.lib_architecture.R.id.hbt_goto_open, 5);
  }

  public long mDirtyFlags = -1L;

  public DialogPermissionGuideBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots: the root at 0 plus the five ids at 1 to 5.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public DialogPermissionGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (com.zenbefen.android.lib_hogeview.view.HogeImageView) bindings[1],
        (com.zenbefen.android.lib_hogeview.view.HogeImageView) bindings[2],
        (android.widget.TextView) bindings[3],
        (android.widget.TextView) bindings[4],
        (android.widget.TextView) bindings[5]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules executeBindings, which here only resets the flags.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
