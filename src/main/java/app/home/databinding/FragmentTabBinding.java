/*
 * Declares the binding for a tab-hosting fragment layout. It holds a bottom tab view, two
 * constraint layouts and the HomeTabbarViewModel stored by the concrete binding's setItem.
 */
package app.home.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.home.HomeTabbarViewModel;

import com.zenbefen.android.lib_hogeview.view.BottomTabView;

public abstract class FragmentTabBinding extends ViewDataBinding {
  public final BottomTabView tabView;

  public final ConstraintLayout leadingLayout;

  public final ConstraintLayout trailingLayout;

  /**
   * Named item rather than mItem. FragmentTabBindingImpl reads and writes this field directly.
   */
  public HomeTabbarViewModel item;

  public FragmentTabBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      BottomTabView tabView,
      ConstraintLayout leadingLayout,
      ConstraintLayout trailingLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabView = tabView;
    this.leadingLayout = leadingLayout;
    this.trailingLayout = trailingLayout;
  }
}
