/*
 * Holds typed references to a ConstraintLayout root and a ViewPager2. ViewPagerLayoutBinding
 * supplies both from mapped view slots 0 and 1.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

public abstract class ViewPagerBinding extends ViewDataBinding {

    // views
    public final ConstraintLayout root;
    public final ViewPager2 viewPager;

    public ViewPagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            ConstraintLayout root,
                            ViewPager2 viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.viewPager = viewPager;
    }

}
