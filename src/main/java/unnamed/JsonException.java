package unnamed;

/**
 * JSON that does not fit the bean it is read into.
 */
public class JsonException extends RuntimeException {
    /**
     * The message is the cause's toString, as RuntimeException(Throwable) sets it.
     */
    public JsonException(Throwable cause) {
        super(cause);
    }
}
