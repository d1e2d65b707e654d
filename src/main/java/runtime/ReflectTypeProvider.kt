package runtime

import java.lang.reflect.Type

/**
 * Lets hi.o_2 implementations provide a java.lang.reflect.Type.
 */
internal interface ReflectTypeProvider : hi.o_2 {
    fun getJavaType(): Type
}
