/*
 * Pairs an ApiSpEvent with an object of some ApiBase subtype A.
 */
package pl.zalnorel.callan.casa.web.api.sp;

import pl.zalnorel.callan.casa.web.api.casa.ApiBase;

public class ApiSpEventTuple<A extends ApiBase> {

    /**
     * These fields are package-private, so classes in this package can read and write them
     * directly.
     */
    ApiSpEvent eventDetails;
    A object;

    public ApiSpEvent getEventDetails() {
        return eventDetails;
    }

    public void setEventDetails(ApiSpEvent eventDetails) {
        this.eventDetails = eventDetails;
    }

    public A getObject() {
        return object;
    }

    public void setObject(A object) {
        this.object = object;
    }
}
