/*
 * Binds the banner layout, which has no variables. It maps the inflated view tree into an array
 * and passes the views to BannerBinding. It keeps only a dirty-flag word, so the data binding
 * runtime can ask whether a pass is pending. The constructor marks the binding dirty and requests
 * a rebind. The next executeBindings only clears the flags, because no view takes a bound value.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.lib_architecture.R;

public class BannerLayoutBinding extends BannerBinding {

    /**
     * Maps each view id to its slot in the bindings array. Slot 0 is left for the root
     * FrameLayout, and the highest slot is 5, which is why mapBindings is asked for six entries.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sliderStyle, 1);
        sViewsWithIds.put(R.id.snackbar_close, 2);
        sViewsWithIds.put(R.id.banner, 3);
        sViewsWithIds.put(R.id.indicator, 4);
        sViewsWithIds.put(R.id.tiledStyle, 5);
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

    public BannerLayoutBinding(
            DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    public BannerLayoutBinding(
            DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // The slot indices must agree with sViewsWithIds. For example, R.id.banner was put at 3,
        // so bindings[3] is cast to Banner here, and a mismatch fails the cast at runtime.
        super(bindingComponent, root, 0,
                (com.youth.banner.Banner) bindings[3],
                (android.widget.FrameLayout) bindings[0],
                (com.youth.banner.indicator.RectangleIndicator) bindings[4],
                (android.widget.LinearLayout) bindings[1],
                (com.zenbefen.android.lib_hogeview.view.HogeImageView) bindings[2],
                (android.widget.LinearLayout) bindings[5]);
        this.frameContainer.setTag(null);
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
