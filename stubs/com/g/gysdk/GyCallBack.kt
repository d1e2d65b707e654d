// Stand-in for the Geyan SDK's GyCallBack (com.g.gysdk, not served).
package com.g.gysdk

interface GyCallBack {
    fun onSuccess(response: GYResponse)
    fun onFailed(response: GYResponse)
}
