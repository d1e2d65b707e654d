/*
 * Renders a KTypeParameter as text, putting the variance prefix before the name. The class itself
 * implements KTypeParameter with fixed values: an empty name, no upper bounds, OUT variance and
 * not reified. Rendering an instance of it therefore gives "out " followed by nothing, and getId
 * always returns 0.
 */
package runtime

import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVariance

/**
 * 构建泛型参数字符串
 */
class TypeParameterRenderer : KTypeParameter {
    fun getId(): Int = 0
    override val name: String get() = ""
    override val upperBounds: List<KType> get() = emptyList<KType>()
    override val variance: KVariance get() = KVariance.OUT
    override val isReified: Boolean get() = false
    companion object {
        /**
         * Writes an "in " or "out " prefix, then the name; any other KVariance value gets no prefix.
         */
        fun render(typeParameter: KTypeParameter): String {
            val stringBuilder = StringBuilder()
            when (typeParameter.variance) {
                KVariance.IN -> stringBuilder.append("in ")
                KVariance.OUT -> stringBuilder.append("out ")
                else -> {}
            }
            stringBuilder.append(typeParameter.name)
            return stringBuilder.toString()
        }
    }
}
