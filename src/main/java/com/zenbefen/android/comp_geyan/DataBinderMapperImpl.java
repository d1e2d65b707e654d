/*
 * Maps the module's single data-bound layout to LoginDialogBinding. getDataBinder turns a layout
 * resource id into a local index through layoutIdMap and checks the root's tag before constructing
 * the binding. getLayoutId maps the tag back to the resource id. Unknown ids get null or 0, which
 * the merged mapper reads as a signal to ask the next mapper.
 */
package com.zenbefen.android.comp_geyan;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.LoginDialogBinding;

/**
 * Mapper of the one-click login module's layout: activity_login_dialog.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key.
   */
  private static final int LAYOUT_ACTIVITYLOGINDIALOG = 1;

  public static final SparseIntArray layoutIdMap = new SparseIntArray(1);

  static {
    layoutIdMap.put(R.layout.activity_login_dialog, LAYOUT_ACTIVITYLOGINDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.zenbefen.android.lib_architecture.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/activity_login_dialog_0".equals(tag)) {
        return new LoginDialogBinding(component, view);
      }
      // A known layout id with any other tag throws instead of falling through to null.
      throw new IllegalArgumentException("The tag for activity_login_dialog is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/activity_login_dialog_0".equals(tag) ? R.layout.activity_login_dialog : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
