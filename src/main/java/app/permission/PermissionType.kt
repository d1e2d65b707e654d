package app.permission

/** Imported here under this name. */
typealias PermissionType = permission.PermissionType
