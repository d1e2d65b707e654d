/*
 * Base activity that ties a data-binding layout to a ViewModel, pads the root above a navigation
 * bar and can show a draggable floating menu defined by the main config. onCreate runs its setup
 * in a fixed order: ARouter injection, ViewModel creation, onPreInit, initBinding, then initView.
 * As a result, viewModel is usable in onPreInit and binding is usable in initView. showFloatWindow
 * builds the float window and shares three BooleanRef flags (collapsed, atBottom, atRight) between
 * its touch callback and the click handlers wired by setupFloatViews and toggleFloatLayout.
 * onResume and onPause start and stop a FloatWindowManager only when a subclass enables it, and
 * onActivityResult forwards results before reporting the overlay-permission outcome.
 */
package com.zenbefen.android.lib_architecture.base

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Resources
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import account.share.AccountManager
import com.zenbefen.android.lib_architecture.R
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.Tabbar
import com.zenbefen.android.lib_architecture.model.pageFloatingItem
import com.zenbefen.android.lib_architecture.model.pageFloatingItemItem1
import com.zenbefen.android.lib_base.base.BaseActivity
import floatwindow.FloatWindow
import kotlin.jvm.internal.Ref
import app.log.Logger
import navigation.SchemeNavigator
import app.usage.UsageScope
import request.RequestCodes
import pay.PayManager
import com.alibaba.android.arouter.launcher.ARouter
import app.system.AppContext
import system.FloatWindowManager
import app.system.SystemUtil
import app.util.CommonMethods
import app.util.TabbarStore

abstract class BaseMvvmActivity<T : ViewDataBinding, V : ViewModel> : BaseActivity(), FloatWindowManager.Listener {

    /**
     * Created lazily by startFloatWindow and reused on later resumes; stopFloatWindow stops it but
     * never clears it.
     */
    var floatWindowManager: FloatWindowManager? = null
    /**
     * Set through setOnDialogListener and invoked from onActivityResult when the
     * overlay-permission request returns with drawing over other apps allowed.
     */
    var onPermissionGranted: (() -> Unit)? = null
    /**
     * Invoked from onActivityResult when the overlay-permission request returns without
     * permission; may be null, in which case nothing runs.
     */
    var onPermissionDenied: (() -> Unit)? = null
    /**
     * Assigned in initBinding, so reading it from onPreInit throws because the lateinit property
     * is still uninitialised.
     */
    lateinit var binding: T
    /**
     * Assigned in onCreate before onPreInit, so every hook after that can use it.
     */
    lateinit var viewModel: V
    /**
     * Hook run after the ViewModel exists but before the layout is inflated; empty by default.
     */
    open fun onPreInit() {

    }

    /**
     * Data-binding variable ids mapped to the values that initBinding pushes into the binding;
     * null or an empty map sets none.
     */
    open val bindingVariables: Map<Int, Any>?
        get() = emptyMap()

    /**
     * 需要加载的layoutId
     */
    abstract fun getLayoutId(): Int

    /**
     * Class handed to ViewModelProvider in onCreate, so the instance is scoped to this activity
     * and kept across configuration changes.
     */
    abstract fun getViewModelClass(): Class<V>

    fun initBinding() {
        // Inflates the layout as the content view; setting lifecycleOwner lets LiveData used in
        // binding expressions update the views.
        binding = DataBindingUtil.setContentView(this, getLayoutId())
        binding.lifecycleOwner = this
        bindingVariables?.forEach { (varId, value) ->
            binding.setVariable(varId, value)
        }
    }

    /**
     * Override to return false to keep the root view free of the navigation-bar bottom padding
     * added in onCreate.
     */
    open fun shouldPadBottom(): Boolean{
        return true
    }

