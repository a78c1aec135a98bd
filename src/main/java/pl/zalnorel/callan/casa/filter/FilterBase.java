package pl.zalnorel.callan.casa.filter;

/**
 * Common base of the search filters.
 */
public class FilterBase {

}
