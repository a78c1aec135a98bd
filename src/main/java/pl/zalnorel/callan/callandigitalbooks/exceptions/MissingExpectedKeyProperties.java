/*
 * Unchecked exception whose constructors mirror each RuntimeException constructor, so callers need
 * not declare it.
 */
package pl.zalnorel.callan.callandigitalbooks.exceptions;

public class MissingExpectedKeyProperties extends RuntimeException{
    public MissingExpectedKeyProperties() {
        super();
    }

    public MissingExpectedKeyProperties(String message) {
        super(message);
    }

    public MissingExpectedKeyProperties(String message, Throwable cause) {
        super(message, cause);
    }

    public MissingExpectedKeyProperties(Throwable cause) {
        super(cause);
    }

    /**
     * The suppression and writable-stack-trace flags pass straight to RuntimeException.
     */
    public MissingExpectedKeyProperties(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
        super(message, cause, enableSuppression, writableStackTrace);
    }
}
