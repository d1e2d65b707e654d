/*
 * Mutable holder of dynamic settings; both fields can be reassigned after construction.
 */
package com.zenbefen.android.lib_architecture.model

data class DynamicConfigModel(
    /**
     * 1代表审核中，0代表不在审核中
     */
    var isExamining: Int,
    var hiddenTabSign: String?
)
