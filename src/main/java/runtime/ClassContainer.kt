package runtime

/**
 * Exposes the Java class behind a KDeclarationContainer value.
 */
interface ClassContainer : kotlin.reflect.KDeclarationContainer {
    val jClass: Class<*>
}
