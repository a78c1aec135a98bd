package pl.zalnorel.callan.casa.web.api.casa.renewal;

/**
 * One comment entry on a renewal teacher set.
 */
public class ApiRenewalCommentTextEntry {

}
