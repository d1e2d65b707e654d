package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.lib_architecture.R;

/**
 * Binding for dialog_permission_guide: the root at slot 0 and the views the callers read, found by id. It binds no
 * expressions.
 */
public class DialogPermissionGuideBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.ViewIds.hiv_permission_icon, 1);
        sViewsWithIds.put(R.ViewIds.htv_permission_title, 2);
        sViewsWithIds.put(R.ViewIds.htv_permission_brief, 3);
        sViewsWithIds.put(R.ViewIds.hbt_goto_open, 4);
        sViewsWithIds.put(R.ViewIds.hiv_permission_close, 5);
    }

    // views
    public final android.widget.ImageView icon;
    public final android.widget.TextView title;
    public final android.widget.TextView brief;
    public final android.view.View confirm;
    public final android.view.View cancel;

    public long dirtyFlags = -1L;

    public DialogPermissionGuideBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    public DialogPermissionGuideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.icon = (android.widget.ImageView) bindings[1];
        this.title = (android.widget.TextView) bindings[2];
        this.brief = (android.widget.TextView) bindings[3];
        this.confirm = (android.view.View) bindings[4];
        this.cancel = (android.view.View) bindings[5];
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
