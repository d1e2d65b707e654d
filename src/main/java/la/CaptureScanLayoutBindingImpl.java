/*
 * Finds capture_scan_layout's views with mapBindings and passes slots 1 to 4 to the base binding.
 * With no variables, a binding pass only clears mDirtyFlags. invalidateAll sets one bit and
 * schedules a rebind, and executeBindings clears it.
 */
package la;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.comp_scan.R;

/** capture_scan_layout has no variables: the binding only holds its views. */
public class CaptureScanLayoutBindingImpl extends CaptureScanLayoutBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Slot per view id, from zxingView at 1 to recordsButton at 4. Slot 0 holds the root.
    sViewsWithIds.put(R.id.zxingView, 1);
    sViewsWithIds.put(R.id.backButton, 2);
    sViewsWithIds.put(R.id.galleryButton, 3);
    sViewsWithIds.put(R.id.recordsButton, 4);
  }

  /**
   * -1 sets every bit, so a pass counts as pending from the start.
   */
  private long mDirtyFlags = -1L;

  public CaptureScanLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
    // 5 is the array length: the root plus four mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
  }

  private CaptureScanLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root must be a FrameLayout, or this cast throws ClassCastException. Its inflation tag is
    // cleared before setRootTag stores this binding there.
    super(bindingComponent, root, 0, (cn.bingoogolapple.qrcode.zxing.ZXingView) bindings[1], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4]);
    ((android.widget.FrameLayout) bindings[0]).setTag(null);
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
