/*
 * Shows a news article in a web view, with HTML rendered either straight from a JSON page
 * parameter or fetched from the newsDetail API by id. onPreInit parses the parameter and, if it
 * carries no HTML but has an id, starts a background fetch. initView sets up the web view and
 * title bar, and showDetail loads safeHtml with a base path made from a stored asset root plus
 * sign. Both initView and the finished fetch call showDetail, so the page can load twice: first
 * with whatever safeHtml holds at that moment, then with the fetched HTML.
 */
package com.zenbefen.android.mod_newsdetail

import app.databinding.NewsDetailBinding
import app.log.Logger
import app.render.NewsHtmlRenderer
import app.datasource.HeaderManager
import app.system.JsonUtils
import app.system.ScreenMetrics
import app.system.StatusBarStyle
import app.system.SystemUtil
import app.util.AppUtils
import app.versioncheck.VersionChecker
import app.viewmodel.NewsDetailViewModel
import app.webview.WebViewAdapter
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.gson.JsonObject
import com.zenbefen.android.lib_architecture.base.BaseDetailMvvmActivity
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.model.Api
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

@Route(path = "/news_detail/NewsInfoStyle1")
class NewsDetailActivity : BaseDetailMvvmActivity<NewsDetailBinding, NewsDetailViewModel>() {
	
	private val TAG = "NewsDetailActivity"
	/**
	 * The status bar style saved in initView and put back in finish.
	 */
	private var statusBarColor: Int = 0
	
	private var newsId: String? = null
	
	var safeHtml: String? = null
	
	/**
	 * The subfolder under the asset root that showDetail uses as the base path; it stays empty
	 * when no page parameter arrives.
	 */
	var sign: String = ""
	/**
	 * 后台传递的自定义参数(String格式)
	 */
	@JvmField
	@Autowired(name = "hmas_page_custom_parameter")
	var customParameter: String? = null
	
	@JvmField
	@Autowired(name = "hmas_page_sign")
	var pageSign: String? = null
	
	override fun onPreInit() {
		super.onPreInit()
		ScreenMetrics.setHeight(SystemUtil.getScreenHeight(windowManager))
		ScreenMetrics.setWidth(SystemUtil.getScreenWidth(windowManager))
		Logger.logDebugTagged(TAG, "hmasNewsDetail is : $customParameter")
		
		// The parameter must be valid JSON text, because JSONObject throws on anything else.
		customParameter?.let { json ->
			Logger.logDebugTagged(TAG, "页面传参 - 获取数据")
			val jsonObject = JSONObject(json)
			if (jsonObject.has("id")) {
				newsId = jsonObject.getString("id")
			}
			sign = if (jsonObject.has("hmas_sign") && !jsonObject.getString("hmas_sign").isNullOrBlank()) {
				jsonObject.getString("hmas_sign")
			} else {
				// 如果没有传sign 默认是zhengwen
				"zhengwen"
			}
			// A parameter with hmas_html is rendered here. The fetch below runs only if safeHtml
			// is still null and an id was given.
			if (jsonObject.has("hmas_html")) {
				Logger.logDebugTagged(TAG, "页面传参 - 直接加载模版")
				val hmasHtml = jsonObject.getString("hmas_html")
				val hmasAttachments = jsonObject.optString("hmas_attachments")
				safeHtml = NewsHtmlRenderer.renderNewsContent(
					hmasHtml,
					hmasAttachments,
					jsonObject.toString(),
					jsonObject.optString("hmas_sign", "")
				)
			}
		}
		if (safeHtml == null && newsId != null) {
			Logger.logDebugTagged(TAG, "接口获取")
			// The fetch needs the main config's api section to hold a newsDetail entry. If any
			// link in that chain is missing, only the showDetail call from initView loads
			// anything.
			ConfigCenter.mainJson?.let { mainJsonModel ->
				mainJsonModel.api?.let { api ->
					JsonUtils.getJsonElement<JsonObject>(api, "newsDetail")?.also { basicProperty ->
						GlobalScope.launch {
							val apiModel = JsonUtils.fromJsonElement(basicProperty, Api::class.java)
							val url = AppUtils.helper.joinUrl(
								apiModel.api?.host,
								apiModel.api?.path
							)
							// suspendCoroutine turns the callback API into a suspending value. A
							// success that has hmas_html resumes with the rendered HTML. A
							// response without it, or an error, resumes with an empty string, so
							// showDetail still runs and loads an empty page.
							val html = suspendCoroutine { continuation ->
								VersionChecker.fetchJson(
									url,
									newsId!!,
									onNext = { response ->
										if (response.has("hmas_html")) {
											Logger.logDebugTagged(
												TAG,
												"接口获取 - 获取数据成功"
											)
											val hmasHtml = response.getString("hmas_html")
											val hmasAttachments =
												response.optString("hmas_attachments")
											continuation.resume(
												NewsHtmlRenderer.renderNewsContent(
													hmasHtml,
													hmasAttachments,
													response.toString(),
													response.optString("hmas_sign", "")
												)
											)
										} else continuation.resume("")
									},
									onError = { error ->
										Logger.logDebugTagged(
											TAG,
											"接口获取 - 网络获取新闻内容失败: $error"
										)
										continuation.resume("")
									}
								)
							}
							// safeHtml is written from the background coroutine; showDetail then
							// switches to the UI thread on its own before loading.
							safeHtml = html
							showDetail()
						}
					}
				}
			}
		}
	}
	
	override fun getLayoutId(): Int {
		return R.layout.activity_news_detail
	}
	
	override fun getViewModelClass(): Class<NewsDetailViewModel> {
		return NewsDetailViewModel::class.java
	}
	
	override fun initView() {
		// 获取当前的状态栏颜色
		statusBarColor = SystemUtil.getStatusBarStyle(this)
		// Forces the white style while the page is open; finish restores the saved style.
		SystemUtil.setStatusBarStyle(this, StatusBarStyle.WHITE.code)
		val webView = binding.webView
		webView.setAdapter(WebViewAdapter())
		binding.titleBar.setTitleEvaluatorValue(10f)
		// The title bar receives every vertical scroll offset of the web view.
		webView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
			binding.titleBar.onScrollYChanged(scrollY)
		}
		
		showDetail()
	}
	
	override fun finish() {
		super.finish()
		SystemUtil.setStatusBarStyle(this, statusBarColor)
	}
	
	fun setId(id: String?) {
		this.newsId = id
	}
	
	fun getId(): String? {
		return this.newsId
	}
	
	/**
	 * 显示正文内容
	 */
	fun showDetail() {
		Logger.logDebugTagged(TAG, "显示正文内容")
		GlobalScope.launch {
			val currentNewsDetailAssetsPath = HeaderManager.loadValue(
				"current_news_path", String::class.java,
				"file:///android_asset/"
			)
			val path =
				StringBuilder().append(currentNewsDetailAssetsPath).append(sign)
					.append(File.separator)
			this@NewsDetailActivity.runOnUiThread {
				loadHtmlFile(this@NewsDetailActivity, path.toString())
			}
		}
	}
	
	private fun loadHtmlFile(activity: NewsDetailActivity, path: String) {
		Logger.logDebugTagged(TAG, "正文路径为: $path")
		// Passes the built path together with safeHtml, which can still be null when called from
		// initView before a fetch finishes.
		activity.binding.webView.iWebView.loadData(
			path,
			activity.safeHtml,
			"text/html",
			"UTF-8",
			""
		)
	}
}
