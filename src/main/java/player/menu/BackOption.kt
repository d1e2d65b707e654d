/*
 * Maps the string codes "0", "1" and "2" to back-button options; fromValue scans the values
 * linearly and throws NoSuchElementException for unknown codes.
 */
package player.menu

import java.util.NoSuchElementException

enum class BackOption(val value: String) {
    HIDDEN("0"),
    BACK("1"),
    CLOSE("2");

    companion object {
        fun fromValue(findValue: String): BackOption {
            for (backOption in values()) {
                if (backOption.value == findValue) {
                    return backOption
                }
            }
            throw NoSuchElementException("Array contains no element matching the predicate.")
        }
    }
}
