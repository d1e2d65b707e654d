package jc

/** Imported here under this name. */
typealias PermissionSettingsHelper = permission.PermissionSettingsHelper
