package app.permission

/**
 * A permission the app asks for with its own guide; its name keys the app version at which the
 * guide was last shown ("notification_version_code").
 */
enum class PermissionType {
    notification
}
