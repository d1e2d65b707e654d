package access

/** Imported here under this name. */
typealias PermissionSettingsHelper = permission.PermissionSettingsHelper
