/*
 * Data binding for a layout with three views that have ids: the static sViewsWithIds gives each
 * view id a slot, mapBindings fills an array of those views from the root, and the private
 * constructor reads the slots into final fields. The overrides below are empty, since no variables
 * or observables exist.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.comp_geyan.R;

/**
 * Binding of activity_login_dialog (the one-click login page): the agreement checkbox, the Box
 * that mirrors its state and the privacy text. It binds no variables.
 */
public class LoginDialogBinding extends ViewDataBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.checkbox, 1);
    // Example: R.id.Box maps to 2, so mapBindings puts that view in bindings[2], which becomes the
    // Box field.
    sViewsWithIds.put(R.id.Box, 2);
    sViewsWithIds.put(R.id.privacy_textview, 3);
  }

  public final CheckBox checkbox;

  public final View Box;

  public final TextView privacyTextview;

  private LoginDialogBinding(DataBindingComponent component, View root, Object[] bindings) {
    super(component, root, 0);
    this.checkbox = (CheckBox) bindings[1];
    this.Box = (View) bindings[2];
    this.privacyTextview = (TextView) bindings[3];
    root.setTag(null);
    setRootTag(root);
  }

  public LoginDialogBinding(DataBindingComponent component, View root) {
    // 4 is the array size, one more than the highest slot, 3.
    this(component, root, mapBindings(component, root, 4, null, sViewsWithIds));
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
