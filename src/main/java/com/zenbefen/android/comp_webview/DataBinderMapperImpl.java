/*
 * Data binding mapper for the web page layout. A static table marks R.layout.layout_web as known,
 * getDataBinder checks the inflated view's tag and builds a WebBinding, and getLayoutId maps that
 * tag back to the layout id. collectDependencies adds the lib_architecture mapper for the layouts
 * it holds.
 */
package com.zenbefen.android.comp_webview;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import databinding.WebBinding;

/**
 * Mapper of the web page module's layout: layout_web.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_LAYOUTWEB = 1;

  /**
   * Maps layout resource ids to local ids. SparseIntArray.get answers 0 for an id never put in,
   * which the check in getDataBinder reads as a layout this module does not own.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(1);

  static {
    layoutIdMap.put(R.layout.layout_web, LAYOUT_LAYOUTWEB);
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
      // Only the tag layout/layout_web_0 is accepted. A known layout with a null tag throws
      // RuntimeException, and any other tag throws IllegalArgumentException rather than returning
      // null.
      if ("layout/layout_web_0".equals(tag)) {
        return new WebBinding(component, view);
      }
      throw new IllegalArgumentException("The tag for layout_web is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/layout_web_0".equals(tag) ? R.layout.layout_web : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
