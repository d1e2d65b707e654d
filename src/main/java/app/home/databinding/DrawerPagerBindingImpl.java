/*
 * Binds three LiveData values of a HomeViewModel to a HogeDrawerPager: right drawer mode, drawer
 * adapter and left drawer mode. A new view model, or a change in any of those LiveData, sets a bit
 * in mDirtyFlags and requests a rebind. executeBindings then takes and clears the bits, re-reads
 * only the affected LiveData, moves the observers to the current view model and calls the matching
 * pager setters. Bits are 0x1 right, 0x2 adapter, 0x4 left, 0x8 view model and 0x10
 * invalidate-all.
 */
package app.home.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.home.HomeViewModel;
import binding.BindingIds;
import app.drawer.DrawerAdapter;

import com.zenbefen.android.lib_hogeview.view.HogeDrawerPager;

public class DrawerPagerBindingImpl extends DrawerPagerBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    // No views are looked up by id. mapBindings fills slot 0 with the content layout and slot 1
    // with the drawer pager.
    sViewsWithIds = null;
  }

  // one bit per observed LiveData and per bound variable
  public long mDirtyFlags = -1L;

  public DrawerPagerBindingImpl(
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    // The local field count of 3 reserves one observer slot per LiveData, ids 0 to 2 as used by
    // onFieldChange.
    super(bindingComponent, root, 3, (ConstraintLayout) bindings[0], (HogeDrawerPager) bindings[1]);
    contentLayout.setTag(null);
    drawerPager.setTag(null);

    setRootTag(root);
    // Sets the flags to 0x10 alone. Each of the masks 0x19, 0x1a and 0x1c includes 0x10, so the
    // first pass sets both drawer modes and the adapter.
    invalidateAll();
  }

  public DrawerPagerBindingImpl(
      DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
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
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot numbers follow the updateLiveDataRegistration calls: 0 is the right animation, 1 the
    // drawer adapter and 2 the left animation.
    switch (localFieldId) {
      case 0:
        {
          return onChangeRightMode(
              (MutableLiveData<Integer>) object, fieldId);
        }
      case 1:
        {
          return onChangeDrawerAdapter(
              (MutableLiveData<DrawerAdapter>)
                  object,
              fieldId);
        }
      case 2:
        {
          return onChangeLeftMode(
              (MutableLiveData<Integer>) object, fieldId);
        }
    }
    return false;
  }

  public final boolean onChangeLeftMode(MutableLiveData<Integer> leftAnimation, int fieldId) {
    // Only whole-value changes count. Each handler sets its own bit and returns true so the base
    // class schedules a rebind.
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeDrawerAdapter(
      MutableLiveData<DrawerAdapter> drawerLiveData, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeRightMode(MutableLiveData<Integer> rightAnimation, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean variableSet = true;
    if (BindingIds.viewModel == variableId) {
      setViewModel((HomeViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(HomeViewModel viewModel) {
    // Bit 0x8 appears in all three masks, so a new view model re-reads and rebinds every value.
    this.mViewModel = viewModel;
    synchronized (this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BindingIds.viewModel);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int rightMode = 0;
    int leftMode = 0;
    LiveData viewModelRightAnimation = null;
    LiveData viewModelDrawerLiveData = null;
    LiveData viewModelLeftAnimation = null;
    Integer viewModelRightAnimationGetValue = null;
    DrawerAdapter viewModelDrawerLiveDataGetValue = null;
    Integer viewModelLeftAnimationGetValue = null;
    HomeViewModel viewModel = mViewModel;

    if ((dirtyFlags & 0x1fL) != 0) {

      // Mask 0x19 is 0x1|0x8|0x10. For example, flags 0x4 from onChangeLeftMode skip this branch
      // and the adapter branch, so only setLeftDrawerMode runs.
      if ((dirtyFlags & 0x19L) != 0) {

        if (viewModel != null) {
          // read viewModel.rightAnimation
          viewModelRightAnimation = viewModel.getRightAnimation();
        }
        // Passing null when there is no view model drops the slot 0 observer, so an earlier view
        // model's LiveData no longer triggers rebinds.
        updateLiveDataRegistration(0, viewModelRightAnimation);

        if (viewModelRightAnimation != null) {
          // read viewModel.rightAnimation.getValue()
          viewModelRightAnimationGetValue = (Integer) viewModelRightAnimation.getValue();
        }

        // safeUnbox turns a null Integer into 0, so a missing view model or an unset value gives
        // mode 0.
        rightMode = ViewDataBinding.safeUnbox(viewModelRightAnimationGetValue);
      }
      if ((dirtyFlags & 0x1aL) != 0) {

        if (viewModel != null) {
          // read viewModel.drawerLiveData
          viewModelDrawerLiveData = viewModel.getDrawerLiveData();
        }
        updateLiveDataRegistration(1, viewModelDrawerLiveData);

        if (viewModelDrawerLiveData != null) {
          // read viewModel.drawerLiveData.getValue()
          viewModelDrawerLiveDataGetValue = (DrawerAdapter) viewModelDrawerLiveData.getValue();
        }
      }
      if ((dirtyFlags & 0x1cL) != 0) {

        if (viewModel != null) {
          // read viewModel.leftAnimation
          viewModelLeftAnimation = viewModel.getLeftAnimation();
        }
        updateLiveDataRegistration(2, viewModelLeftAnimation);

        if (viewModelLeftAnimation != null) {
          // read viewModel.leftAnimation.getValue()
          viewModelLeftAnimationGetValue = (Integer) viewModelLeftAnimation.getValue();
        }

        leftMode = ViewDataBinding.safeUnbox(viewModelLeftAnimationGetValue);
      }
    }
    // Setters run in the order left mode, right mode, adapter. With a null view model the adapter
    // is set to null.
    if ((dirtyFlags & 0x1cL) != 0) {
      drawerPager.setLeftDrawerMode(leftMode);
    }
    if ((dirtyFlags & 0x19L) != 0) {
      drawerPager.setRightDrawerMode(rightMode);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      drawerPager.setDrawerAdapter(viewModelDrawerLiveDataGetValue);
    }
  }
}
