package scope

interface Scope {
    /**
     * A stateless Scope; every reference to Empty is the same object.
     */
    object Empty : Scope
}
