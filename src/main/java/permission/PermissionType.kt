/*
 * An enum with a single constant, notification, and no other members.
 */
package permission

/** 权限引导弹窗的类型 */
enum class PermissionType {
    notification,
}
