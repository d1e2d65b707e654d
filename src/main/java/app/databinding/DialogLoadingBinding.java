/*
 * Exposes the loading dialog's icon and title for callers to set directly. The constructor maps
 * the root and both views, clears the root's layout tag, stores this binding on the root and
 * queues one rebind. The layout binds nothing, so the dirty flags only mark a requested rebind,
 * and executeBindings sets them back to 0.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.lib_architecture.R;

/**
 * Binding for dialog_loading: the root at slot 0 and the views the callers read, found by id. It binds no
 * expressions.
 */
public class DialogLoadingBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The view with id icon fills slot 1 and becomes loadingIcon; title fills slot 2 and
        // becomes loadingTitle. Slot 0 is the root, which gives the size 3 passed to mapBindings.
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(R.id.title, 2);
    }

    // views
    public final android.widget.ImageView loadingIcon;
    public final android.widget.TextView loadingTitle;

    /**
     * Starts at -1, so hasPendingBindings is true until the first executeBindings; invalidateAll
     * then sets 0x1.
     */
    public long dirtyFlags = -1L;

    public DialogLoadingBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    public DialogLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.loadingIcon = (android.widget.ImageView) bindings[1];
        this.loadingTitle = (android.widget.TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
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

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
