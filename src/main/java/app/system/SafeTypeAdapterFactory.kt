/*
 * Wraps every Gson type adapter so that a value which fails to read comes back as null instead of
 * aborting the whole parse.
 */
package app.system

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * 忽略解析异常
 */
class SafeTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // getDelegateAdapter skips this factory, so the wrapper receives the adapter Gson would
        // otherwise use and does not wrap itself.
        val delegate = gson.getDelegateAdapter(this, type)
        return SafeTypeAdapter(delegate)
    }

    private class SafeTypeAdapter<T>(private val delegate: TypeAdapter<T>) : TypeAdapter<T>() {
        override fun read(reader: JsonReader): T? {
            return try {
                delegate.read(reader)
            } catch (e: Exception) {
                // After a failure, the next name or value is skipped so the reader can go on with
                // the following member.
                if (reader.hasNext()) {
                    if (reader.peek() == JsonToken.NAME) {
                        reader.nextName()
                    } else {
                        reader.skipValue()
                    }
                }
                null
            }
        }

        override fun write(out: JsonWriter, value: T) {
            delegate.write(out, value)
        }
    }
}
