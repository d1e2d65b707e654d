package app.flutter

import com.idlefish.flutterboost.FlutterBoost
import navigation.SchemeNavigator

/**打开链接回调*/
val OpenLinkAction: (String) -> Unit = { link: String ->
    SchemeNavigator.navigate(
        link,
        FlutterBoost.instance().currentActivity()
    )
}
