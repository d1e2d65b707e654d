/*
 * Class reference that works without Kotlin reflection. Equality and hash depend only on jClass,
 * so moduleName is ignored, and reading members always throws KotlinReflectionNotSupportedError.
 */
package runtime

internal class ClassReference(override val jClass: Class<*>, val moduleName: String)
    : ClassContainer {
    override val members: Collection<kotlin.reflect.KCallable<*>> get() = throw KotlinReflectionNotSupportedError()
    override fun equals(other: Any?): Boolean =
        other is ClassReference && jClass == other.jClass
    override fun hashCode(): Int =
        jClass.hashCode()
    override fun toString(): String =
        jClass.toString() + " (Kotlin reflection is not available)"
}
