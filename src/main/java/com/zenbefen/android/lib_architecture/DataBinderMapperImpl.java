/*
 * Builds the generated ViewDataBinding for eleven layouts from a root view and its tag, and
 * answers the reverse lookups from tag to layout resource and from binding variable id to name. A
 * layout resource id is first translated through layoutIdMap into a local number from 1 to 11.
 * That number selects a switch case, which checks the root view's tag and constructs the matching
 * binding class. Two nested holder classes keep the tag-to-layout and variable-id-to-name tables,
 * and collectDependencies lists the library mappers this module builds on.
 */
package com.zenbefen.android.lib_architecture;

import app.databinding.ActivitySplashBinding;
import app.databinding.BannerLayoutBinding;
import app.databinding.ConstraintRootBinding;
import app.databinding.DialogAdvertisementBinding;
import app.databinding.DialogLoadingBinding;
import app.databinding.DialogPermissionGuideBinding;
import app.databinding.DialogTwoOptionsBinding;
import app.databinding.DialogVersionUpdateBinding;
import app.databinding.PrivacyDialogLayoutBinding;
import app.databinding.VideoSplashLayoutBinding;
import app.databinding.ViewPagerLayoutBinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to
   * mean not registered. Each value must stay unique and match a case in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYSPLASH = 1;

  private static final int LAYOUT_DIALOGADVERTISEMENT = 2;

  private static final int LAYOUT_DIALOGLOADING = 3;

  private static final int LAYOUT_DIALOGPERMISSIONGUIDE = 4;

  private static final int LAYOUT_DIALOGTWOOPTIONS = 5;

  private static final int LAYOUT_DIALOGVERSIONUPDATE = 6;

  private static final int LAYOUT_HOMEADAPTELOWVERSIONSPLASH = 7;

  private static final int LAYOUT_HOMEADVERTISEMENT = 8;

  private static final int LAYOUT_HOMEPRIVACYPOLICY = 9;

  private static final int LAYOUT_RECYCLERITEMHOMEADVERTISEMENT = 10;

  private static final int LAYOUT_SNACKBAR = 11;

  /**
   * Maps an R.layout id to its local number; it is filled once in the static block below with all
   * eleven constants, and its capacity of 11 matches.
   */
  public static final SparseIntArray layoutIdMap = new SparseIntArray(11);

  static {
    layoutIdMap.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    layoutIdMap.put(R.layout.dialog_advertisement, LAYOUT_DIALOGADVERTISEMENT);
    layoutIdMap.put(R.layout.dialog_loading, LAYOUT_DIALOGLOADING);
    layoutIdMap.put(R.layout.dialog_permission_guide, LAYOUT_DIALOGPERMISSIONGUIDE);
    layoutIdMap.put(R.layout.dialog_two_options, LAYOUT_DIALOGTWOOPTIONS);
    layoutIdMap.put(R.layout.dialog_version_update, LAYOUT_DIALOGVERSIONUPDATE);
    layoutIdMap.put(R.layout.home_adapte_low_version_splash, LAYOUT_HOMEADAPTELOWVERSIONSPLASH);
    layoutIdMap.put(R.layout.home_advertisement, LAYOUT_HOMEADVERTISEMENT);
    layoutIdMap.put(R.layout.home_privacypolicy, LAYOUT_HOMEPRIVACYPOLICY);
    layoutIdMap.put(R.layout.recycler_item_home_advertisement, LAYOUT_RECYCLERITEMHOMEADVERTISEMENT);
    layoutIdMap.put(R.layout.snack_bar, LAYOUT_SNACKBAR);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Six mappers: the library base adapters plus five lib_ module mappers, with a new list built
    // on each call.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_base.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_hogeview.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_repository.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_room.DataBinderMapperImpl());
    result.add(new com.zenbefen.android.lib_router.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a layoutId of R.layout.dialog_loading yields 3 here, while a layout id not
    // registered in this module yields 0 and the method returns null.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view must name the layout, and a registered layout whose root carries
      // no tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSPLASH: {
          // The tag must be exactly layout/<name>_0, the same string InnerLayoutIdLookup maps back
          // to this layout. A view tagged layout/dialog_loading_0 reaching this case throws
          // IllegalArgumentException rather than building the wrong binding.
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADVERTISEMENT: {
          if ("layout/dialog_advertisement_0".equals(tag)) {
            return new DialogAdvertisementBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_advertisement is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLOADING: {
          if ("layout/dialog_loading_0".equals(tag)) {
            return new DialogLoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPERMISSIONGUIDE: {
          if ("layout/dialog_permission_guide_0".equals(tag)) {
            return new DialogPermissionGuideBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_permission_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGTWOOPTIONS: {
          if ("layout/dialog_two_options_0".equals(tag)) {
            return new DialogTwoOptionsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_two_options is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGVERSIONUPDATE: {
          if ("layout/dialog_version_update_0".equals(tag)) {
            return new DialogVersionUpdateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_version_update is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEADAPTELOWVERSIONSPLASH: {
          if ("layout/home_adapte_low_version_splash_0".equals(tag)) {
            // The binding class for a case is fixed here and does not follow from the layout name,
            // so home_adapte_low_version_splash yields a ConstraintRootBinding. Renaming a layout
            // or a binding means updating this case, layoutIdMap and InnerLayoutIdLookup together.
            return new ConstraintRootBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_adapte_low_version_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEADVERTISEMENT: {
          if ("layout/home_advertisement_0".equals(tag)) {
            return new ViewPagerLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_advertisement is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMEPRIVACYPOLICY: {
          if ("layout/home_privacypolicy_0".equals(tag)) {
            return new PrivacyDialogLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for home_privacypolicy is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERITEMHOMEADVERTISEMENT: {
          if ("layout/recycler_item_home_advertisement_0".equals(tag)) {
            return new VideoSplashLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_item_home_advertisement is invalid. Received: " + tag);
        }
        case  LAYOUT_SNACKBAR: {
          if ("layout/snack_bar_0".equals(tag)) {
            return new BannerLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for snack_bar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in layoutIdMap, because every registered case either
    // returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty input returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout here is bound from several views, so the switch is empty. A registered id with a
      // tagged first view still ends at the null return, while an untagged first view throws.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reverse of the tag check in getDataBinder: "layout/snack_bar_0" gives R.layout.snack_bar,
    // while null or any unlisted tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // An unknown tag leaves tmpVal null, so unboxing happens only after the null check.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not in InnerBrLookup, so only the three listed
    // variable ids get a name.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Nested so that its table is built on the first use of convertBrIdToString, not when the mapper
   * class loads.
   */
  private static class InnerBrLookup {
    static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(3);

    static {
      // The any id is reported as _all rather than under a name of its own.
      sKeys.put(binding.BindingVariables.any, "_all");
      sKeys.put(binding.BindingVariables.subtitle, "subtitle");
      sKeys.put(binding.BindingVariables.title, "title");
    }
  }

  /**
   * Same lazy holder pattern, used by getLayoutId; its eleven keys must be the same strings that
   * the getDataBinder cases compare tags against.
   */
  private static class InnerLayoutIdLookup {
    static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(11);

    static {
      sKeys.put("layout/activity_splash_0", R.layout.activity_splash);
      sKeys.put("layout/dialog_advertisement_0", R.layout.dialog_advertisement);
      sKeys.put("layout/dialog_loading_0", R.layout.dialog_loading);
      sKeys.put("layout/dialog_permission_guide_0", R.layout.dialog_permission_guide);
      sKeys.put("layout/dialog_two_options_0", R.layout.dialog_two_options);
      sKeys.put("layout/dialog_version_update_0", R.layout.dialog_version_update);
      sKeys.put("layout/home_adapte_low_version_splash_0", R.layout.home_adapte_low_version_splash);
      sKeys.put("layout/home_advertisement_0", R.layout.home_advertisement);
      sKeys.put("layout/home_privacypolicy_0", R.layout.home_privacypolicy);
      sKeys.put("layout/recycler_item_home_advertisement_0", R.layout.recycler_item_home_advertisement);
      sKeys.put("layout/snack_bar_0", R.layout.snack_bar);
    }
  }
}
