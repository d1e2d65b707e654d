/*
 * Base binding of activity_scan_records. The Impl subclass finds the five views in the inflated
 * layout and passes them to this constructor. The constructor stores each view in its final field
 * and hands the component, root and local field count on to ViewDataBinding.
 */
package la;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding of activity_scan_records. */
public abstract class ActivityScanRecordsBinding extends ViewDataBinding {
  public final android.widget.LinearLayout headerView;
  public final android.widget.TextView backButton;
  public final android.widget.TextView clearButton;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.TextView emptyView;

  public ActivityScanRecordsBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.LinearLayout headerView,
      android.widget.TextView backButton,
      android.widget.TextView clearButton,
      androidx.recyclerview.widget.RecyclerView recyclerView,
      android.widget.TextView emptyView) {
    // The Impl passes 0 local fields, since the layout observes nothing.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerView = headerView;
    this.backButton = backButton;
    this.clearButton = clearButton;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }
}
