/*
 * Permission-specific CommunicationException, caught by any handler for CommunicationException.
 */
package pl.zalnorel.callan.callandigitalbooks.exceptions;

public class ResourceNotPermitted extends CommunicationException {
    public ResourceNotPermitted(String otherCallanServerError) {
        super(otherCallanServerError);
    }
}
