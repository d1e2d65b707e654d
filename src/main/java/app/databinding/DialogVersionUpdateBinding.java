/*
 * Binds the version update dialog: five views found by id, and one variable, versionResult, whose
 * version goes to detailTitle and whose content goes to detail. Setting the variable marks bit
 * 0x1, notifies observers of that property and queues a rebind. invalidateAll marks bit 0x2.
 * executeBindings takes and clears the flags under the lock, then writes both texts when either
 * bit is set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.lib_architecture.model.VersionResult;
import com.zenbefen.android.lib_hogeview.view.HogeImageView;

import binding.BindingIds;

/** Binding for dialog_version_update: the version in detail_title, the release notes in detail. */
public class DialogVersionUpdateBinding extends ViewDataBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.zenbefen.android.lib_architecture.R.id.close, 1);
    sViewsWithIds.put(com.zenbefen.android.lib_architecture.R.id.title, 2);
    sViewsWithIds.put(com.zenbefen.android.lib_architecture.R.id.detail_title, 3);
    sViewsWithIds.put(com.zenbefen.android.lib_architecture.R.id.detail, 4);
    // This id comes from the mod_home module's R, unlike the other four.
    sViewsWithIds.put(com.zenbefen.android.mod_home.R.id.tv_dialog_update_update, 5);
  }

  public final HogeImageView close;

  public final TextView title;

  public final TextView detailTitle;

  public final TextView detail;

  public final TextView tvDialogUpdateUpdate;

  public VersionResult mVersionResult;

  public long mDirtyFlags = -1L;

  public DialogVersionUpdateBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots: the root at 0 and the five ids at 1 to 5.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  public DialogVersionUpdateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    close = (HogeImageView) bindings[1];
    title = (TextView) bindings[2];
    detailTitle = (TextView) bindings[3];
    detail = (TextView) bindings[4];
    tvDialogUpdateUpdate = (TextView) bindings[5];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  public VersionResult getVersionResult() {
    return mVersionResult;
  }

  public void setVersionResult(VersionResult versionResult) {
    this.mVersionResult = versionResult;
    synchronized (this) {
      // Bit 0x1 means versionResult changed since the last executeBindings.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BindingIds.versionResult);
    requestRebind();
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
      // Bit 0x2 means the whole binding is invalid. It replaces any pending bits rather than
      // adding to them, but the 0x3 mask in executeBindings still catches it.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Any other id returns false, so the caller knows that variable does not belong to this
    // layout.
    if (BindingIds.versionResult == variableId) {
      setVersionResult((VersionResult) variable);
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Copying and clearing the flags under the lock means a setVersionResult arriving during the
      // view updates sets fresh bits for a later pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    VersionResult versionResult = mVersionResult;
    // A null versionResult leaves both texts unchanged. For example, invalidateAll before any
    // setVersionResult sets 0x2, which passes the mask, yet nothing is written.
    if ((dirtyFlags & 0x3L) != 0 && versionResult != null) {
      detailTitle.setText(versionResult.getVersion());
      detail.setText(versionResult.getContent());
    }
  }
}
