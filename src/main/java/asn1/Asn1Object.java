/*
 * Adapts toAsn1Primitive onto asPrimitive, so subclasses implement one conversion.
 */
package asn1;

public abstract class Asn1Object implements Asn1Encodable {
    @Override
    public Asn1Primitive toAsn1Primitive() {
        return asPrimitive();
    }

    public abstract Asn1Primitive asPrimitive();
}
