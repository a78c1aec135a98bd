/*
 * Holds the archive entry URIs that the book lists as encrypted. parse builds it from an
 * encryption document through DOM and XPath, while BookResolver.loadEncryption fills it through
 * EncryptionHandler and setEncryptedItems instead. containsEntry then answers, by prefix, whether
 * an entry name falls under any recorded URI.
 */
package pl.zalnorel.callan.drm.book;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DocumentEncryption {

	/**
	 * Package-private so parse can add to it directly; setEncryptedItems stores the caller's list
	 * itself rather than a copy.
	 */
	List<EncryptedItem> encryptedItems = new LinkedList<EncryptedItem>();
	
	public static DocumentEncryption parse(InputStream inputStream) throws ParserConfigurationException, SAXException, IOException, XPathExpressionException {
		// A null stream gives an empty result rather than an error.
		if (inputStream == null) {
			return new DocumentEncryption();
		}
		XPathFactory factory = XPathFactory.newInstance();
		XPath xpath = factory.newXPath();
		SimpleNamespaceContext nsCtx = new SimpleNamespaceContext();
		nsCtx.bindNamespaceUri("enc", "http://www.w3.org/2001/04/xmlenc#");
		nsCtx.bindNamespaceUri("e", "urn:oasis:names:tc:opendocument:xmlns:container");
		xpath.setNamespaceContext(nsCtx);
		// parse without resolving external entities
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		dbf.setNamespaceAware(true);
		dbf.setExpandEntityReferences(false);
		dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
		dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document doc = dbf.newDocumentBuilder().parse(new InputSource(inputStream));
		// Only CipherReference elements reached by exactly this chain from the root element are
		// collected.
		NodeList itemNodeList = (NodeList) xpath.evaluate("/e:encryption/enc:EncryptedData/enc:CipherData/enc:CipherReference", doc, XPathConstants.NODESET);
		DocumentEncryption dec = new DocumentEncryption();
		for (int i=0; i < itemNodeList.getLength(); i++){
			Node node = itemNodeList.item(i);
			EncryptedItem item = new EncryptedItem();
			Node uriNode;
			// References without a URI attribute are skipped.
			if ((uriNode = node.getAttributes().getNamedItem("URI")) == null){
				continue;
			}
			item.setItemUri(uriNode.getNodeValue());
			dec.encryptedItems.add(item);
		}
		return dec;
	}
	
	/**
	 * Prints how many encrypted items a sample file lists.
	 */
	public static void main(String[] args) throws XPathExpressionException, FileNotFoundException, ParserConfigurationException, SAXException, IOException {
		DocumentEncryption documentEncryption = DocumentEncryption.parse(new FileInputStream("C:/demo/cdrm/repo/25/25/content/META-INF/encryption.xml"));
		System.out.println(documentEncryption.getEncryptedItems().size());
	}

	public List<EncryptedItem> getEncryptedItems() {
		return encryptedItems;
	}

	public void setEncryptedItems(List<EncryptedItem> encryptedItems) {
		this.encryptedItems = encryptedItems;
	}
	
	
	/**
	 * Matches by prefix after turning backslashes into '/': the URI OEBPS/img matches
	 * OEBPS/img/1.png and also OEBPS/img2.png. URIs are compared as stored, without decoding.
	 */
	public boolean containsEntry(String name){
		String entryName = name.replace('\\', '/');
		for (EncryptedItem encryptedItem : encryptedItems) {
			if (entryName.startsWith(encryptedItem.getItemUri())){
				return true;
			}
		}
		return false;
	}
}
