package pl.zalnorel.callan.drm.exceptions;

/**
 * A book file that cannot be read as the expected format. Checked, and deliberately not an
 * IOException, so callers can tell a broken book from a failed read.
 */
public class InvalidFormatException extends Exception {

    public InvalidFormatException(String message) {
        super(message);
    }

    /**
     * Wrap a parser error with this form so that its stack trace is kept.
     */
    public InvalidFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
