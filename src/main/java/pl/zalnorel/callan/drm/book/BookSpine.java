/*
 * Plain holder for a book's reading order: prepareBook reads tocItem and fills the two toc content
 * fields, as raw XML and as HTML, while the spine items are set elsewhere.
 */
package pl.zalnorel.callan.drm.book;

import java.util.List;

public class BookSpine {
	private ManifestItem tocItem;
	private String spineXmlContent;
	/**
	 * Stays null when the toc is NCX and prepareBook received no XSLT.
	 */
	private String spineHtmlContent;
	private List<SpineItem> items;
	
	public String getSpineXmlContent() {
		return spineXmlContent;
	}
	public void setSpineXmlContent(String spineXmlContent) {
		this.spineXmlContent = spineXmlContent;
	}
	public String getSpineHtmlContent() {
		return spineHtmlContent;
	}
	public void setSpineHtmlContent(String spineHtmlContent) {
		this.spineHtmlContent = spineHtmlContent;
	}
	public List<SpineItem> getItems() {
		return items;
	}
	public void setItems(List<SpineItem> items) {
		this.items = items;
	}
	public ManifestItem getTocItem() {
		return tocItem;
	}
	public void setTocItem(ManifestItem tocItem) {
		this.tocItem = tocItem;
	}

	
}
