/*
 * Adds companion checks that trim text and match it as a whole, so "-12" counts as an integer and
 * "3.14" only as a decimal.
 */
package app.system

private val INTEGER_PATTERN = Regex("^-?[0-9]\\d*$")
private val DECIMAL_PATTERN = Regex("^(-?\\d+)(\\.\\d+)?")

fun String.Companion.isDecimal(number: String): Boolean {
    return DECIMAL_PATTERN.matches(number.trim())
}

fun String.Companion.isInteger(number: String): Boolean {
    return INTEGER_PATTERN.matches(number.trim())
}
