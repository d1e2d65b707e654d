/*
 * Declares the binding for a drawer pager layout. It holds the content layout and drawer pager
 * views, plus the HomeViewModel that the concrete binding's setViewModel stores.
 */
package app.home.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.home.HomeViewModel;

import com.zenbefen.android.lib_hogeview.view.HogeDrawerPager;

public abstract class DrawerPagerBinding extends ViewDataBinding {
  public final ConstraintLayout contentLayout;

  public final HogeDrawerPager drawerPager;

  /**
   * Null until setViewModel runs; the implementation then binds default values.
   */
  public HomeViewModel mViewModel;

  public DrawerPagerBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      ConstraintLayout contentLayout,
      HogeDrawerPager drawerPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.drawerPager = drawerPager;
  }
}
