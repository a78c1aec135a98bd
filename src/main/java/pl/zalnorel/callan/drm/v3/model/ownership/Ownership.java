/*
 * Mutable holder pairing an Ebook with a has-product flag, an available-share count and a device
 * list; accessors read and write fields directly without validation.
 */
package pl.zalnorel.callan.drm.v3.model.ownership;

import java.util.List;

import pl.zalnorel.callan.drm.v3.model.Device;
import pl.zalnorel.callan.drm.v3.model.products.Ebook;

public class Ownership {

    private int availableShares;
    private List<Device> devicesShared;
    private Ebook eBook;
    private boolean hasProduct;
    
    
	public Ebook geteBook() {
		return eBook;
	}

	public void seteBook(Ebook eBook) {
		this.eBook = eBook;
	}

	public boolean isHasProduct() {
		return hasProduct;
	}

	public void setHasProduct(boolean hasProduct) {
		this.hasProduct = hasProduct;
	}

	public int getAvailableShares() {
		return availableShares;
	}
	/**
	 * Stored as given; no range check, so negative counts are accepted.
	 */
	public void setAvailableShares(int availableShares) {
		this.availableShares = availableShares;
	}
	public List<Device> getDevicesShared() {
		return devicesShared;
	}
	/**
	 * Keeps the caller's list itself, so later changes to it show through the getter.
	 */
	public void setDevicesShared(List<Device> devicesShared) {
		this.devicesShared = devicesShared;
	}
    
    
}
