package pl.zalnorel.callan.casa.web.api.casa;

/**
 * API view of the student role of a person.
 */
public class ApiStudent extends ApiBase {

}
