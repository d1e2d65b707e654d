package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.lib_architecture.R;

/**
 * Binding for dialog_two_options: the root at slot 0 and the views the callers read, found by id. It binds no
 * expressions.
 */
public class DialogTwoOptionsBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.ViewIds.options_title, 1);
        sViewsWithIds.put(R.ViewIds.options_one, 2);
        sViewsWithIds.put(R.ViewIds.options_two, 3);
        sViewsWithIds.put(R.ViewIds.options_cancel, 4);
    }

    // views
    public final android.widget.TextView title;
    public final android.widget.TextView optionOne;
    public final android.widget.TextView optionTwo;
    public final android.view.View cancel;

    public long dirtyFlags = -1L;

    public DialogTwoOptionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    public DialogTwoOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.title = (android.widget.TextView) bindings[1];
        this.optionOne = (android.widget.TextView) bindings[2];
        this.optionTwo = (android.widget.TextView) bindings[3];
        this.cancel = (android.view.View) bindings[4];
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
