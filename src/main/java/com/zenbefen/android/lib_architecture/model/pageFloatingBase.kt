/*
 * Holds two image strings, image and selectImage, plus a position string.
 */
package com.zenbefen.android.lib_architecture.model

data class pageFloatingBase( val image:String,val selectImage:String,val position:String)
