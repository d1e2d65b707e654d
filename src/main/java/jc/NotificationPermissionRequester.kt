package jc

/** Imported here under this name. */
typealias NotificationPermissionRequester = permission.NotificationPermissionRequester
