/*
 * Declares four usage scopes as plain constants with no data or behavior.
 */
package app.usage

enum class UsageScope {

    CURRENT_ACTIVITY,

    FOREGROUND,
    BACKGROUND,
    ALL_TIME
}
