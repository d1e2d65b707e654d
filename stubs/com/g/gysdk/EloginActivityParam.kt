// Stand-in for the Geyan SDK's EloginActivityParam (com.g.gysdk, not served): the views of the app's own
// authorization page that the SDK would fill in and the listeners it would call; it only holds them.
package com.g.gysdk

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

class EloginActivityParam {
    private var activity: Activity? = null
    private var numberTextview: TextView? = null
    private var sloganTextview: TextView? = null
    private var loginButton: View? = null
    private var privacyCheckbox: CheckBox? = null
    private var privacyTextview: TextView? = null
    private var uiErrorListener: UIErrorListener? = null
    private var loginOnClickListener: LoginOnClickListener? = null

    fun setActivity(activity: Activity) = apply { this.activity = activity }
    fun setNumberTextview(view: TextView?) = apply { numberTextview = view }
    fun setSloganTextview(view: TextView?) = apply { sloganTextview = view }
    fun setLoginButton(view: View?) = apply { loginButton = view }
    fun setPrivacyCheckbox(view: CheckBox?) = apply { privacyCheckbox = view }
    fun setPrivacyTextview(view: TextView?) = apply { privacyTextview = view }
    fun setUiErrorListener(listener: UIErrorListener) = apply { uiErrorListener = listener }
    fun setLoginOnClickListener(listener: LoginOnClickListener) = apply { loginOnClickListener = listener }

    fun interface UIErrorListener {
        fun onError(msg: String)
    }

    fun interface LoginOnClickListener {
        fun onLoginClick(view: View)
    }
}
