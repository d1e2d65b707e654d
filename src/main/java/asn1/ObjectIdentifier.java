/*
 * Holds a dotted identifier string that passes isValid, and compares and hashes instances by that
 * exact text. The constructor rejects invalid strings with IllegalArgumentException, so an
 * instance built normally always starts with a valid identifier.
 */
package asn1;

/**
 * Representation of an Object Identifier or OID.
 * <p>
 * An object identifier represents a dot separated sequence of values.
 */
public class ObjectIdentifier extends Asn1Comparable {

    public String identifier;

    public ObjectIdentifier(String identifier) {
        if (isValid(identifier)) {
            this.identifier = identifier;
        } else {
            throw new IllegalArgumentException("string " + identifier + " not an OID");
        }
    }

    public static boolean isValid(String identifier) {
        // Needs at least three characters with a dot at index 1, as in "1.2"; a null argument
        // throws NullPointerException at length().
        if (identifier.length() < 3 || identifier.charAt(1) != '.') {
            return false;
        }

        char first = identifier.charAt(0);
        if (first < '0' || first > '2') {
            return false;
        }

        boolean periodAllowed = false;
        // Scans right to left down to index 2, and a dot is accepted only after a digit, so "1..2"
        // and "1.2." both return false.
        for (int i = identifier.length() - 1; i >= 2; i--) {
            char ch = identifier.charAt(i);

            if ('0' <= ch && ch <= '9') {
                periodAllowed = true;
                continue;
            }

            if (ch == '.') {
                if (!periodAllowed) {
                    return false;
                }
                periodAllowed = false;
                continue;
            }

            return false;
        }

        // True only when index 2 held a digit, so "1.2" passes but ".2"-style gaps after the first
        // dot fail.
        return periodAllowed;
    }


    @Override
    public boolean matchesPrimitive(Asn1Primitive other) {
        if (!(other instanceof ObjectIdentifier)) {
            return false;
        }

        ObjectIdentifier o = (ObjectIdentifier) other;

        // Plain string equality, so "1.02" and "1.2" are both valid yet never match.
        return identifier.equals(o.identifier);
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public int hashCode() {
        return identifier.hashCode();
    }

    /**
     * Returns the identifier as a string.
     *
     * @return the identifier string.
     */
    @Override
    public String toString() {
        return getIdentifier();
    }
}
