/*
 * Binds a layout that declares no variables and whose only mapped view is a ConstraintLayout root.
 * The constructor maps the tree, stores the root and calls invalidateAll. After that,
 * hasPendingBindings reports true until the scheduled executeBindings clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ConstraintRootBinding extends ViewDataBinding {

    /**
     * Null because no view other than the root needs an id slot. mapBindings is asked for a single
     * entry, index 0, which holds the root.
     */
    public static final SparseIntArray sViewsWithIds = null;

    // views
    public final ConstraintLayout root;

    /**
     * Starts at -1 so that every bit reads as dirty until the first call to invalidateAll or executeBindings.
     */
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

    public ConstraintRootBinding(
            DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, null, sViewsWithIds));
    }

    public ConstraintRootBinding(
            DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        super(bindingComponent, root, 0);
        // Inside this constructor, the bare name root is the View parameter, while this.root is
        // the typed field. setRootTag below receives the parameter, storing this binding on that
        // view.
        this.root = (ConstraintLayout) bindings[0];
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
