/*
 * Holds final typed references to six views of a banner layout: a Banner, its RectangleIndicator,
 * the snackbarClose image, two LinearLayouts and a FrameLayout container. It declares no variables
 * or binding logic. BannerLayoutBinding fills every field from the array that view mapping
 * returns.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.lib_hogeview.view.HogeImageView;
import com.youth.banner.Banner;
import com.youth.banner.indicator.RectangleIndicator;

public abstract class BannerBinding extends ViewDataBinding {

    // views
    public final Banner banner;
    public final FrameLayout frameContainer;
    public final RectangleIndicator indicator;
    public final LinearLayout sliderLayout;
    public final HogeImageView snackbarClose;
    public final LinearLayout tiledLayout;

    /**
     * sliderLayout and tiledLayout share a type, so swapping them at a call site still compiles
     * but binds each field to the other view.
     */
    public BannerBinding(Object _bindingComponent, View _root, int _localFieldCount,
                         Banner banner, FrameLayout frameContainer, RectangleIndicator indicator,
                         LinearLayout sliderLayout, HogeImageView snackbarClose, LinearLayout tiledLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.banner = banner;
        this.frameContainer = frameContainer;
        this.indicator = indicator;
        this.sliderLayout = sliderLayout;
        this.snackbarClose = snackbarClose;
        this.tiledLayout = tiledLayout;
    }

}
