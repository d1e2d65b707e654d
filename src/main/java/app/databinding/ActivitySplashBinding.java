/*
 * Holds the splash layout's views for callers. The constructor maps the root and splash container
 * out of the view tree, clears the root's layout tag, stores this binding on the root and queues
 * one rebind. The layout has no variables or observed fields, so the dirty flags only record that
 * a rebind was requested, and executeBindings just clears them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.lib_architecture.R;

/**
 * Binding for activity_splash: the root at slot 0 and the views the callers read, found by id. It binds no
 * expressions.
 */
public class ActivitySplashBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // splash_container fills slot 1 and the root takes slot 0, which is why mapBindings is
        // given a size of 2.
        sViewsWithIds.put(R.id.splash_container, 1);
    }

    // views
    public final android.widget.FrameLayout splashContainer;

    /**
     * Starts at -1, with every bit set, so the binding counts as pending until the first
     * executeBindings sets it to 0; invalidateAll sets it to 0x1.
     */
    public long dirtyFlags = -1L;

    public ActivitySplashBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    public ActivitySplashBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.splashContainer = (android.widget.FrameLayout) bindings[1];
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