    /**
     * Finds the float layout's views and attaches their handlers. The Ref flags are the same
     * objects that the touch callback in showFloatWindow updates, so each toggle sees the side of
     * the screen where the window was last released.
     */
    private fun setupFloatViews(collapsed: Ref.BooleanRef, easyFloat: FloatWindow.Builder, atRight: Ref.BooleanRef, atBottom: Ref.BooleanRef, action: pageFloatingItemItem1, activity: BaseMvvmActivity<*, *>, view: View) {
        val floatButton: ImageView = view.findViewById<ImageView>(R.id.float_bt)
        val topRow = view.findViewById<LinearLayout>(R.id.float_top)
        val bottomRow = view.findViewById<LinearLayout>(R.id.float_bottom)
        val mRLCenter = view.findViewById<RelativeLayout>(R.id.float_center)
        val mIVSend = view.findViewById<ImageView>(R.id.float_send)
        val mIVSend2 = view.findViewById<ImageView>(R.id.float_send2)
        val mOD = view.findViewById<ImageView>(R.id.float_od)
        val mOD2 = view.findViewById<ImageView>(R.id.float_od2)
        floatButton.setOnClickListener { toggleFloatLayout(floatButton, collapsed, easyFloat, mRLCenter, mOD, atRight, atBottom, topRow, bottomRow, it) }
        mIVSend.setOnClickListener{openLinkItem1A(action, activity, it)}
        mIVSend2.setOnClickListener{openLinkItem1B(action, activity, it)}
        mOD.setOnClickListener{openLinkItem0A(action, activity, it)}
        mOD2.setOnClickListener{openLinkItem0B(action, activity, it)}
    }

