package com.zenbefen.android.lib_architecture.model

/**
 * The typed header of ApiX; no field of it is read.
 */
class Header
