/*
 * Holds final typed references to the views of a privacy dialog: two buttons, a title text, a
 * WebView for the content, a Guideline and a ConstraintLayout named mainContent. It has no
 * variables or binding logic. PrivacyDialogLayoutBinding supplies every view from the mapped view
 * array.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.lib_hogeview.view.HogeButton;
import com.zenbefen.android.lib_hogeview.view.HogeTextView;

public abstract class PrivacyDialogBinding extends ViewDataBinding {

    // views
    public final HogeButton closeButton;
    public final HogeButton confirmButton;
    public final androidx.constraintlayout.widget.Guideline guideline;
    public final ConstraintLayout mainContent;
    public final WebView privacyWebView;
    public final HogeTextView titleText;

    /**
     * closeButton and confirmButton share a type, so swapping them in a call compiles yet wires
     * each field to the other button.
     */
    public PrivacyDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                HogeButton closeButton, HogeButton confirmButton, Guideline guideline, ConstraintLayout mainContent,
                                WebView privacyWebView, HogeTextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
        this.guideline = guideline;
        this.mainContent = mainContent;
        this.privacyWebView = privacyWebView;
        this.titleText = titleText;
    }

}