    /**
     * Flips between the collapsed and expanded float layout. collapsed still holds the pre-toggle
     * state while the layout is built and is only inverted at the end.
     */
    private fun toggleFloatLayout(floatButton: ImageView, collapsed: Ref.BooleanRef, easyFloat: FloatWindow.Builder, mRLCenter: RelativeLayout, mOD: ImageView, atRight: Ref.BooleanRef, atBottom: Ref.BooleanRef, topRow: LinearLayout, bottomRow: LinearLayout, view: View) {
        // While collapsed is true the layout is about to expand, so it shows the close icon, and
        // dragging is switched off while expanded.
        floatButton.setImageResource(if (collapsed.element) R.drawable.anniu_close else R.drawable.anniu_open)
        easyFloat.setDragEnable(!collapsed.element)

        // Expanding: the center area takes the od button's width, and the float button is pinned
        // to the window's side with a 6 dp margin on that side. For example, atRight true gives
        // ALIGN_PARENT_END with a 6 dp end margin and a 0 start margin.
        if (collapsed.element) {
            val btnParams = mRLCenter.layoutParams
            btnParams.width = mOD.layoutParams.width
            val viewParams = floatButton.layoutParams as RelativeLayout.LayoutParams
            viewParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
            viewParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
            viewParams.addRule(if (!atRight.element) RelativeLayout.ALIGN_PARENT_START else RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE)
            viewParams.setMarginEnd(if (atRight.element) AppContext.dpToPx(6) else AppContext.dpToPx(0))
            viewParams.setMarginStart(if (atRight.element) AppContext.dpToPx(0) else AppContext.dpToPx(6))
            floatButton.layoutParams = viewParams

        } else {
            // Collapsing: the center area wraps its content and both alignment rules are cleared,
            // leaving only the side margins.
            val btnParams = mRLCenter.layoutParams
            btnParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
            val viewParams = floatButton.layoutParams as RelativeLayout.LayoutParams
            viewParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
            viewParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
            viewParams.setMarginEnd(if (atRight.element) AppContext.dpToPx(6) else AppContext.dpToPx(0))
            viewParams.setMarginStart(if (atRight.element) AppContext.dpToPx(0) else AppContext.dpToPx(6))
            floatButton.layoutParams = viewParams
        }
        collapsed.element = !collapsed.element

        // The menu row opens away from the nearer edge: near the bottom only topRow toggles,
        // otherwise only bottomRow toggles, and the other row is always hidden.
        if (atBottom.element) {
            topRow.visibility = if (topRow.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            bottomRow.visibility = View.GONE
        } else {
            topRow.visibility = View.GONE
            bottomRow.visibility = if (bottomRow.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /**
     * Called from the first onResume of each instance only, not on later resumes.
     */
    open fun onFirstResume(){
        ConfigCenter.updateAlternateIcon(this)
    }

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the activity to portrait before any layout is inflated.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        // Injection runs before onPreInit and initView, so injected fields are ready in both.
        ARouter.getInstance().inject(this)
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        onPreInit()
        initBinding()
        initView()
        // 检查是否需要添加底部padding
        if (shouldPadBottom() && SystemUtil.hasNavigationBar(this)) {
            Logger.logDebug("存在虚拟导航键，添加底部padding")
            val navigationBarHeight = SystemUtil.getNavigationBarHeight(this)
            Logger.logDebug("navigationBarHeight:" + navigationBarHeight)
            
            // 获取根布局并设置padding
            val rootView = binding.root
            // The bar height is added to the existing bottom padding rather than replacing it; for
            // example, 16 px of padding and a 48 px bar give 64 px.
            rootView.setPadding(
                rootView.paddingStart,
                rootView.paddingTop,
                rootView.paddingEnd,
                rootView.paddingBottom + navigationBarHeight
            )
        }

        // The floating menu is shown only when the config has at least one floating item, the
        // first item targets the "mainTab" page and the app version is unchanged; items after the
        // first are not read here.
        val model = ConfigCenter.mainJson
        val floats = model?.pageFloatingView
        if (!floats.isNullOrEmpty() && floats[0].active.activePage == "mainTab"){
            if (!ConfigCenter.isAppVersionChanged()) {
                showFloatWindow(floats[0])
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // firstResume belongs to each instance, so a recreated activity runs onFirstResume again.
        if(firstResume) {
            firstResume = false
            onFirstResume()
        }
        // Subclasses opt in through isFloatWindowEnabled; the manager then starts on every resume
        // and stops on every pause.
        if (isFloatWindowEnabled()) {
            startFloatWindow()
        }
    }
    var firstResume = true

    override fun onPause() {
        super.onPause()
        if (isFloatWindowEnabled()) {
            stopFloatWindow()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result reaches both the account handler and the pay handler first, whatever the
        // request code.
        AccountManager.onActivityResult(this, requestCode, resultCode, data)
        PayManager.onActivityResult(this, requestCode, resultCode, data)
        if (requestCode == RequestCodes.getOverlayPermissionRequestCode()) {
            // The permission is read again from the system rather than from resultCode, and a null
            // callback is skipped.
            if (!Settings.canDrawOverlays(this)) {
                onPermissionDenied?.invoke()
            } else {
                onPermissionGranted?.invoke()
            }
        }
    }

    open fun isFloatWindowEnabled(): Boolean {
        return false
    }

    /**
     * Results from the float window manager are dropped unless a subclass overrides this.
     */
    override fun onResult(result: String) {

    }

    /**
     * Every resources lookup passes through CommonMethods.resetFontScale before being returned.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        CommonMethods.resetFontScale(res)
        return res
    }

    /**
     * Replaces both callbacks on each call, so omitting onPermissionDenied clears any earlier
     * denied callback.
     */
    fun setOnDialogListener(onPermissionGranted: () -> Unit, onPermissionDenied: (() -> Unit)? = null) {
        this.onPermissionGranted = onPermissionGranted
        this.onPermissionDenied = onPermissionDenied
    }

    /**
     * The listener is set before start so that onResult receives results; repeated calls reuse the
     * same manager.
     */
    fun startFloatWindow() {
        if (floatWindowManager == null) {
            floatWindowManager = FloatWindowManager.newInstance(this)
        }
        floatWindowManager?.let { floatWindowManager ->
            floatWindowManager.setListener(this)
            floatWindowManager.start()
        }
    }

    /**
     * Builds and shows the floating menu anchored at the bottom-end corner, offset -15 dp
     * horizontally and by -(9 dp + tab height) vertically. The tab height is the bar height plus
     * the bump height plus 54 dp; for example, 50 and 10 give 114 dp. The !! throws if TabbarStore
     * holds no tab bar.
     */
    fun showFloatWindow(item: pageFloatingItem){
        val action = item.action
        val mDisplayMetrics = DisplayMetrics()
        // Real metrics include the system bar areas, so the half-screen tests and the drag border
        // use the full display size.
        windowManager.defaultDisplay.getRealMetrics(mDisplayMetrics)
        val tabbar: Tabbar = TabbarStore.getTabbar()!!
        val tabHeight = tabbar.base.height + tabbar.base.bumpHeight + 54
        val tabHeightPx = AppContext.dpToPx(tabHeight)
        // All three flags start true: the layout starts collapsed and the window starts in the
        // bottom-right quadrant, matching the BOTTOM or END gravity.
        val collapsed = Ref.BooleanRef().apply { this.element = true }
        val atBottom = Ref.BooleanRef().apply { this.element = true }
        val atRight = Ref.BooleanRef().apply { this.element = true }
        val easyFloat = FloatWindow.create(this).setTag("tag").setGravityOffset(
            Gravity.BOTTOM or Gravity.END, -AppContext.dpToPx(15), -AppContext.dpToPx(9) - tabHeightPx )
        easyFloat.setShowPattern(UsageScope.CURRENT_ACTIVITY).setDragEnable(true).setFloatAnimator(null).setLayoutChangedGravity(Gravity.END or Gravity.BOTTOM)
        easyFloat.registerCallback {
                    onCreated { _, _, _ -> }
                    onShown { }
                    onHidden { }
                    onDismissed { }
                    onTouch { _, event ->
                        when (event.action) {
                            // On release, the side is taken from the finger against the screen
                            // halves. For example, on a 1080x2400 display a release at (300, 1500)
                            // gives atRight false (300 < 540) and atBottom true (1500 >= 1200), so
                            // the gravity becomes START or BOTTOM.
                            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                                val curX = event.rawX
                                val curY = event.rawY
                                atBottom.element = curY >= mDisplayMetrics.heightPixels / 2
                                atRight.element = curX >= mDisplayMetrics.widthPixels / 2

                                if (atBottom.element) {
                                    if (atRight.element) easyFloat.setLayoutChangedGravity(Gravity.END or Gravity.BOTTOM)
                                    else easyFloat.setLayoutChangedGravity(Gravity.START or Gravity.BOTTOM)
                                } else {
                                    if (atRight.element) easyFloat.setLayoutChangedGravity(Gravity.END or Gravity.TOP) else easyFloat.setLayoutChangedGravity(Gravity.START or Gravity.TOP)
                                }
                            }
                        }
                    }
                    onDrag { _, _ -> }
                    onDragEnd { }
                }
            .setBorder(0, 0, mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels - tabHeightPx)
        easyFloat.setLayout(R.layout.float_window_simple_circle) {
            view ->
                setupFloatViews(collapsed, easyFloat, atRight, atBottom, action, this, view)
        }
        easyFloat.show()
    }


    /**
     * Only stops the manager; the instance remains and is restarted by the next startFloatWindow.
     */
    fun stopFloatWindow() {
        floatWindowManager?.stop()
    }


    private fun openLinkItem1A(
        action: pageFloatingItemItem1,
        activity: BaseMvvmActivity<*,*>,
        v: View
    ) {
        // Both send buttons open items[1] and both od buttons open items[0]. items needs at least
        // two elements.
        val elementItem = action.items[1]
        SchemeNavigator.open(elementItem.outlink, activity)
    }

    private fun openLinkItem1B(
        action: pageFloatingItemItem1,
        activity: BaseMvvmActivity<*,*>,
                               v: View
    ) {
        val elementItem = action.items[1]
        SchemeNavigator.open(elementItem.outlink, activity)
    }

    private fun openLinkItem0A(
        action: pageFloatingItemItem1,
        activity: BaseMvvmActivity<*,*>,
                               v: View
    ) {
        val elementItem = action.items[0]
        SchemeNavigator.open(elementItem.outlink, activity)
    }

    private fun openLinkItem0B(
        action: pageFloatingItemItem1,
        activity: BaseMvvmActivity<*,*>,
                               v: View
    ) {
        val elementItem = action.items[0]
        SchemeNavigator.open(elementItem.outlink, activity)
    }
}
