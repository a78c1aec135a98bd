/*
 * Carries a single ApiProduct fixed at construction; getProduct returns that same reference, so
 * later changes to the object show through.
 */
package pl.zalnorel.callan.casa.dbModel.events.orders;

import pl.zalnorel.callan.casa.web.api.casa.ApiProduct;

public class UpdateProductDefinitionEvent {
	private ApiProduct product;

	public UpdateProductDefinitionEvent(ApiProduct product) {
		super();
		this.product = product;
	}

	public ApiProduct getProduct() {
		return product;
	}	
}
