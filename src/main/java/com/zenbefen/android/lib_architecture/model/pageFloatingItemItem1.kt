/*
 * Wraps a list of image and outlink items under a single items field.
 */
package com.zenbefen.android.lib_architecture.model

data class pageFloatingItemItem1(val items: List<pageFloatingItemItem>)
