package asn1;

/**
 * Interface implemented by ASN.1 objects.
 */
public interface Asn1Encodable {

    /**
     * Returns the primitive structure of this object.
     *
     * @return the primitive representation of this ASN.1 object
     */
    Asn1Primitive toAsn1Primitive();
}
