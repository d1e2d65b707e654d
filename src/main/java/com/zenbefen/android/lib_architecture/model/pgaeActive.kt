/*
 * Carries one activePage string and serves as the type of pageFloatingItem's active field.
 */
package com.zenbefen.android.lib_architecture.model

data class pgaeActive(val activePage: String)
