/*
 * Carries one language entry's name, sign, numeric id and common sign.
 */
package com.zenbefen.android.lib_architecture.model

data class LanguageList(
        val name: String,
        val sign: String,
        val id: Int,
        val commonSign: String
)
