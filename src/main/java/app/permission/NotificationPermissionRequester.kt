package app.permission

/** Imported here under this name. */
typealias NotificationPermissionRequester = permission.NotificationPermissionRequester
