/*
 * An empty FilterBase subclass that adds no fields or methods of its own.
 */
package pl.zalnorel.callan.casa.web.api.casa.filters;

import pl.zalnorel.callan.casa.filter.FilterBase;

public class SpEventFilter extends FilterBase {

}
