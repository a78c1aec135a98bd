package pl.zalnorel.callan.casa.dbModel.casa;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * One line of a ProductOrder. This side owns the link that ProductOrder.items maps by.
 */
@Entity
public class OrderItem extends BaseBean {

	/**
	 * Set this when adding an item to an order. Only this field writes the link to the database.
	 */
	@ManyToOne
	private ProductOrder order;

	public ProductOrder getOrder() {
		return order;
	}

	public void setOrder(ProductOrder order) {
		this.order = order;
	}
}
