package jc

/** Imported here under this name. */
typealias PermissionType = permission.PermissionType
