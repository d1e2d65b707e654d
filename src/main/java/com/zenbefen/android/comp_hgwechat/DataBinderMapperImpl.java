/*
 * Data binding's merged mapper asks each mapper in turn. Answering null or 0 here hands every
 * lookup to the library mapper that collectDependencies returns.
 */
package com.zenbefen.android.comp_hgwechat;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * This module has no data-bound layouts; its mapper only lists the mapper of the library it builds on.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 fits the one dependency added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new com.zenbefen.android.lib_architecture.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Null means this module binds no such layout.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 marks the tag as unknown here.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // No binding variable ids belong to this module.
    return null;
  }
}
