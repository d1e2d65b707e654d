package com.zenbefen.android.comp_getuipush

import app.activityresult.PushTokenCallback

// 推送token回调
class PushTokenListener : PushTokenCallback {
}
