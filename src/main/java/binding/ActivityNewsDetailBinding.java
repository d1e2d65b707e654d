/*
 * Binds the news detail layout by mapping its root into a three-slot array and handing the web
 * view and action bar to NewsDetailBinding. It binds no variables, so its only state is whether a
 * rebind is pending. dirtyFlags is read and written under the instance lock: invalidateAll sets it
 * and executeBindings clears it.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.NewsDetailBinding;

import com.android.hoge.webview_java.framework.external.HogeWebView;
import com.zenbefen.android.lib_hogeview.view.ActionBar;
import com.zenbefen.android.mod_newsdetail.R;

/** Binding for activity_news_detail: the root at slot 0, the views found by id. It binds no expressions. */
public class ActivityNewsDetailBinding extends NewsDetailBinding {

  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // These slot numbers are the array indexes the second constructor casts from.
    sViewsWithIds.put(R.id.web_view, 1);
    sViewsWithIds.put(R.id.action_bar, 2);
  }

  public long dirtyFlags = -1L;

  public ActivityNewsDetailBinding(DataBindingComponent bindingComponent, View root) {
    // 3 slots: the root at 0 plus the two id-mapped views.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  public ActivityNewsDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (ActionBar) bindings[2], (HogeWebView) bindings[1]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    // Marks the binding dirty and requests a rebind, so executeBindings runs once and clears the
    // flag.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0L;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0L;
    }
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }
}
