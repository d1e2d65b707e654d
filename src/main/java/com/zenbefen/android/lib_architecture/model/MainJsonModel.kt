/*
 * Groups the top-level configuration sections, where every section is nullable except tabbar, and
 * api, fontList and basicProperty stay untyped Gson JsonObject trees.
 */
package com.zenbefen.android.lib_architecture.model

import com.google.gson.JsonObject

data class MainJsonModel(
    val api: JsonObject?,
    val basicInfo: BasicInfo?,
    val taskTrigger: taskTrigger?,
    val navBar: NavBar?,
    val tabbar: Tabbar,
    val guide: GuideConfig?,
    val alternateIcons:List<AlternateIcon>?,
    val drawer:DrawerConfig?,
    val fontList:JsonObject?,
    val privacyPolicy:String?,
    val basicProperty:JsonObject?,
    val pageFloatingView:List<pageFloatingItem>?,
    val multilingual: Multilingual?,
    val customHeader:CustomHeader?,
)
