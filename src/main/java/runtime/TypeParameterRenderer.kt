package runtime

import hi.o_2
import hi.p_2
import hi.r_2

/**
 * 构建泛型参数字符串
 */
class TypeParameterRenderer : p_2 {
    override fun getId(): Int = 0
    override fun getName(): String = ""
    override fun getUpperBounds(): Collection<o_2> = emptyList<o_2>()
    override fun p(): r_2 = r_2.OUT
    override fun a(): Boolean = false
    companion object {
        /**
         * Writes an "in " or "out " prefix, then the name; any other r_2 value gets no prefix.
         */
        fun render(typeParameter: p_2): String {
            val stringBuilder = StringBuilder()
            when (typeParameter.p()) {
                r_2.IN -> stringBuilder.append("in ")
                r_2.OUT -> stringBuilder.append("out ")
            }
            stringBuilder.append(typeParameter.getName())
            return stringBuilder.toString()
        }
    }
}
