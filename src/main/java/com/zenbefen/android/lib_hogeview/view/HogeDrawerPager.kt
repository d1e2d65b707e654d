/*
 * Hosts a single ViewPager2 built in code, where pages 0, 1 and 2 are treated as left drawer,
 * content and right drawer. Page callbacks record the scroll state, the selected page and which
 * way a drag is going. drawerAction turns these into a SlideState, and the shared pageTransformer
 * uses it to pass each page to the left or right drawer transformer. A value set through
 * setDrawerAction takes priority until the next idle state. Swiping is switched off whenever
 * scrolling goes idle, and it comes back only when a down event lands in an edge strip. The
 * context must be an Activity, or the cast that reads the screen width throws.
 */
package com.zenbefen.android.lib_hogeview.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_DRAGGING
import androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_IDLE
import androidx.viewpager2.widget.ViewPager2.SCROLL_STATE_SETTLING
import app.drawer.DrawerAdapter
import app.log.Logger
import app.system.AppContext
import app.system.SystemUtil
import app.viewstate.SlideState
import app.viewstate.ViewMode
import com.zenbefen.android.lib_hogeview.R
import transformer.SpreadOutTransformer
import transformer.StereoCoverageTransformer
import transformer.StereoRotationTransformer
import transformer.TitleCoverageTransformer

/**
 * 抽屉视图控制器
 */
class HogeDrawerPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 屏幕宽度
     */
    private val screenWidth = SystemUtil.getScreenWidth(((context) as Activity).windowManager)

    /**
     * log tag
     */
    private val logTag = "HogeViewPager"

    /**
     * 边缘限制尺寸
     */
    private var edgeSize = AppContext.dpToPx(64)

    /**
     * ViewPager 2
     */
    lateinit var drawerViewPager: ViewPager2

    /**
     * 数据源
     */
    var drawerAdapter: DrawerAdapter? = null
        set(value) {
            // Assigning null only clears the field and leaves the pager's adapter as it was. A
            // non-null adapter is installed, and the pager jumps without animation to its
            // contentPosition.
            field = value
            value?.also { adapter ->
                drawerViewPager.adapter = adapter
                currentPage = adapter.contentPosition
                drawerViewPager.setCurrentItem(currentPage,false)
            }
        }

    /**
     * 页面预加载个数
     */
    private val pageLimit = 3

    /**
     * viewpager2 控件状态 ，是否是隐藏状态
     */
    private var drawerOpenState: Boolean? = null

    /**
     * viewpager2 当前页面
     */
    private var currentPage = 1

    /**
     * viewpager2 滚动状态
     */
    private var scrollState = SCROLL_STATE_IDLE

    /**
     * 左边抽屉效果模式
     */
    var leftDrawerMode: Int = 0
        set(value) {
            field = value
            // Each mode change builds a new transformer through createTransformer. Unknown modes
            // give null, so that side's pages are left untransformed.
            leftDrawerTransformer = createTransformer(value)
        }

    /**
     * 右边抽屉效果模式
     */
    var rightDrawerMode: Int = 0
        set(value) {
            field = value
            rightDrawerTransformer = createTransformer(value)
        }

    /**
     * 左边抽屉变换效果，自动创建
     */
    var leftDrawerTransformer: ViewPager2.PageTransformer? = null

    /**
     * 右边抽屉边换效果，自动创建
     */
    var rightDrawerTransformer: ViewPager2.PageTransformer? = null

    /**
     * 控件整体变换效果
     */
    private val pageTransformer = ViewPager2.PageTransformer { page, position ->

        fakeDrawerAction?.also { action ->
            when (action) {
                // Both the open and close states of a side use the same transformer; only the side
                // matters. The else branch (IDLE) leaves pages as the last transform set them.
                SlideState.LEFT_OPEN -> {
                    leftDrawerTransformer?.transformPage(page, position)
                }
                SlideState.LEFT_CLOSE -> {
                    leftDrawerTransformer?.transformPage(page, position)
                }
                SlideState.RIGHT_OPEN -> {
                    rightDrawerTransformer?.transformPage(page, position)
                }
                SlideState.RIGHT_CLOSE -> {
                    rightDrawerTransformer?.transformPage(page, position)
                }
                else -> {
                }
            }
        }?:let {
            // This runs only when fakeDrawerAction is null, because the also block above returns
            // the non-null action.
            when (drawerAction) {
                SlideState.LEFT_OPEN -> {
                    leftDrawerTransformer?.transformPage(page, position)
                }
                SlideState.LEFT_CLOSE -> {
                    leftDrawerTransformer?.transformPage(page, position)
                }
                SlideState.RIGHT_OPEN -> {
                    rightDrawerTransformer?.transformPage(page, position)
                }
                SlideState.RIGHT_CLOSE -> {
                    rightDrawerTransformer?.transformPage(page, position)
                }
                else -> {
                }
            }
        }

    }

    /**
     * 获取抽屉状态：根据控件状态和ViewPager2的滚动状态确定抽屉开闭状态
     */
    private val drawerAction: SlideState
        get() = drawerOpenState?.let { isOpen ->
            when (isOpen) {
                // drawerOpenState is true when a drag showed a lower-index page than the current
                // one. For example, on page 1 while dragging, this gives RIGHT_OPEN; once settling
                // starts, it gives LEFT_CLOSE.
                true -> when (currentPage) {
                    1 -> when (scrollState) {
                        SCROLL_STATE_DRAGGING -> SlideState.RIGHT_OPEN
                        SCROLL_STATE_SETTLING -> SlideState.LEFT_CLOSE
                        else -> SlideState.IDLE
                    }
                    0 -> SlideState.LEFT_CLOSE
                    2 -> when (scrollState) {
                        SCROLL_STATE_SETTLING -> SlideState.RIGHT_OPEN
                        else -> SlideState.IDLE
                    }
                    else -> SlideState.IDLE
                }
                // The state is false when the drag keeps the current page as the first one
                // visible. On page 1, anything except settling gives LEFT_OPEN, and settling gives
                // RIGHT_CLOSE.
                false -> when (currentPage) {
                    1 -> when (scrollState) {
                        SCROLL_STATE_SETTLING -> SlideState.RIGHT_CLOSE
                        else -> SlideState.LEFT_OPEN
                    }
                    2 -> when (scrollState) {
                        SCROLL_STATE_DRAGGING -> SlideState.RIGHT_CLOSE
                        else -> SlideState.IDLE
                    }
                    0 -> when (scrollState) {
                        SCROLL_STATE_SETTLING -> SlideState.LEFT_OPEN
                        else -> SlideState.IDLE
                    }
                    else -> SlideState.IDLE
                }
            }
        } ?: let {
            // A null state means no drag has been seen since the last idle, so no drawer
            // transformer runs.
            SlideState.IDLE
        }

    /**
     * 虚拟抽屉开关状态
     */
    var fakeDrawerAction: SlideState?=null


    init {
        loadAttributes(context, attrs)
        initDrawer()
    }

    /**
     * 初始化
     */
    private fun loadAttributes(context: Context, attrs: AttributeSet?) {
        // Both modes are plain ints compared with ViewMode ordinals, and 0 is used when unset.
        // Reordering ViewMode changes what a stored value selects.
        val a = context.obtainStyledAttributes(attrs,R.styleable.HogeViewPager)
        leftDrawerMode = a.getInt(R.styleable.HogeViewPager_leftDrawerMode,0)
        rightDrawerMode = a.getInt(R.styleable.HogeViewPager_rightDrawerMode,0)
        a.recycle()

    }

    /**
     * 设置 ViewPager 把 ViewPager 当作主控件
     */
    private fun setupViewPager() {
        // removeAllViews below means any children declared for this layout in XML are replaced by
        // the pager.
        drawerViewPager = ViewPager2(context).also {viewPager ->
            viewPager.offscreenPageLimit = pageLimit
            viewPager.setPageTransformer(pageTransformer)
            viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    scrollState = state
                    // Going idle ends the gesture: the drag direction is forgotten, swiping is
                    // locked until the next edge touch, and a fake action applies to one scroll
                    // only.
                    if (state == SCROLL_STATE_IDLE) {
                        drawerOpenState = null
                        drawerViewPager.isUserInputEnabled = false
                        fakeDrawerAction = null
                    }
                }

                override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
                ) {
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    // The direction is updated only while dragging, so settling keeps the value
                    // from the drag that started it.
                    if (scrollState == SCROLL_STATE_DRAGGING){
                        drawerOpenState = position != viewPager.currentItem
                    }
                }

                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    currentPage = position
                }
            })
            Logger.log(logTag, "添加抽屉容器")
            removeAllViews()
            addView(viewPager,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT )
        }
    }

    /**
     * 初始化抽屉功能
     */
    private fun initDrawer() {
        setupViewPager()
    }


    /**
     * 选择抽屉模式 并返回具体的视图控件变换效果
     */
    private fun createTransformer(mode: Int): ViewPager2.PageTransformer?{
        Logger.log(logTag, "抽屉模式 ------ $mode")
        // Each matching branch creates a new transformer instance.
        return when (mode) {
            ViewMode.TILE_COVERAGE.ordinal -> getTitleCoverageTransformer()
            ViewMode.SPREAD_OUT.ordinal -> getSpreadOutTransformer()
            ViewMode.STEREO_COVERAGE.ordinal -> getStereoCoverageTransformer()
            ViewMode.STEREO_ROTATION.ordinal -> getStereoRotationTransformer()
            else ->  null
        }
    }

    private fun getSpreadOutTransformer(): ViewPager2.PageTransformer {
        return SpreadOutTransformer()
    }

    private fun getStereoCoverageTransformer(): ViewPager2.PageTransformer {
        return StereoCoverageTransformer()
    }

    private fun getStereoRotationTransformer(): ViewPager2.PageTransformer {
        return StereoRotationTransformer()
    }

    private fun getTitleCoverageTransformer(): ViewPager2.PageTransformer {
        return TitleCoverageTransformer()
    }

    /**
     * 判断触点是否在拖动区域
     */
    private fun isEdgeTouch(ev: MotionEvent): Boolean {
        // The strips are [0, edgeSize] and [screenWidth − edgeSize, screenWidth]. For example, a
        // 1080-pixel screen with edgeSize 192 pixels gives [0, 192] and [888, 1080]. ev.x is
        // measured from this view's left edge, so the strips line up with the screen only when the
        // view starts there.
        return ev.action == MotionEvent.ACTION_DOWN && ((ev.x in 0f..edgeSize.toFloat()) || (ev.x in (screenWidth - edgeSize.toFloat())..screenWidth.toFloat()))
    }

    /**
     * 事件拦截
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Swiping is unlocked only when there is an adapter with more than one page.
        drawerAdapter?.takeIf { adapter ->
            adapter.itemCount > 1
        }?.also {
            if (!drawerViewPager.isUserInputEnabled && (ev.action == MotionEvent.ACTION_DOWN) && isEdgeTouch(ev)) {
                drawerViewPager.isUserInputEnabled = true
            }
        }
        // This never intercepts on its own account. It only enables the pager's input before the
        // pager receives the DOWN event.
        return super.onInterceptTouchEvent(ev)
    }

    /*---------------------------------Method------------------------------------*/
    /**
     * 伪执行控件切换动画效果
     */
    fun setDrawerAction(action: SlideState){
        // This overrides drawerAction in pageTransformer until the scroll next goes idle, when it
        // is reset to null.
        fakeDrawerAction = action
    }

    /**
     * 设置当前页面
     */
    fun setCurrentItem(item: Int, smoothScroll: Boolean){
        drawerViewPager.setCurrentItem(item, smoothScroll)
    }

    fun getCurrentItem(): Int{
        return drawerViewPager.currentItem
    }

    /**
     * 设置预加载数量
     */
    fun setOffScreenPageLimit(limit: Int){
        drawerViewPager.offscreenPageLimit = limit
    }

    /**
     * 设置用户点击滑动
     */
    fun setUserInputEnabled(enabled: Boolean){
        // Enabling here lasts only until the next idle scroll state, which turns swiping off
        // again.
        drawerViewPager.isUserInputEnabled = enabled
    }
}
