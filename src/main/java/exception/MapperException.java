package exception;

/**
 * Thrown by HttpClient when a callback has no mapper for the response.
 */
public class MapperException extends RuntimeException {
    /**
     * Unchecked, so it passes out of callbacks without being declared.
     */
    public MapperException(String message) {
        super(message);
    }
}
