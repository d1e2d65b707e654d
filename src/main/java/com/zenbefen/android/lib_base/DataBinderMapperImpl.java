/*
 * Connects this module's single data-binding layout, ios_style_dialog, to its generated
 * IosStyleDialogBinding. getDataBinder turns the resource id into a local index through
 * layoutIdLookup, checks the root view's tag and builds the binding. getLayoutId goes the other
 * way, from that tag back to the resource id. collectDependencies names the androidx base adapters
 * mapper alongside it.
 */
package com.zenbefen.android.lib_base;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import dc.IosStyleDialogBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local index 1 stands for ios_style_dialog. SparseIntArray.get returns 0 for a missing key, so
   * 0 means the layout is not this module's.
   */
  public static final SparseIntArray layoutIdLookup = new SparseIntArray(1);

  static {
    layoutIdLookup.put(R.layout.ios_style_dialog, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdLookup.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // The tag must match exactly: any other tag on this layout throws rather than returning
          // null.
          if ("layout/ios_style_dialog_0".equals(tag)) {
            return new IosStyleDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for ios_style_dialog is invalid. Received: " + tag);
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
      // Only the first view's tag is checked: a missing tag throws, otherwise the method falls
      // through to null.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/ios_style_dialog_0".equals(tag) ? R.layout.ios_style_dialog : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 has a name here, "_all"; every other id gives null.
    return localId == 0 ? "_all" : null;
  }
}
