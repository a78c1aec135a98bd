/*
 * Credential-specific CommunicationException, so handlers that catch CommunicationException also
 * receive it.
 */
package pl.zalnorel.callan.callandigitalbooks.exceptions;

public class BadCredentialsException extends CommunicationException {
    public BadCredentialsException(String otherCallanServerError) {
        super(otherCallanServerError);
    }
}
