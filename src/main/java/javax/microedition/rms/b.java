package javax.microedition.rms;

/**
 * A record store operation failed: the store or the record is missing, or its file could not be
 * read or written.
 */
public class b extends Exception {

    public b(String message) {
        super(message);
    }
}
