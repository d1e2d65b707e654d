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

/**
 * Dirty bits: 0x1 right-animation LiveData, 0x2 drawer adapter LiveData, 0x4 left-animation
 * LiveData, 0x8 view model, 0x10 invalidate-all.
 */
public class DrawerPagerBindingImpl extends DrawerPagerBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = null;
  }

  // one bit per observed LiveData and per bound variable
  public long mDirtyFlags = -1L;

  /**
   * The 3 is the number of observed LiveData slots, matching cases 0 to 2 in onFieldChange.
   */
  public DrawerPagerBindingImpl(
      DataBindingComponent bindingComponent,
      View root,
      Object[] bindings) {
    super(bindingComponent, root, 3, (ConstraintLayout) bindings[0], (HogeDrawerPager) bindings[1]);
    contentLayout.setTag(null);
    drawerPager.setTag(null);

    setRootTag(root);
    // Forces a first full bind, so the pager gets its values even before any LiveData emits.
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
      // Only the invalidate-all bit is set; every mask in executeBindings includes 0x10, so all
      // three values are reread.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The slot ids here must match the first argument of updateLiveDataRegistration in
    // executeBindings.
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

  public final boolean onChangeLeftMode(MutableLiveData<Integer> LeftMode, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeDrawerAdapter(
      MutableLiveData<DrawerAdapter> DrawerAdapter, int fieldId) {
    if (fieldId == BindingIds._all) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  public final boolean onChangeRightMode(MutableLiveData<Integer> RightMode, int fieldId) {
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

  /**
   * Changing the view model sets 0x8; that bit is in all three masks, so every LiveData is read
   * again and re-registered.
   */
  public void setViewModel(HomeViewModel ViewModel) {
    this.mViewModel = ViewModel;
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
      // Reading and clearing the flags under the lock means a change that arrives during the bind
      // sets fresh bits and triggers another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int RightModeViewModelRightAnimationGetValue = 0;
    int LeftModeViewModelLeftAnimationGetValue = 0;
    LiveData androidxLifecycleLiveDataJavaLangIntegerNull = null;
    LiveData androidxLifecycleLiveDataJavaLangObjectNull = null;
    LiveData ViewModelLeftAnimationJavaLangInteger = null;
    Integer androidxLifecycleLiveDataJavaLangIntegerNullGetValue = null;
    DrawerAdapter androidxLifecycleLiveDataJavaLangObjectNullGetValue = null;
    Integer ViewModelLeftAnimationGetValue = null;
    HomeViewModel viewModel = mViewModel;

    // 0x1f covers every bit; if none is set, no view model reads happen.
    if ((dirtyFlags & 0x1fL) != 0) {

      // 0x19 = right LiveData (0x1) + view model (0x8) + invalidate-all (0x10).
      if ((dirtyFlags & 0x19L) != 0) {

        if (viewModel != null) {
          // read viewModel.rightAnimation
          androidxLifecycleLiveDataJavaLangIntegerNull = viewModel.getRightAnimation();
        }
        // Called even with null so that the old observer is dropped when the view model or its
        // LiveData goes away.
        updateLiveDataRegistration(0, androidxLifecycleLiveDataJavaLangIntegerNull);

        if (androidxLifecycleLiveDataJavaLangIntegerNull != null) {
          // read viewModel.rightAnimation.getValue()
          androidxLifecycleLiveDataJavaLangIntegerNullGetValue = (Integer) androidxLifecycleLiveDataJavaLangIntegerNull.getValue();
        }

        // safeUnbox turns a null value into 0, so a mode that is missing or not yet posted becomes
        // mode 0.
        RightModeViewModelRightAnimationGetValue = ViewDataBinding.safeUnbox(androidxLifecycleLiveDataJavaLangIntegerNullGetValue);
      }
      // 0x1a = adapter LiveData (0x2) + view model + invalidate-all; the adapter stays null if no
      // value has been posted.
      if ((dirtyFlags & 0x1aL) != 0) {

        if (viewModel != null) {
          // read viewModel.drawerLiveData
          androidxLifecycleLiveDataJavaLangObjectNull = viewModel.getDrawerLiveData();
        }
        updateLiveDataRegistration(1, androidxLifecycleLiveDataJavaLangObjectNull);

        if (androidxLifecycleLiveDataJavaLangObjectNull != null) {
          // read viewModel.drawerLiveData.getValue()
          androidxLifecycleLiveDataJavaLangObjectNullGetValue = (DrawerAdapter) androidxLifecycleLiveDataJavaLangObjectNull.getValue();
        }
      }
      // 0x1c = left LiveData (0x4) + view model + invalidate-all.
      if ((dirtyFlags & 0x1cL) != 0) {

        if (viewModel != null) {
          // read viewModel.leftAnimation
          ViewModelLeftAnimationJavaLangInteger = viewModel.getLeftAnimation();
        }
        updateLiveDataRegistration(2, ViewModelLeftAnimationJavaLangInteger);

        if (ViewModelLeftAnimationJavaLangInteger != null) {
          // read viewModel.leftAnimation.getValue()
          ViewModelLeftAnimationGetValue = (Integer) ViewModelLeftAnimationJavaLangInteger.getValue();
        }

        LeftModeViewModelLeftAnimationGetValue = ViewDataBinding.safeUnbox(ViewModelLeftAnimationGetValue);
      }
    }
    // The same masks gate the view setters, so each setter runs only when its own value was
    // recomputed.
    if ((dirtyFlags & 0x1cL) != 0) {
      drawerPager.setLeftDrawerMode(LeftModeViewModelLeftAnimationGetValue);
    }
    if ((dirtyFlags & 0x19L) != 0) {
      drawerPager.setRightDrawerMode(RightModeViewModelRightAnimationGetValue);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      drawerPager.setDrawerAdapter(androidxLifecycleLiveDataJavaLangObjectNullGetValue);
    }
  }
}
