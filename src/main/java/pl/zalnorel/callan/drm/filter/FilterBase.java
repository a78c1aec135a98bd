package pl.zalnorel.callan.drm.filter;

/**
 * Common base of the query criteria classes; it adds no criteria of its own.
 */
public class FilterBase {
}
