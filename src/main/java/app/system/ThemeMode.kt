package app.system

/**
 * 主题模式
 *
 * @property FOLLOW_SYSTEM 跟随系统
 * @property LIGHT 白天
 * @property DARK 夜晚
 */
enum class ThemeMode {
    /**
     * Declaration order sets each constant's ordinal.
     */
    FOLLOW_SYSTEM, LIGHT, DARK
}
