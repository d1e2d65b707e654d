/*
 * Data binding mapper that turns a layout resource id and an inflated root view into the home
 * module's generated bindings. The static layoutIdMap maps each of three R.layout ids to a small
 * local constant, and getDataBinder switches on that constant and checks the root view's tag
 * before building the binding. collectDependencies lists three library mappers for layouts this
 * module does not own.
 */
package com.zenbefen.android.mod_home;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import app.home.databinding.BottomTabBindingImpl;
import app.home.databinding.DrawerPagerBindingImpl;
import app.home.databinding.FragmentTabBindingImpl;

/**
 * Mapper of the home module's layouts: activity_home, fragment_home and
 * fragment_bottom_navigation_bar.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * reads 0 as a layout this module does not own.
   */
  private static final int LAYOUT_ACTIVITYHOME = 1;

  private static final int LAYOUT_FRAGMENTBOTTOMNAVIGATIONBAR = 2;

  private static final int LAYOUT_FRAGMENTHOME = 3;

  public static final SparseIntArray layoutIdMap = new SparseIntArray(3);

  static {
    layoutIdMap.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    layoutIdMap.put(R.layout.fragment_bottom_navigation_bar, LAYOUT_FRAGMENTBOTTOMNAVIGATIONBAR);
    layoutIdMap.put(R.layout.fragment_home, LAYOUT_FRAGMENTHOME);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new com.zenbefen.android.lib_architecture.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_base.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_hogeview.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.fragment_home gives 3, and a root tagged "layout/fragment_home_0" yields a
    // FragmentTabBindingImpl; any other layout id gives 0 and falls through to null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root without a tag cannot be matched to a layout variant, so it fails with a
      // RuntimeException instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new DrawerPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBOTTOMNAVIGATIONBAR: {
          if ("layout/fragment_bottom_navigation_bar_0".equals(tag)) {
            return new BottomTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bottom_navigation_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHOME: {
          if ("layout/fragment_home_0".equals(tag)) {
            return new FragmentTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root bindings are not produced here; null for every layout id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
