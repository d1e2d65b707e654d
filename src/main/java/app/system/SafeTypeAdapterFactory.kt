package app.system

import b9.a_2
import b9.b_2
import b9.c_2
import t8.x_2
import t8.y_2

/**
 * 忽略解析异常
 */
class SafeTypeAdapterFactory : y_2 {
    override fun <T> a(gson: t8.e_2, type: a9.a_2<T>): x_2<T> {
        val delegate = gson.p(this, type)
        return SafeTypeAdapter(delegate)
    }

    private class SafeTypeAdapter<T>(private val delegate: x_2<T>) : x_2<T>() {
        /**
         * Any exception from the delegate is caught and the value is read as null instead of
         * propagating.
         */
        override fun b(reader: a_2): T? {
            return try {
                delegate.b(reader)
            } catch (e: Exception) {
                if (reader.v()) {
                    if (reader.S() == b_2.NAME) {
                        reader.M()
                    } else {
                        reader.c0()
                    }
                }
                null
            }
        }

        /**
         * Writing goes to the delegate unchanged, so its exceptions still propagate.
         */
        override fun d(out: c_2, value: T) {
            delegate.d(out, value)
        }
    }
}
