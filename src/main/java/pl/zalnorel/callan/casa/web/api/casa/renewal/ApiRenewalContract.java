package pl.zalnorel.callan.casa.web.api.casa.renewal;

import pl.zalnorel.callan.casa.web.api.casa.ApiBase;

/**
 * API view of the contract of a renewal process.
 */
public class ApiRenewalContract extends ApiBase {

}
