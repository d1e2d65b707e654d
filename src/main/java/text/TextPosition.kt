/*
 * Three named text positions; the enum holds no data or logic.
 */
package text

@Suppress("EnumEntryName")
enum class TextPosition {

    BEGINNING,
    MIDDLE,
    AFTER_DOT;
}
