package app.system

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.common.Variable
import app.log.Logger
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import java.io.File

/**
 * 图片加载工具类
 * 功能：
 * 1. 以通用方式管理 Glide 使用
 * 2. 可更新全局默认显示方式
 * 3. 避免直接引用 Glide 和内部使用 GlideUrl 的繁琐
 *
 * 用法（以资源图片为例，Url 亦然）：
 * 1. 用默认显示方式显示图片：
 * ImageLoader.loadResource(context, resId, imageView)
 * 2. 使用 RequestOptions 进行显示设置：
 * ImageLoader.loadResource(context, resId, imageView, RequestOptions().apply { circleCrop() })
 * 3. 不做显示设置（等效 Glide.with(context).load(resId).into(imageView)）
 * ImageLoader.loadResource(context, resId, imageView, null)
 * 4. 更改默认显示方式：
 * ImageLoader.updateDefaultOptions(RequestOptions().apply {
 * placeholder(placeholderResId)
 * })
 */
class ImageLoader {
	companion object GlideLoader {
		/**
		 * Calls that rely on the default options throw before updateDefaultOptions has run once,
		 * because this lateinit is still unset.
		 */
		private lateinit var options: RequestOptions

		/**
		 * 更新默认显示方式
		 *
		 * @Param aOptions 默认显示方式
		 */
		fun updateDefaultOptions(aOptions: RequestOptions) {
			options = aOptions
		}

		/**
		 * 验证 Context 可用性
		 *
		 * 作用：及时返回若 Context 已被销毁，不继续执行
		 * 若：不传入 Activity 则不判断
		 *
		 * @Param aContext 目标 Context
		 * @Return 不可用标志
		 */
		fun isContextInvalid(aContext: Context?): Boolean = aContext == null || (aContext is Activity && aContext.isFinishing)

		// region Load Methods
		// 加载资源图片
		fun loadResource(aContext: Context, aResourceId: Int, aImageView: ImageView,
		                 aOptions: RequestOptions? = options) {
			if (isContextInvalid(aContext)) return
			val target: RequestBuilder<Drawable> = Glide.with(aContext).load(aResourceId)
			aOptions?.let {
				target.apply(it)
			}
			target.into(aImageView)
		}

		// 加载本地文件
		fun loadFile(aContext: Context, aFile: File, aImageView: ImageView,
		             aOptions: RequestOptions? = options) {
			if (isContextInvalid(aContext)) return
			// Exceptions raised while building the request are logged instead of reaching the
			// caller.
			try {
				val target: RequestBuilder<Drawable> = Glide.with(aContext).load(aFile)
				aOptions?.let {
					target.apply(it)
				}
				target.into(aImageView)
			} catch (aE: Exception) {
				Logger.logException("ImageUtil", aE)
			}
		}

		/**
		 * 加载指定路径图片
		 *
		 * 注意：该方法需指定 options 参数
		 *
		 * @Param aContext 传入 Context，约定传入 Activity，可提早返回无效不执行
		 * @Param aPath 图片路径，兼容：网址路径（http 开头）；本地路径（File）
		 * @Param aImageView 图片显示容器
		 * @Param aOptions 显示方式，若为空值则使用默认方式
		 */
		fun loadPath(aContext: Context, aPath: String, aImageView: ImageView,
		             aOptions: RequestOptions?) {
			when {
				aPath.startsWith("http") -> {
					// Null here falls back to the default, so this entry point can never load with
					// no options at all.
					loadUrl(aContext, aPath, aImageView, aOptions ?: options)
				}
				else -> {
					loadLocalPath(aContext, aPath, aImageView, aOptions ?: options)
				}
			}
		}

		/**
		 * 加载本地图片
		 *
		 * 注意：文件不存在时不加载
		 *
		 * @Param aContext 传入 Context，约定传入 Activity，可提早返回无效不执行
		 * @Param aPath 本地图片路径（File）
		 * @Param aImageView 图片显示容器
		 * @Param aOptions 显示方式，默认使用全局默认方式，为空值时不做设置
		 */
		fun loadLocalPath(aContext: Context, aPath: String, aImageView: ImageView,
		                  aOptions: RequestOptions? = options) {
			val file = File(aPath)
			// The path is logged before the check, so missing files also show up in the log.
			Logger.log("ImageUtil", "加载图片: $aPath")
			// When the file is missing, nothing is loaded and the ImageView keeps whatever it
			// showed before.
			if (file.exists()) {
				loadFile(aContext, file, aImageView, aOptions)
			}
		}

		/**
		 * 加载图片 Url
		 *
		 * 通过 GlideUrl 进行加载，设置了 referer 时附带 Referer 请求头
		 */
		fun loadUrl(aContext: Context, aPath: String, aImageView: ImageView,
		            aOptions: RequestOptions? = options) {
			if (isContextInvalid(aContext)) return
			try {
				var builder = LazyHeaders.Builder()
				// 仅在 referer 非空白时添加请求头
				if (!Variable.referer.isBlank()) {
					builder = builder.addHeader("Referer", Variable.referer)
				}
				val glideUrl = GlideUrl(aPath, builder.build())
				val target: RequestBuilder<Drawable> = Glide.with(aContext).load(glideUrl)
				aOptions?.let {
					target.apply(it)
				}
				target.into(aImageView)
			} catch (aE: Exception) {
				Logger.logException("ImageUtil", aE)
			}
		}
		// endregion
	}


}
