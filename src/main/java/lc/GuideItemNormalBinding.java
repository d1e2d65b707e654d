/*
 * Holds the views of the guide_item_normal layout, two images and two text buttons. The
 * one-argument constructor has mapBindings put the root in slot 0 and each view in sViewsWithIds
 * in its slot, and the array constructor copies slots 1 to 4 into the fields. Nothing is bound, so
 * a pass only clears dirtyFlags, which invalidateAll sets.
 */
package lc;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.lib_hogeview.R;

/**
 * Binding for guide_item_normal: the root at slot 0 and its views, found by id. It binds no expressions.
 */
public class GuideItemNormalBinding extends ViewDataBinding {

    public static final SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot, for example item_bg to 1 and btn_right to 4. Slot 0 is
        // the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_bg, 1);
        sViewsWithIds.put(R.id.item_front, 2);
        sViewsWithIds.put(R.id.btn_left, 3);
        sViewsWithIds.put(R.id.btn_right, 4);
    }

    // views
    public final android.widget.ImageView itemBg;
    public final android.widget.ImageView itemFront;
    public final android.widget.TextView btnLeft;
    public final android.widget.TextView btnRight;

    /**
     * Starts at -1, every bit set, so hasPendingBindings is true until the first executeBindings.
     */
    public long dirtyFlags = -1L;

    public GuideItemNormalBinding(DataBindingComponent bindingComponent, View root) {
        // 5 is the array length: the root plus the four mapped views. A view the layout lacks
        // leaves its slot null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    public GuideItemNormalBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.itemBg = (android.widget.ImageView) bindings[1];
        this.itemFront = (android.widget.ImageView) bindings[2];
        this.btnLeft = (android.widget.TextView) bindings[3];
        this.btnRight = (android.widget.TextView) bindings[4];
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root, whose inflation tag was cleared just above.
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
