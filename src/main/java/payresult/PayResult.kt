/*
 * Holds a payment outcome and flattens it into the map that PayChannel.answer posts as JSON.
 */
package payresult

class PayResult(var success: Boolean, var filePath: String?, var errorMessage: String?) {

    fun toMap(): HashMap<String, Any?> {
        return HashMap<String, Any?>().apply {

            this["isSuccess"] = success
            this["filePath"] = filePath
            this["errorMessage"] = errorMessage

        }
    }

}
