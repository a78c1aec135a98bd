/*
 * Pull-parser handler that, for each start element named CipherReference in the XML Encryption
 * namespace, wherever it sits, collects an EncryptedItem holding its URI attribute;
 * getDocumentExcryption wraps the collected list.
 */
package pl.zalnorel.callan.drm.book;

import java.util.LinkedList;
import java.util.List;

import javax.xml.namespace.QName;

import org.xmlpull.v1.XmlPullParser;

public class EncryptionHandler extends StaxHandler {
	private QName cipherReferenceQ = null;
	
	List<EncryptedItem> items = new LinkedList<EncryptedItem>(); 
	public EncryptionHandler(){
		super();
		SimpleNamespaceContext nsCtx = new SimpleNamespaceContext();
		nsCtx.bindNamespaceUri("c", "urn:oasis:names:tc:opendocument:xmlns:container");
		nsCtx.bindNamespaceUri("enc", "http://www.w3.org/2001/04/xmlenc#");
		context = nsCtx;
		cipherReferenceQ = pQ("enc:CipherReference");
	}	
	public DocumentEncryption getDocumentExcryption(){

		DocumentEncryption e = new DocumentEncryption();
		// The handler's own list is passed on, not a copy.
		e.setEncryptedItems(this.items);
		return e;
	}
	@Override
	public void handleStartEl(XmlPullParser parser) {
		super.handleStartEl(parser);
		QName name = this.getElName(parser);
		if (this.nodeEqual(name, cipherReferenceQ)){
			EncryptedItem  item = new EncryptedItem(); 
			// A missing URI attribute gives a null URI, yet the item is still added.
			item.setItemUri(parser.getAttributeValue(null, "URI"));
			this.items.add(item);
		}
	}
}
