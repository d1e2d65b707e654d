/*
 * Data binding for the web screen layout: sViewsWithIds assigns slots 1 to 4 to the container,
 * action bar, web view and progress bar, mapBindings gathers those views from the root into an
 * array, and the private constructor casts each slot into its final field. No variables or
 * observables exist, so the binding overrides below do nothing.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.hoge.webview_java.framework.external.HogeWebView;
import com.zenbefen.android.comp_webview.R;
import com.zenbefen.android.lib_hogeview.view.ActionBar;

/**
 * Binding of layout_web (WebActivity): the window container, its action bar, progress bar and
 * web view. It binds no variables.
 */
public class WebBinding extends ViewDataBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(R.id.actionBar, 2);
    sViewsWithIds.put(R.id.webView, 3);
    sViewsWithIds.put(R.id.progressBar, 4);
  }

  public final ConstraintLayout container;

  public final ActionBar actionBar;

  public final HogeWebView webView;

  public final ProgressBar progressBar;

  private WebBinding(DataBindingComponent component, View root, Object[] bindings) {
    // 0 tells the base class there are no observable fields to track.
    super(component, root, 0);
    this.container = (ConstraintLayout) bindings[1];
    this.actionBar = (ActionBar) bindings[2];
    // Each cast requires the view with that id to be of the declared type, else a
    // ClassCastException.
    this.webView = (HogeWebView) bindings[3];
    this.progressBar = (ProgressBar) bindings[4];
    root.setTag(null);
    setRootTag(root);
  }

  public WebBinding(DataBindingComponent component, View root) {
    // 5 is the array size, one past the highest slot, 4.
    this(component, root, mapBindings(component, root, 5, null, sViewsWithIds));
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }
}
