/*
 * Shows a Geyan one-tap login screen in a dialog-sized window. initView sizes the window, wires
 * the consent checkbox and privacy text, and immediately starts GeyanSdk login with parameters
 * built from this activity's views. The login button shows the shared GeyanDialogManager dialog
 * only when consent is checked. Success, failure, UI errors and onDestroy all dismiss the dialog,
 * and success or failure also finishes the activity. The privacy link name and URL come from
 * GYManager's pre-login result.
 */
package com.zenbefen.android.comp_geyan

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.DisplayMetrics
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import app.log.Logger
import app.system.ToastHelper
import com.g.gysdk.EloginActivityParam
import com.g.gysdk.GYManager
import com.zenbefen.android.lib_architecture.base.BaseMvvmActivity
import databinding.LoginDialogBinding
import geyan.GeyanDialogManager
import geyan.GeyanSdk
import geyan.LoginViewModel
import geyan.dp2px
import geyan.setDialogWindow
import geyan.setFullScreen
import geyan.setTransition
import org.json.JSONObject

internal open class GeyanLoginActivity: BaseMvvmActivity<LoginDialogBinding, LoginViewModel>() {
    private val tag = "GeyanLoginActivity"
    override fun getViewModelClass(): Class<LoginViewModel> = LoginViewModel::class.java

    override fun getLayoutId(): Int = R.layout.activity_login_dialog

    override fun initView() {
        // 设置Activity转场动画
        setTransition(0, 0, this)
        // 设置隐藏状态栏
        setFullScreen(true, this)

        // 设置窗口（80.8%宽度，高度420dp）
        val metrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(metrics)
        // For example, a 1080 px wide screen gives a window 872 px wide (1080 × 0.808 = 872.64,
        // truncated by toInt).
        val width = (metrics.widthPixels * 0.808).toInt()
        // Only the width follows the screen; the height stays at 420 dp converted to pixels on
        // every display.
        setDialogWindow(this, width, dp2px(this, 420F), 0, 0, false, resources.getDrawable(R.drawable.shape_white_radius_bg))

        // 勾选框点击事件
        binding.checkbox.setOnClickListener { view ->
            (view as CheckBox).also { checkBox ->
                Logger.logDebugTagged(tag, "点击了隐私协议checkBox，当前状态：${checkBox.isChecked}")
                // Copies the checkbox's checked state to binding.Box as its selected state on each
                // click.
                binding.Box.isSelected = checkBox.isChecked
            }
        }
        // 隐私协议部分赋值
        setupPrivacyText(binding.privacyTextview)
        // 设置其他登录事件
        setupOtherLogin()
        // 执行一键登录
        GeyanSdk.instance.login(buildLoginParam(), onSuccess = {
            Logger.logDebugTagged(tag,"登录成功 response:"+it)
            dismissDialog()
            finish()
            try {
                // Dismiss and finish have already run, so a parse failure never keeps the activity
                // open. A null msg or a missing "data", "token" or "expiredTime" key throws, and
                // the empty catch swallows it. The token and expiry are only logged.
                val data = JSONObject(it?.msg)
                val resultData = data.getJSONObject("data")
                val token = resultData.getString("token")
                val expiredTime = resultData.getLong("expiredTime")
                Logger.logDebugTagged(tag, "token:$token  expiredTime:$expiredTime")
            }catch (e:Exception){

            }
        }) {
            // Failure path: dismisses and finishes just like success, but without parsing the
            // response.
            Logger.logDebugTagged(tag,"登录失败 response:"+it)
            dismissDialog()
            finish()
        }
    }

    /**
     * Also covers exits that bypass the login callbacks, such as the other-login link.
     */
    override fun onDestroy() {
        dismissDialog()
        super.onDestroy()
    }

    private fun dismissDialog() {
        GeyanDialogManager.instance.dismiss(this)
    }

    private fun showDialog() {
        GeyanDialogManager.instance.show(this)
    }

    /**
     * 构建登录参数
     */
    private fun buildLoginParam(): EloginActivityParam {
        //授权页控件
        val numberTextView = findViewById<TextView>(R.id.number_textview)
        val sloganTextView = findViewById<TextView>(R.id.slogan_textview)
        val loginButton = findViewById<View>(R.id.login_button)
        // The click handler below checks binding.checkbox, not this looked-up privacy_checkbox
        // view.
        val checkbox = findViewById<CheckBox>(R.id.privacy_checkbox)
        val privacyTextView = findViewById<TextView>(R.id.privacy_textview)
        // 构建并返回LoginParam对象
        return EloginActivityParam().apply {
            setActivity(this@GeyanLoginActivity)
            setNumberTextview(numberTextView)
            setSloganTextview(sloganTextView)
            setLoginButton(loginButton)
            setPrivacyCheckbox(checkbox)
            setPrivacyTextview(privacyTextView)

            //设置获取的授权页的控件为空异常监听
            setUiErrorListener { msg ->
                Logger.logDebugTagged(tag,"UIErrorListener.onError:"+msg)
                // A UI error only dismisses the dialog; the activity stays open.
                dismissDialog()
            }
            // 设置一键登录按钮点击事件
            setLoginOnClickListener { view ->
                Logger.logDebugTagged(tag,"一键登录按钮 onLoginClick:")
                // If binding.checkbox is null, no consent check happens and showDialog runs.
                binding.checkbox?.run {
                    if (!isChecked){
                        ToastHelper.showShortMessage("请先仔细阅读协议并确认勾选")
                        // Throwing ends this listener before showDialog, after the toast has been
                        // shown.
                        throw IllegalStateException("请先仔细阅读协议并确认勾选");
                    }
                }
                showDialog()
            }
        }
    }

    /**
     * 创建隐私文本的SpannableString
     */
    private fun createPrivacySpan(name: String, url: String): SpannableString {
        // 创建SpannableString
        return SpannableString(name).apply {
            // 设置PrivacySpan
            setSpan(PrivacySpan(url, this@GeyanLoginActivity), 0, name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    /**
     * 设置“其他登录”事件
     */
    private fun setupOtherLogin() {
        // "Other login" just closes the activity; onDestroy then dismisses the dialog.
        findViewById<View>(R.id.tvOtherLogin).setOnClickListener {
            finish()
        }
    }

    /**
     * 设置隐私协议文本
     */
    private fun setupPrivacyText(textView: TextView) {
        // 设置隐私文本
        textView.apply {
            // 设置行间距
            setLineSpacing(8f, 1f)
            // 设置可点击
            movementMethod = LinkMovementMethod.getInstance()
            // Clearing first keeps a repeated call from appending a second copy of the sentence.
            text = ""
            // 登录即认可
            append("登录即认可")
            // 获取预登录结果
            val preLoginResult = GYManager.getInstance().preLoginResult
            // 添加隐私协议链接
            append(createPrivacySpan("《${preLoginResult.privacyName}》", preLoginResult.privacyUrl))
            // 并使⽤用本机号码登录
            append("并使⽤用本机号码登录")
            // 将点击高亮态设置为透明
            highlightColor = resources.getColor(android.R.color.transparent)
        }
    }
}
