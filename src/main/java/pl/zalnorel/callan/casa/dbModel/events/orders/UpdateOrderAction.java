/*
 * Wraps one ApiOrder that is set once in the constructor and read back through getOrder, with no
 * setter.
 */
package pl.zalnorel.callan.casa.dbModel.events.orders;

import pl.zalnorel.callan.casa.web.api.casa.ApiOrder;

public class UpdateOrderAction {
	private ApiOrder order;

	public UpdateOrderAction(ApiOrder order) {
		super();
		this.order = order;
	}

	public ApiOrder getOrder() {
		return order;
	}
	
}
