/*
 * Checked base exception for communication errors; it carries only a message.
 */
package pl.zalnorel.callan.callandigitalbooks.exceptions;

public class CommunicationException extends Exception {
    public CommunicationException(String generalError) {
        super(generalError);
    }
}
