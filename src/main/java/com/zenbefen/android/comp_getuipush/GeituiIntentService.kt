package com.zenbefen.android.comp_getuipush

import com.igexin.sdk.GTIntentService

/** The service registered with the push SDK for its messages (ClientIdStore.initPush). */
class GeituiIntentService : GTIntentService()
