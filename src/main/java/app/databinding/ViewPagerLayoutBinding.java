/*
 * Binds the pager layout, which has no variables. mapBindings yields two slots, the root at 0 and
 * the ViewPager2 at 1 via sViewsWithIds, and both go to ViewPagerBinding. The dirty flags only
 * record that a pass is due, and executeBindings clears them without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.lib_architecture.R;

public class ViewPagerLayoutBinding extends ViewPagerBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewPager, 1);
    }

    public long dirtyFlags = -1L;

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Raising the flag before requestRebind makes hasPendingBindings return true until the
            // scheduled executeBindings runs.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    public ViewPagerLayoutBinding(
            DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    public ViewPagerLayoutBinding(
            DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0,
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (androidx.viewpager2.widget.ViewPager2) bindings[1]);
        // Only the root's tag is cleared, since the root is the one view mapped without an id
        // entry. setRootTag then stores this binding on the root view so it can be looked up from
        // that view.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {

        return true;
    }

}
