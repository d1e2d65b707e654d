/*
 * Maps the scan module's two data-bound layouts to their binding classes. getDataBinder turns the
 * layout resource id into a local index through layoutIdMap. It then requires the root's tag to be
 * that layout's exact tag before constructing the binding. getLayoutId maps a tag back to its
 * resource id. Unknown ids and tags get null or 0, so the merged mapper goes on to the mappers
 * that collectDependencies lists.
 */
package com.zenbefen.android.comp_scan;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import la.ActivityScanRecordsBindingImpl;
import la.CaptureScanLayoutBindingImpl;

/** Mapper of the scan module's layouts: activity_scan_records and capture_scan_layout. */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for a missing key, and the check
   * below skips that value.
   */
  private static final int LAYOUT_ACTIVITYSCANRECORDS = 1;

  private static final int LAYOUT_CAPTURESCANLAYOUT = 2;

  public static final SparseIntArray layoutIdMap = new SparseIntArray(2);

  static {
    layoutIdMap.put(R.layout.activity_scan_records, LAYOUT_ACTIVITYSCANRECORDS);
    layoutIdMap.put(R.layout.capture_scan_layout, LAYOUT_CAPTURESCANLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.zenbefen.android.lib_architecture.DataBinderMapperImpl());
    // Two dependencies, so the list is sized 2.
    result.add(new com.zenbefen.android.lib_base.DataBinderMapperImpl());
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
        case  LAYOUT_ACTIVITYSCANRECORDS: {
          if ("layout/activity_scan_records_0".equals(tag)) {
            return new ActivityScanRecordsBindingImpl(component, view);
          }
          // A matching layout id with a wrong tag throws rather than returning null.
          throw new IllegalArgumentException("The tag for activity_scan_records is invalid. Received: " + tag);
        }
        case  LAYOUT_CAPTURESCANLAYOUT: {
          if ("layout/capture_scan_layout_0".equals(tag)) {
            return new CaptureScanLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for capture_scan_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is unknown, and a switch on a null string would throw.
    if (tag == null) {
      return 0;
    }
    switch (tag) {
      case "layout/activity_scan_records_0": return R.layout.activity_scan_records;
      case "layout/capture_scan_layout_0": return R.layout.capture_scan_layout;
    }
    return 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return null;
  }
}
