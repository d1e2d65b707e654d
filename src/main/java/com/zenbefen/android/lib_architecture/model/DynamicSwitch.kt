package com.zenbefen.android.lib_architecture.model

/**
 * The dynamicSwitch section of the config update check; no field of it is read.
 */
class DynamicSwitch
