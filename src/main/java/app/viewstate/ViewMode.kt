package app.viewstate

/**
 * View modes; UNDEFINED is the value for no mode chosen.
 */
enum class ViewMode {
    UNDEFINED,
    TILE_COVERAGE, // 平铺形式。
    SPREAD_OUT, // 展开形式
    STEREO_COVERAGE, // 立体效果。
    STEREO_ROTATION;// 立体+旋转。
}
