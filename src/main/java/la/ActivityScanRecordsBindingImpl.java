/*
 * Finds activity_scan_records' views with mapBindings and passes slots 1 to 5 to the base binding.
 * The layout has no variables or observed fields, so a binding pass only clears mDirtyFlags.
 * invalidateAll sets one bit and schedules a rebind, and executeBindings clears it.
 */
package la;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.comp_scan.R;

/** activity_scan_records has no variables: the binding only holds its views. */
public class ActivityScanRecordsBindingImpl extends ActivityScanRecordsBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    // Slot per view id, from headerView at 1 to emptyView at 5. mapBindings fills slot 0 with the
    // root itself.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.headerView, 1);
    sViewsWithIds.put(R.id.backButton, 2);
    sViewsWithIds.put(R.id.clearButton, 3);
    sViewsWithIds.put(R.id.recyclerView, 4);
    sViewsWithIds.put(R.id.emptyView, 5);
  }

  /**
   * -1 sets every bit, so hasPendingBindings is true even before the constructor's invalidateAll.
   */
  private long mDirtyFlags = -1L;

  public ActivityScanRecordsBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 6 is the array length: the root plus five mapped views. A view the layout lacks leaves its
    // slot null.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private ActivityScanRecordsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root must be a LinearLayout, or this cast throws ClassCastException. Its inflation tag
    // is cleared, and setRootTag then stores this binding on the root.
    super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (androidx.recyclerview.widget.RecyclerView) bindings[4], (android.widget.TextView) bindings[5]);
    ((android.widget.LinearLayout) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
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
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
