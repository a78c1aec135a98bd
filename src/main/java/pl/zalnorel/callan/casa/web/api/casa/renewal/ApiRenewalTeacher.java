package pl.zalnorel.callan.casa.web.api.casa.renewal;

import pl.zalnorel.callan.casa.web.api.casa.ApiBase;

/**
 * API view of a teacher in a renewal process.
 */
public class ApiRenewalTeacher extends ApiBase {

}
