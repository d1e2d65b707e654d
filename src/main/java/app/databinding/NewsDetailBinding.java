package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.hoge.webview_java.framework.external.HogeWebView;
import com.zenbefen.android.lib_hogeview.view.ActionBar;

/** The views of activity_news_detail that NewsDetailActivity reads: the title bar over the article's web view. */
public abstract class NewsDetailBinding extends ViewDataBinding {
  public final ActionBar titleBar;

  public final HogeWebView webView;

  /**
   * The subclass passes in the views it found by id; this class only holds them.
   */
  protected NewsDetailBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      ActionBar titleBar, HogeWebView webView) {
    super(bindingComponent, root, localFieldCount);
    this.titleBar = titleBar;
    this.webView = webView;
  }
}
