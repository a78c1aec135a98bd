package pl.zalnorel.callan.callandigitalbooks.rest;

import org.springframework.http.HttpStatus;
import org.springframework.web.client.DefaultResponseErrorHandler;

/**
 * Lets 401 and 402 answers through as responses, so CommunicationProtocols turns their
 * ServiceResult into BadCredentialsException and ResourceNotPermitted; other errors still throw.
 */
public class ServiceResultErrorHandler extends DefaultResponseErrorHandler {

    @Override
    protected boolean hasError(HttpStatus statusCode) {
        // A 401 or 402 is never an error here, whatever the default handler says. Every other
        // status is left to the default check.
        return statusCode != HttpStatus.UNAUTHORIZED && statusCode != HttpStatus.PAYMENT_REQUIRED && super.hasError(statusCode);
    }
}
