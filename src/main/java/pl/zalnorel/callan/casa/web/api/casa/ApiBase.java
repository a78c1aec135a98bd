package pl.zalnorel.callan.casa.web.api.casa;

/**
 * Common base of the API views.
 */
public class ApiBase {

}
