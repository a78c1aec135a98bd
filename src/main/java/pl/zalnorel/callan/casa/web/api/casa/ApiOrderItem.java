package pl.zalnorel.callan.casa.web.api.casa;

/**
 * API view of one order line.
 */
public class ApiOrderItem extends ApiBase {

}
