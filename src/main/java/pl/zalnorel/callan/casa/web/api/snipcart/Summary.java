/*
 * Holds order totals and payment details as plain nullable values with getter and setter pairs.
 * Nothing is computed or checked, so subtotal, total, adjustedTotal and payableNow stay exactly as
 * set and need not agree with one another.
 */
package pl.zalnorel.callan.casa.web.api.snipcart;

public class Summary {

	/**
	 * These are boxed Double values, so null marks a missing amount. Unboxing a null one into a
	 * primitive double throws NullPointerException.
	 */
	private Double subtotal;

	private Double taxableTotal;

	private Double total;

	private Double payableNow;

	private String paymentMethod;

	private Double adjustedTotal;

	private String shipping;

	public Double getSubtotal() {
		return subtotal;
	}

	public void setSubtotal(Double subtotal) {
		this.subtotal = subtotal;
	}

	public Double getTaxableTotal() {
		return taxableTotal;
	}

	public void setTaxableTotal(Double taxableTotal) {
		this.taxableTotal = taxableTotal;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public Double getPayableNow() {
		return payableNow;
	}

	public void setPayableNow(Double payableNow) {
		this.payableNow = payableNow;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public Double getAdjustedTotal() {
		return adjustedTotal;
	}

	public void setAdjustedTotal(Double adjustedTotal) {
		this.adjustedTotal = adjustedTotal;
	}

	public String getShipping() {
		return shipping;
	}

	public void setShipping(String shipping) {
		this.shipping = shipping;
	}

}
