package asn1;

/**
 * Comparison of ASN.1 objects to see if they are equivalent.
 */
public abstract class Asn1Comparable extends Asn1Primitive {

    /**
     * Final, so subclasses define equality only through matchesPrimitive. Any Asn1Encodable is
     * compared by its primitive form, so a wrapper can equal a primitive.
     */
    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        return (o instanceof Asn1Encodable && matchesPrimitive(((Asn1Encodable) o).toAsn1Primitive()));
    }

    /**
     * Implementation of {@link #equals(Object)} to be implemented by subclasses.
     * For ASN.1 objects to match, they must represent the same primitive object.
     *
     * @param other the object to match the encoding with
     * @return true if the ASN.1 object given matches this objects primitive representation, false otherwise
     */
    public abstract boolean matchesPrimitive(Asn1Primitive other);
}
