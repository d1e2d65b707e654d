/*
 * Request methods. fromValue lowercases its input, so "PostJson" gives POST_JSON, while text it
 * does not match, such as "put", gives GET.
 */
package app.datasource

enum class HttpMethod {
    GET, POST, POST_JSON, DOWNLOAD,DELETE;

    companion object {
        fun fromValue(value: String): HttpMethod {
            return when (value.lowercase()) {
                "post" -> POST
                "postjson" -> POST_JSON
                "download" -> DOWNLOAD
                "delete" -> DELETE
                else -> GET
            }
        }
    }
}
