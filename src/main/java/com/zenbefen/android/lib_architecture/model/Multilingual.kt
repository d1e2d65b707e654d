/*
 * Holds language settings: a default language sign, a follow-system string and a nullable list of
 * languages.
 */
package com.zenbefen.android.lib_architecture.model

data class Multilingual(
    val defaultLanguageSign: String?,
    val followSystem: String?,
    val languageList: List<LanguageList>?
)
