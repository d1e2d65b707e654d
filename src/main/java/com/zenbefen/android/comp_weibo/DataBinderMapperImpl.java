/*
 * Tells the data binding library which binding classes this module can build and which other
 * modules' mappers to consult as well. Its layout table is empty, so both getDataBinder overloads,
 * getLayoutId and convertBrIdToString answer null or 0 for every input. Any binding must therefore
 * come from the mappers returned by collectDependencies.
 */
package com.zenbefen.android.comp_weibo;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final SparseIntArray layoutIdMap = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 7 matches the seven mappers added below, and the order of the calls is the order of
    // the returned list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_architecture.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_base.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_hogeview.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_repository.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_room.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_router.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for an unregistered id, and since nothing is ever registered,
    // every id falls through to the null return.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Always 0, meaning no layout tag is known to this module.
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
