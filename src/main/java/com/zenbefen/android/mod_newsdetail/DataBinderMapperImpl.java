/*
 * Connects the activity_news_detail layout to its generated ActivityNewsDetailBinding for the data
 * binding runtime. A layout id is first translated through layoutIdMap to a local constant. The
 * root view's tag is then checked against the expected tag string, and only then is the binding
 * built. collectDependencies lists the mappers of the libraries this module uses, so that layouts
 * they own can be resolved by them.
 */
package com.zenbefen.android.mod_newsdetail;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.ActivityNewsDetailBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * DataBinder for module mod_newsdetail.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_ACTIVITYNEWSDETAIL = 1;

  /**
   * Keys are R.layout ids and values are local constants starting at 1. SparseIntArray.get returns
   * 0 for an unknown key, which the > 0 checks below treat as a layout not handled here.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(1);

  static {
    layoutIdMap.put(R.layout.activity_news_detail, LAYOUT_ACTIVITYNEWSDETAIL);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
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
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYNEWSDETAIL: {
          if ("layout/activity_news_detail_0".equals(tag)) {
            return new ActivityNewsDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_news_detail is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for the given layout id.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // Only the first view's tag is checked, and whatever the tag, the method then returns null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Reverse of the tag check: the expected tag maps back to R.layout.activity_news_detail, and
    // any other string or null maps to 0.
    return "layout/activity_news_detail_0".equals(tag) ? R.layout.activity_news_detail : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
