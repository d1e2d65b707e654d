/*
 * Declares typed view fields for a splash layout: an image, a PAGView, two text views, two
 * ConstraintLayouts and a RelativeLayout video container. It also declares two
 * MutableLiveData<String> variables, title and subtitle. VideoSplashLayoutBinding fills the view
 * fields and implements the abstract setters. Setting a variable makes that subclass observe the
 * LiveData and refresh the views on the next binding pass.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.zenbefen.android.lib_hogeview.view.HogeImageView;
import com.zenbefen.android.lib_hogeview.view.HogeTextView;

import org.libpag.PAGView;

public abstract class VideoSplashBinding extends ViewDataBinding {

    // views
    public final HogeImageView advertisementImage;
    public final ConstraintLayout enterLayout;
    public final ConstraintLayout rootLayout;
    public final PAGView pagView;
    public final HogeTextView enterText;
    public final HogeTextView titleText;
    public final RelativeLayout videoContainer;
    // variables
    public androidx.lifecycle.MutableLiveData<String> subtitle;
    public androidx.lifecycle.MutableLiveData<String> title;

    public VideoSplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              HogeImageView advertisementImage, ConstraintLayout enterLayout, ConstraintLayout rootLayout,
                              PAGView pagView, HogeTextView enterText, HogeTextView titleText, RelativeLayout videoContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.advertisementImage = advertisementImage;
        this.enterLayout = enterLayout;
        this.rootLayout = rootLayout;
        this.pagView = pagView;
        this.enterText = enterText;
        this.titleText = titleText;
        this.videoContainer = videoContainer;
    }

    public abstract void setSubtitle(androidx.lifecycle.MutableLiveData<String> subtitle);

    public abstract void setTitle(androidx.lifecycle.MutableLiveData<String> title);

}
