package page

/** Where a floating WebActivity window sits (its customPosition). */
enum class PositionType {
    left, right, top, bottom, center, centerGrows
}
