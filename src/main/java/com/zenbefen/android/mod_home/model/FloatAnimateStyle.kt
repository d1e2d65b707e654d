/*
 * Maps a style string, given as the constant name or its lowercase form, to an animation style;
 * null or unknown text gives None.
 */
package com.zenbefen.android.mod_home.model

enum class FloatAnimateStyle {
    None,
    Slide;

    companion object {
        fun convert(typeStr:String?): FloatAnimateStyle {
            return if (typeStr==None.name||typeStr=="none") {
                None
            }else if (typeStr==Slide.name||typeStr=="slide") {
                Slide
            }else{
                None
            }
        }
    }

}
