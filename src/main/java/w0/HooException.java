package w0;

/** A misuse of the Hoo SDK (missing app id or secret). */
public class HooException extends RuntimeException {
    /**
     * Unchecked, so callers need not declare or catch it.
     */
    public HooException(String message) {
        super(message);
    }
}
