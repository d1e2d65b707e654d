/*
 * Shows the cached launch ads as a full-screen pager inside the launcher container, then lets the
 * interceptor chain continue. intercept saves the request, chain and position, loads the valid
 * ads, and either proceeds at once when there are none or posts inflation of the pager. Each
 * selected page starts its media and a one-second countdown timer. When the countdown reaches zero
 * or a plain skip is pressed, the next page is posted. After the last page, a global skip or an
 * enter click, onAdFinished runs through a post and proceeds with the saved arguments. timer and
 * countdownSeconds are shared by every page.
 */
package app.advertisement

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.viewpager2.widget.ViewPager2
import app.databinding.ViewPagerBinding
import launcher.Interceptor
import launcher.LauncherRequest
import app.log.Logger
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.Launch
import com.zenbefen.android.lib_base.R
import player.menu.PlayerController
import java.util.Timer
import java.util.TimerTask

class LaunchAdvertisementManager : Interceptor {
    private lateinit var binding: ViewPagerBinding
    private var adList = ArrayList<Launch>()
    private val TAG = "AdvertisementInterceptor"
    var timer: Timer? = null
    /**
     * Reset from the selected ad's time on each page change and decremented once per second by the
     * timer task; 5 is only the start value.
     */
    var countdownSeconds = 5 // 默认倒计时5秒

    lateinit var container: ViewGroup
    lateinit var context: Context
    // 存储原始请求参数
    lateinit var request: LauncherRequest
    lateinit var interceptors: List<Interceptor>
    private var launchPosition = 0
    private lateinit var skipResText :String

    @SuppressLint("StringFormatInvalid")
    override fun intercept(
        request: LauncherRequest,
        interceptors: List<Interceptor>,
        launchPosition: Int
    ) {
        Logger.logWarnTagged(TAG, "进入启动页广告")

        // 获取container和context
        container = request.container
        context = container.context
        // 保存原始请求参数以便后续使用
        this.request = request
        this.interceptors = interceptors
        this.launchPosition = launchPosition

        ConfigCenter.cacheLaunchAds()
        adList = ConfigCenter.getValidLaunches()
        // 如果没有广告，直接继续执行后续拦截器
        if (adList.isEmpty()) {
            proceed(request, interceptors, launchPosition)
            return
        }

        // 使用View.post确保在主线程中执行UI操作
        container.post { inflateBinding() }
    }

    fun setupPager(ctx: Context, pager: ViewPager2) {
        // Read here so it is set before any countdown formats it; the string is used as a format
        // taking one argument, the seconds left.
        skipResText = ctx.resources.getString(R.string.hmas_skip_time_out)
        // The first lambda handles enter clicks and the second handles skips: a global skip ends
        // the ads like an enter click, and any other skip moves to the next ad.
        val adapter = LaunchAdvertisementPage(ctx, {
            timer?.cancel()
            timer = null
            postOnAdFinished()
        }
        ) {  navigate ->
            if (navigate) {
                timer?.cancel()
                timer = null
                postOnAdFinished()
            } else {
                showNextAd()
            }
        }
        adapter.setItems(adList)
        pager.adapter = adapter
        // A limit above the ad count keeps every page bound, so bind has registered each ad's
        // player and image view before playVideo or loadGifImage looks them up by url.
        pager.offscreenPageLimit = adList.size + 2
        // Swiping is off, so pages change only through setCurrentPage.
        pager.isUserInputEnabled = false
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // 切换流程，重新计时
                super.onPageSelected(position)
                Logger.logWarnTagged(TAG, "onPageSelected：$position")
                PlayerController.getInstance().destroy(ctx)
                // Videos start here rather than in bind; gif urls are reloaded here, and other
                // images keep what bind loaded.
                if (adList[position].mtype == "video") {
                    adapter.playVideo(adList[position].url)
                } else if (!TextUtils.isEmpty(adList[position].url)) {
                    val url = adList.get(position).url!!
                    if (url.endsWith(".gif")) {
                        adapter.loadGifImage(url)
                    }
                }
               // A missing param or time falls back to 5 seconds; for example a time of 3 gives a
               // countdown of 3.
               val time = if (adList[position].param?.time != null) adList[position].param?.time?.toInt()  else 5
                countdownSeconds = time ?:5
                adapter.skipText.postValue(
                    String.format(skipResText, countdownSeconds))
                startCountdown(adapter)
            }
        })
    }

    /**
     * 加载广告布局并添加到容器中
     */
    private fun inflateBinding() {
        container.removeAllViews()
        val inflater = LayoutInflater.from(context)
        binding =
            DataBindingUtil.inflate(inflater, com.zenbefen.android.lib_architecture.R.layout.home_advertisement, null, false)
        setupPager(context, binding.viewPager)
        container.addView(binding.root, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    private fun startCountdown(page: LaunchAdvertisementPage) {
        Logger.logWarnTagged(TAG, "开始倒计时：$countdownSeconds")
        // The task first runs after one second and repeats each second, decrementing before it
        // checks: from 3 it posts 2, then 1, then calls showNextAd on the third tick, about three
        // seconds after selection; a start of 0 or less moves on at the first tick.
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                countdownSeconds--
                if (countdownSeconds > 0) {
                    Logger.logWarnTagged(TAG, "倒计时：$countdownSeconds")
                    page.skipText.postValue(
                        String.format(skipResText, countdownSeconds))
                } else {
                    // 倒计时结束，自动跳转下一页
                    showNextAd()
                }
            }
        }, 1000, 1000) // 1秒后开始执行，每秒执行一次
    }

    /**
     * 显示下一页广告，翻页投递到主线程执行
     */
    fun showNextAd() {
        // 取消当前计时，先于翻页，以免取消新页面的计时
        timer?.cancel()
        timer = null
        // Past the last ad the sequence ends instead of paging.
        val nextItem = binding.viewPager.currentItem + 1
        if (nextItem < adList.size) {
            Logger.logWarnTagged(TAG, "切换下一页广告：$countdownSeconds")
            container.post(Runnable { this.setCurrentPage(nextItem) })
        } else {
            // 没有更多广告了，继续后续流程
            postOnAdFinished()
        }
    }

    /**
     * 设置当前页面
     */
    private fun setCurrentPage(nextItem: Int) {
        binding.viewPager.setCurrentItem(nextItem, true)
    }

    /**
     * 将广告结束逻辑投递到主线程执行
     */
    private fun postOnAdFinished() {
        // Every finish path goes through this post, so onAdFinished runs on the view's UI thread
        // even when it is reached from the timer thread.
        container.post(Runnable { this.onAdFinished() })
    }

    /**
     * 广告结束处理
     */
    private fun onAdFinished() {
        Logger.logWarnTagged(TAG, "广告结束")
        // Calls destroy on the shared player, then continues the chain with the request,
        // interceptors and position saved by intercept.
        PlayerController.getInstance().destroy(context)
        proceed(request, interceptors, launchPosition)
    }
}
