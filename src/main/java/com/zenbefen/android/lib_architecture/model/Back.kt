/*
 * Holds a single non-nullable margin, stored as a string, not a number.
 */
package com.zenbefen.android.lib_architecture.model

data class Back(
    val margin: String
)
