/*
 * Declares the binding for a bottom tab layout. It holds three view references fixed at
 * construction and a view model slot that a concrete binding fills through setItem.
 */
package app.home.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.home.HomeTabbarViewModel;

import com.zenbefen.android.lib_hogeview.view.BottomTabView;
import com.zenbefen.android.lib_hogeview.view.HogeImageView;

public abstract class BottomTabBinding extends ViewDataBinding {
  public final BottomTabView tabView;

  public final HogeImageView imageView;

  public final ConstraintLayout layout;

  /**
   * Stays null until setItem runs. The implementation then passes null values on to the tab view.
   */
  public HomeTabbarViewModel mItem;

  public BottomTabBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      BottomTabView tabView,
      HogeImageView imageView,
      ConstraintLayout layout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabView = tabView;
    this.imageView = imageView;
    this.layout = layout;
  }

  public abstract void setItem(HomeTabbarViewModel item);
}
