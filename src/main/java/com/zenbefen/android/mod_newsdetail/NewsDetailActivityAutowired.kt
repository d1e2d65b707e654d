package com.zenbefen.android.mod_newsdetail

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `NewsDetailActivity$$ARouter$$Autowired` : ISyringe {
	private var serializationService: SerializationService?=null
	override fun inject(target: Any?) {
		serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
		val activity = target as NewsDetailActivity
		activity.customParameter = if (null == activity.intent.extras) activity.customParameter else activity.intent.extras!!.getString("hmas_page_custom_parameter",activity.customParameter)
		activity.pageSign = if (null == activity.intent.extras) activity.pageSign else activity.intent.extras!!.getString("hmas_page_sign",activity.pageSign)
	}
}
