/*
 * Binds the privacy dialog layout, which has no variables. The two-argument constructor maps the
 * view tree into seven slots. It passes slots 1 to 6 to PrivacyDialogBinding and keeps slot 0, the
 * root ConstraintLayout, in its own field. invalidateAll sets a flag and requests a rebind, and
 * executeBindings only clears the flags because no view takes a bound value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.lib_architecture.R;

public class PrivacyDialogLayoutBinding extends PrivacyDialogBinding {

    /**
     * Assigns a slot to each view id: R.id.title goes to 2 and R.id.privacy_content to 3. The
     * largest slot is 6, which is why mapBindings is called with a size of 7.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.main_content, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.privacy_content, 3);
        sViewsWithIds.put(R.id.confirm, 4);
        sViewsWithIds.put(R.id.close, 5);
        sViewsWithIds.put(R.id.guideline0, 6);
    }

    // views
    public final ConstraintLayout root;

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

    public PrivacyDialogLayoutBinding(
            DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    public PrivacyDialogLayoutBinding(
            DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // Arguments follow the base constructor's parameter order, not slot order. closeButton
        // comes from slot 5 and confirmButton from slot 4, matching R.id.close and R.id.confirm
        // above.
        super(bindingComponent, root, 0,
                (com.zenbefen.android.lib_hogeview.view.HogeButton) bindings[5],
                (com.zenbefen.android.lib_hogeview.view.HogeButton) bindings[4],
                (androidx.constraintlayout.widget.Guideline) bindings[6],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[1],
                (android.webkit.WebView) bindings[3],
                (com.zenbefen.android.lib_hogeview.view.HogeTextView) bindings[2]);
        // This root is distinct from mainContent. mainContent is slot 1 under R.id.main_content,
        // while slot 0 has no entry in the id table.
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
