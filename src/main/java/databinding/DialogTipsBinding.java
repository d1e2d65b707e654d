/*
 * View binding for the tips dialog layout, resolving its four text views once from the inflated
 * root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.zenbefen.android.yancwireless.R;

/** View binding of dialog_tips: title, message and the two buttons. */
public final class DialogTipsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView tvTitle;

  public final TextView tvMessage;

  public final TextView tvNegative;

  public final TextView tvPositive;

  private DialogTipsBinding(LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById gives null for an id the layout lacks; the fields keep whatever it returned.
    this.tvTitle = rootView.findViewById(R.id.tvTitle);
    this.tvMessage = rootView.findViewById(R.id.tvMessage);
    this.tvNegative = rootView.findViewById(R.id.tvNegative);
    this.tvPositive = rootView.findViewById(R.id.tvPositive);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static DialogTipsBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, and the cast requires dialog_tips to have a LinearLayout root, else
    // a ClassCastException.
    return new DialogTipsBinding((LinearLayout) inflater.inflate(R.layout.dialog_tips, null, false));
  }
}
