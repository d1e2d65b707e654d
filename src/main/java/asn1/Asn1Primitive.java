package asn1;

/**
 * ASN.1 leaf objects may have a {@link Asn1Primitive} representation.
 * <p>
 * All non-container nodes in an ASN.1 object tree may be converted to primitive.
 */
public abstract class Asn1Primitive extends Asn1Object {
    @Override
    public Asn1Primitive asPrimitive() {
        // A primitive is already its own primitive form.
        return this;
    }
}
