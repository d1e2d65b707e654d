/*
 * Keeps the tab view of a fragment layout in step with a HomeTabbarViewModel. Bit 0x1 marks a
 * background drawable change, 0x2 a tab adapter change, 0x4 a new item and 0x8 invalidate-all.
 * executeBindings takes and clears the bits under the lock, re-reads only the affected LiveData,
 * re-registers observers and sets the icon before the adapter.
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
import com.zenbefen.android.mod_home.R;

import binding.BindingIds;
import bindingadapter.TabIconBindingAdapter;
import tab.TabAdapter;

public class FragmentTabBindingImpl extends FragmentTabBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Only the child fragment container is looked up by id. It lands in slot 2, which the
    // constructor passes as leadingLayout.
    sViewsWithIds.put(R.id.child_fragment_container, 2);
  }

  // one bit per observed LiveData and per bound variable
  public long mDirtyFlags = -1L;

  public FragmentTabBindingImpl(
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // Slot 0 is the root view and becomes trailingLayout; slot 1 is the tab view.
    super(
        bindingComponent,
        root,
        2,
        (BottomTabView) bindings[1],
        (ConstraintLayout) bindings[2],
        (ConstraintLayout) bindings[0]);
    trailingLayout.setTag(null);
    tabView.setTag(null);

    setRootTag(root);
    // The value 0x8 lies in both masks 0xd and 0xe, so the first executeBindings sets both the
    // icon and the adapter.
    invalidateAll();
  }

  public FragmentTabBindingImpl(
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
    // Slot 0 is the background drawable LiveData and slot 1 the tab adapter LiveData, as
    // registered in executeBindings. Other slots report no change.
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
    // Only a whole-value change marks bit 0x1. Returning true lets the base class schedule the
    // rebind.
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

  public void setItem(HomeTabbarViewModel item) {
    this.item = item;
    synchronized (this) {
      // Bit 0x4 lies in both masks, so a new item re-reads both LiveData values.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BindingIds.item);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    Drawable itemBackgroundLiveDataGetValue = null;
    LiveData itemBackgroundLiveData = null;
    HomeTabbarViewModel item = this.item;
    TabAdapter itemTabbarLiveDataGetValue = null;
    LiveData itemTabbarLiveData = null;

    if ((dirtyFlags & 0xfL) != 0) {

      // For example, flags 0x2 from onChangeTabs fail 0xd (0x1|0x4|0x8), so only the adapter is
      // re-read and set.
      if ((dirtyFlags & 0xdL) != 0) {

        if (item != null) {
          // read item.backgroundLiveData
          itemBackgroundLiveData = item.getBackgroundLiveData();
        }
        // Registering null for a null item drops the slot 0 observer left on the previous item's
        // LiveData.
        updateLiveDataRegistration(0, itemBackgroundLiveData);

        if (itemBackgroundLiveData != null) {
          // read item.backgroundLiveData.getValue()
          itemBackgroundLiveDataGetValue = (Drawable) itemBackgroundLiveData.getValue();
        }
      }
      if ((dirtyFlags & 0xeL) != 0) {

        if (item != null) {
          // read item.tabbarLiveData
          itemTabbarLiveData = item.getTabbarLiveData();
        }
        updateLiveDataRegistration(1, itemTabbarLiveData);

        if (itemTabbarLiveData != null) {
          // read item.tabbarLiveData.getValue()
          itemTabbarLiveDataGetValue = (TabAdapter) itemTabbarLiveData.getValue();
        }
      }
    }
    // Null values are still passed on, so a null item clears the icon and the adapter.
    if ((dirtyFlags & 0xdL) != 0) {
      TabIconBindingAdapter.setIcon(this.tabView, itemBackgroundLiveDataGetValue);
    }
    if ((dirtyFlags & 0xeL) != 0) {
      tabView.setAdapter(itemTabbarLiveDataGetValue);
    }
  }
}
