/*
 * Pull-parser handler for the archive's container document: on each start element it compares the
 * name with rootfile in the container namespace and keeps that element's full-path attribute,
 * which BookResolver.findRootFile reads after parsing.
 */
package pl.zalnorel.callan.drm.book;

import javax.xml.namespace.QName;

import org.xmlpull.v1.XmlPullParser;

public class ContainerHandler extends StaxHandler {
	private String fullPath;
	private QName rootFileQ;

	public ContainerHandler(){
		super();
		SimpleNamespaceContext nsCtx = new SimpleNamespaceContext();
		nsCtx.bindNamespaceUri("c", "urn:oasis:names:tc:opendocument:xmlns:container");
		context = nsCtx;
		this.rootFileQ = pQ("c:rootfile");
	}	
	
	@Override
	public void handleStartEl(XmlPullParser parser) {
		super.handleStartEl(parser);
		QName nm = this.getElName(parser);
		if (nodeEqual(nm, this.rootFileQ)){
			// With several rootfile elements the last one wins; an element without full-path sets
			// the value back to null.
			this.fullPath = parser.getAttributeValue(null, "full-path");
		}
	}

	public String getFullPath() {
		return fullPath;
	}

}
