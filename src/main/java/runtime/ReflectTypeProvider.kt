package runtime

import java.lang.reflect.Type

/**
 * Lets KType implementations provide a java.lang.reflect.Type.
 */
internal interface ReflectTypeProvider : kotlin.reflect.KType {
    fun getJavaType(): Type
}
