/*
 * Keeps a bottom tab view in step with a HomeTabbarViewModel. Setting the item, or a change in
 * either of its two LiveData values, sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings later takes and clears those bits, re-reads only the affected LiveData,
 * re-registers observers and pushes the adapter and icon into tabView. Bits are 0x1 for the
 * background, 0x2 for the tabs, 0x4 for a new item and 0x8 for invalidate-all.
 */
package app.home.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.home.HomeTabbarViewModel;

import com.zenbefen.android.lib_architecture.model.Tabbar;
import com.zenbefen.android.lib_hogeview.view.BottomTabView;
import com.zenbefen.android.lib_hogeview.view.HogeImageView;
import com.zenbefen.android.mod_home.R;

import binding.BindingIds;
import bindingadapter.TabIconBindingAdapter;
import tab.TabAdapter;

public class BottomTabBindingImpl extends BottomTabBinding {

  /**
   * Maps the bump image view's id to slot 2 of the bindings array, which is where the constructor
   * reads imageView.
   */
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.bumpImageView, 2);
  }

  // one bit per observed LiveData and per bound variable
  public long mDirtyFlags = -1L;

  public BottomTabBindingImpl(
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    super(
        bindingComponent,
        root,
        2,
        (BottomTabView) bindings[1],
        (HogeImageView) bindings[2],
        (ConstraintLayout) bindings[0]);
    // Resets the tags on the root layout and tab view once mapBindings has located them, so they
    // no longer carry binding markers.
    layout.setTag(null);
    tabView.setTag(null);

    setRootTag(root);
    // Replaces the initial all-ones flags with 0x8 alone. Both the icon mask 0xd and the tab mask
    // 0xe include 0x8, so the first executeBindings binds every view.
    invalidateAll();
  }

  public BottomTabBindingImpl(
      DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0:
        {
          return onChangeIcon((MutableLiveData<Drawable>) object, fieldId);
        }
      case 1:
        {
          return onChangeTabs((MutableLiveData<TabAdapter<Tabbar>>) object, fieldId);
        }
    }
    return false;
  }

  public final boolean onChangeIcon(MutableLiveData<Drawable> backgroundLiveData, int fieldId) {
    // Only a whole-value change (BindingIds._all) marks bit 0x1. Returning true lets the base
    // class schedule the rebind.
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeTabs(
      MutableLiveData<TabAdapter<Tabbar>> tabbarLiveData, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (BindingIds.item == variableId) {
      setItem((HomeTabbarViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(HomeTabbarViewModel item) {
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BindingIds.item);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Copies and clears the flags in one locked step, so a change that arrives while the views
      // are updated sets a new bit for the following pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    LiveData tabbarViewModelBackgroundLiveData = null;
    TabAdapter tabbarViewModelTabbarLiveDataGetValue = null;
    LiveData tabbarViewModelTabbarLiveData = null;
    HomeTabbarViewModel item = mItem;
    Drawable tabbarViewModelBackgroundLiveDataGetValue = null;

    if ((dirtyFlags & 0xfL) != 0) {

      // Mask 0xd is 0x1|0x4|0x8. For example, flags 0x1 from onChangeIcon enter here but fail 0xe,
      // so the adapter is left untouched.
      if ((dirtyFlags & 0xdL) != 0) {

        if (item != null) {
          // read item.backgroundLiveData
          tabbarViewModelBackgroundLiveData = item.getBackgroundLiveData();
        }
        // Registering the current LiveData, or null when item is null, moves the slot 0 observer,
        // so an earlier item's LiveData stops triggering rebinds.
        updateLiveDataRegistration(0, tabbarViewModelBackgroundLiveData);

        if (tabbarViewModelBackgroundLiveData != null) {
          // read item.backgroundLiveData.getValue()
          tabbarViewModelBackgroundLiveDataGetValue = (Drawable) tabbarViewModelBackgroundLiveData.getValue();
        }
      }
      if ((dirtyFlags & 0xeL) != 0) {

        if (item != null) {
          // read item.tabbarLiveData
          tabbarViewModelTabbarLiveData = item.getTabbarLiveData();
        }
        updateLiveDataRegistration(1, tabbarViewModelTabbarLiveData);

        if (tabbarViewModelTabbarLiveData != null) {
          // read item.tabbarLiveData.getValue()
          tabbarViewModelTabbarLiveDataGetValue = (TabAdapter) tabbarViewModelTabbarLiveData.getValue();
        }
      }
    }
    // When item or its LiveData is null, the null value is still passed on, which clears the
    // adapter here and the icon below.
    if ((dirtyFlags & 0xeL) != 0) {
      tabView.setAdapter(tabbarViewModelTabbarLiveDataGetValue);
    }
    if ((dirtyFlags & 0xdL) != 0) {
      TabIconBindingAdapter.setIcon(this.tabView, tabbarViewModelBackgroundLiveDataGetValue);
    }
  }
}
