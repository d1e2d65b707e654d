/*
 * Binds the splash layout to two LiveData<String> variables: the title value goes into titleText,
 * and the subtitle value is passed to ViewKtKt.setPagFile for pagView. Setters and LiveData change
 * callbacks set bits in dirtyFlags and request a rebind. executeBindings takes and clears those
 * bits under the object lock, then updates only the views whose bits were set. Bit 0x1 is title,
 * 0x2 is subtitle, and 0x4, set by invalidateAll, stands for everything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.lib_architecture.R;

import androidx.databinding.adapters.TextViewBindingAdapter;
import binding.BindingVariables;
import app.view.ViewKtKt;

public class VideoSplashLayoutBinding extends VideoSplashBinding {

    /**
     * titleText and pagView sit in slots 1 and 2 yet have no entry here. The constructor clears
     * their tags after mapping.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_container, 3);
        sViewsWithIds.put(R.id.advertisement, 4);
        sViewsWithIds.put(R.id.cl_enter, 5);
        sViewsWithIds.put(R.id.enter_text, 6);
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

    /**
     * Routes a variable by its BindingVariables id to the typed setter and returns false for any
     * other id. The unchecked cast throws ClassCastException if the object is not a
     * MutableLiveData.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BindingVariables.title == variableId) {
            setTitle((androidx.lifecycle.MutableLiveData<String>) variable);
        } else if (BindingVariables.subtitle == variableId) {
            setSubtitle((androidx.lifecycle.MutableLiveData<String>) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSubtitle(androidx.lifecycle.MutableLiveData<String> subtitle) {
        // Slot 1 matches case 1 in onFieldChange. Registering here replaces the observer on any
        // subtitle set earlier.
        updateLiveDataRegistration(1, subtitle);
        this.subtitle = subtitle;
        synchronized (this) {
            // The flag is set before requestRebind so that the scheduled pass sees the change.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.subtitle);
        super.requestRebind();
    }

    @Override
    public void setTitle(androidx.lifecycle.MutableLiveData<String> title) {
        // Slot 0 pairs with case 0 in onFieldChange, so changes to this LiveData come back through
        // onChangeTitle.
        updateLiveDataRegistration(0, title);
        this.title = title;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.title);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Plain assignment is enough because 0x4 falls inside both masks used in
            // executeBindings. Both 0x4 & 0x5 and 0x4 & 0x6 are non-zero, so every bound view is
            // refreshed.
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot chosen in the setters. An unknown slot returns
        // false and schedules nothing.
        switch (localFieldId) {
            case 0:
                return onChangeTitle((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
            case 1:
                return onChangeSubtitle((androidx.lifecycle.MutableLiveData<String>) object, fieldId);
        }
        return false;
    }

    public final boolean onChangeTitle(androidx.lifecycle.MutableLiveData<String> title, int fieldId) {
        // Only the whole-object change id counts here. The flag is raised and true is returned so
        // the base class schedules a rebind, while any other fieldId is ignored.
        if (fieldId == BindingVariables.any) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public final boolean onChangeSubtitle(androidx.lifecycle.MutableLiveData<String> subtitle, int fieldId) {
        if (fieldId == BindingVariables.any) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and zeroing inside one lock means a change that arrives during the update sets a
        // fresh bit for the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        androidx.lifecycle.MutableLiveData<String> title = this.title;
        androidx.lifecycle.MutableLiveData<String> subtitle = this.subtitle;
        java.lang.String title_getValue = null;
        java.lang.String subtitle_getValue = null;

        // Example: after setTitle alone the flags are 0x1. Then 0x1 & 0x5 reads the title, while
        // 0x1 & 0x6 is zero and pagView is left alone.
        if ((dirtyFlags & 0x5L) != 0) {
            if (title != null) {
                title_getValue = title.getValue();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            if (subtitle != null) {
                subtitle_getValue = subtitle.getValue();
            }
        }

        if ((dirtyFlags & 0x6L) != 0) {
            ViewKtKt.setPagFile(this.pagView, subtitle_getValue);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title_getValue);
        }
    }

    public VideoSplashLayoutBinding(
            DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    public VideoSplashLayoutBinding(
            DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // A local field count of 2 gives the title and subtitle LiveData their registration slots
        // 0 and 1.
        super(bindingComponent, root, 2,
                (com.zenbefen.android.lib_hogeview.view.HogeImageView) bindings[4],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[5],
                (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (org.libpag.PAGView) bindings[2],
                (com.zenbefen.android.lib_hogeview.view.HogeTextView) bindings[6],
                (com.zenbefen.android.lib_hogeview.view.HogeTextView) bindings[1],
                (android.widget.RelativeLayout) bindings[3]);
        this.rootLayout.setTag(null);
        this.pagView.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
