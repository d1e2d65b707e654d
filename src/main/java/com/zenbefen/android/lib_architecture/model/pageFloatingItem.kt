/*
 * Groups the active page, action items, type, height and base images into one record.
 */
package com.zenbefen.android.lib_architecture.model

data class pageFloatingItem(val active: pgaeActive, val action: pageFloatingItemItem1, val type: String,val height:Int,val base: pageFloatingBase)
