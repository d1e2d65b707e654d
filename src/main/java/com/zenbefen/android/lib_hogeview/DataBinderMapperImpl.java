/*
 * Resolves the guide_item_normal layout to a GuideItemNormalBinding. getDataBinder maps the
 * resource id through layoutIdLookup, validates the root view's tag and constructs the binding.
 * getLayoutId maps that tag back to the id. Its dependency list adds the lib_base mapper after the
 * androidx one.
 */
package com.zenbefen.android.lib_hogeview;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import lc.GuideItemNormalBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray layoutIdLookup = new SparseIntArray(1);

  static {
    layoutIdLookup.put(R.layout.guide_item_normal, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Names the mapper that holds ios_style_dialog, which this class's layoutIdLookup does not
    // contain.
    result.add(new com.zenbefen.android.lib_base.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // R.layout.guide_item_normal yields 1. Any other id, such as ios_style_dialog's, yields 0, and
    // the method returns null.
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Anything other than the exact tag "layout/guide_item_normal_0" on this layout throws
          // instead of returning null.
          if ("layout/guide_item_normal_0".equals(tag)) {
            return new GuideItemNormalBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for guide_item_normal is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected. A null tag throws, and any tag leads to null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Every tag other than "layout/guide_item_normal_0" gives 0, which means no layout.
    return "layout/guide_item_normal_0".equals(tag) ? R.layout.guide_item_normal : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return localId == 0 ? "_all" : null;
  }
}
