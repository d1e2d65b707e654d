/*
 * Finds the two-option dialog's three text views by id and hands them to TwoOptionDialogBinding.
 * The constructor clears the root's layout tag, stores this binding on the root and queues a
 * rebind. The layout has no variables, so the dirty flags only record a pending rebind, and
 * executeBindings clears them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** Binding for dialog_two_options; the root is slot 0 and the views found by id follow. */
public class DialogTwoOptionsBinding extends TwoOptionDialogBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // options_one becomes optionOne in slot 1, options_two becomes optionTwo in slot 2, and
    // options_cancel becomes cancel in slot 3.
    sViewsWithIds.put(com.zenbefen.android.lib_architecture.R.id.options_one, 1);
    sViewsWithIds.put(com.zenbefen.android.lib_architecture.R.id.options_two, 2);
    sViewsWithIds.put(com.zenbefen.android.lib_architecture.R.id.options_cancel, 3);
  }

  public long mDirtyFlags = -1L;

  public DialogTwoOptionsBinding(DataBindingComponent bindingComponent, View root) {
    // Four slots: the root at 0 and the three option views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
  }

  public DialogTwoOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0,
        (android.widget.TextView) bindings[1],
        (android.widget.TextView) bindings[2],
        (android.widget.TextView) bindings[3]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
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
