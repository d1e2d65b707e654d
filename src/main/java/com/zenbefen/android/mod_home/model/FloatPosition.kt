/*
 * Maps an integer code to a corner: 0 gives RightBottom, 1 gives LeftBottom, and null or any other
 * value also gives RightBottom.
 */
package com.zenbefen.android.mod_home.model

enum class FloatPosition {
    RightBottom,
    LeftBottom,
    ;

    companion object {
        fun convert(typeStr:Int?):FloatPosition{
            return if (typeStr == 0) {
                RightBottom
            } else if (typeStr == 1) {
                LeftBottom
            } else {
                RightBottom
            }
        }
    }
}
