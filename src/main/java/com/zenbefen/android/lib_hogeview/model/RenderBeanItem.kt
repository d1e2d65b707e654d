/*
 * Describes one named item with class, type, source, image radius and optional Position.
 */
package com.zenbefen.android.lib_hogeview.model

data class RenderBeanItem(
   val `class`: String,
   val imageRadius: Int,
   val name: String,
   val position: Position?,
   val src: Any,
   val type: String
)
