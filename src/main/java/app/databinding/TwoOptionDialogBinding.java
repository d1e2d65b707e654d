/*
 * Base binding for the two-option dialog that holds its three text views, optionOne, optionTwo and
 * cancel, as final fields. DialogTwoOptionsBinding fills them from the views it finds by id.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/** Binding base for dialog_two_options. */
public abstract class TwoOptionDialogBinding extends ViewDataBinding {
  public final android.widget.TextView optionOne;
  public final android.widget.TextView optionTwo;
  public final android.widget.TextView cancel;

  public TwoOptionDialogBinding(
      Object _bindingComponent,
      View _root,
      int _localFieldCount,
      android.widget.TextView optionOne,
      android.widget.TextView optionTwo,
      android.widget.TextView cancel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.cancel = cancel;
  }
}
