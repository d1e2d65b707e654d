package com.zenbefen.android.lib_architecture.model

/**
 * 更多页分类的实体
 */
data class Item(val closeInAudit: Int, val id: Long, val image: String, val name: String, val selectImage: String, val sign: String,val pageTransition:String?,
                val otherParamets: String, val outlink: String?,val doubleTap:String)
