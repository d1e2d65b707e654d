package app.util

import java.security.MessageDigest

/**
 * %02x keeps leading zeros, so the byte 0x0a becomes "0a".
 */
object Md5Util {

    /**
     * The MD5 of the text's UTF-8 bytes as 32 lowercase hex digits.
     */
    fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
