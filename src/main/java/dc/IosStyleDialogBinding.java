/*
 * Holds the views of the ios_style_dialog layout. The one-argument constructor has mapBindings put
 * the root in slot 0 and each view listed in sViewsWithIds in its slot, and the array constructor
 * copies slots 1 to 4 into the fields. No layout expression is bound, so a binding pass only
 * clears dirtyFlags, which invalidateAll sets and hasPendingBindings reads.
 */
package dc;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.lib_base.R;

/**
 * Binding for ios_style_dialog: the root at slot 0 and its views, found by id. It binds no expressions.
 */
public class IosStyleDialogBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the array mapBindings returns, for example
        // titleTextView to 1 and positiveButton to 4; slot 0 is left for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.titleTextView, 1);
        sViewsWithIds.put(R.id.contentTextView, 2);
        sViewsWithIds.put(R.id.negativeButton, 3);
        sViewsWithIds.put(R.id.positiveButton, 4);
    }

    // views
    public final android.widget.TextView titleTextView;
    public final android.widget.TextView contentTextView;
    public final android.widget.TextView negativeButton;
    public final android.widget.TextView positiveButton;

    /**
     * Starts at -1 (every bit set), so hasPendingBindings is already true before invalidateAll
     * runs.
     */
    public long dirtyFlags = -1L;

    public IosStyleDialogBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the array length: the root plus the four mapped views. A view the layout lacks
        // leaves its slot null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    public IosStyleDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleTextView = (android.widget.TextView) bindings[1];
        this.contentTextView = (android.widget.TextView) bindings[2];
        this.negativeButton = (android.widget.TextView) bindings[3];
        this.positiveButton = (android.widget.TextView) bindings[4];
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
