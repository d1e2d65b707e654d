package app.tab

/** How a bottom tab item with text looks: colours, text size (sp), icon size and bar height (dp), label, label gap (dp). */
data class TabStyle(
    val backgroundColor: String,
    val textColor: String,
    val textSize: Float,
    val iconSize: Int,
    val height: Int,
    val text: String,
    val textMargin: Int
)
