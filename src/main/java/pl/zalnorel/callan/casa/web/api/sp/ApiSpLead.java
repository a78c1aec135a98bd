package pl.zalnorel.callan.casa.web.api.sp;

import pl.zalnorel.callan.casa.web.api.casa.ApiBase;

/**
 * API view of a lead.
 */
public class ApiSpLead extends ApiBase {

}
