package app.permission

/** Imported here under this name. */
typealias PermissionSettingsHelper = permission.PermissionSettingsHelper
