/*
 * Opens an EPUB-style zip archive and reads the book's descriptors from it. newInstance opens the
 * archive and parses META-INF/container.xml with ContainerHandler to find the root file, from
 * which rootFile and basePath are set; if that parsing fails, the archive is closed again.
 * prepareBook then parses the root file with OpfHandler and fills the toc content, while
 * loadEncryption reads META-INF/encryption.xml. Every read goes through openFile, which matches
 * exact entry names, so paths must use '/'. After close the archive field is null and further
 * reads fail.
 */
package pl.zalnorel.callan.drm.book;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.zip.ZipException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.xpath.XPathExpressionException;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import pl.zalnorel.callan.drm.exceptions.InvalidFormatException;

public class BookResolver {
	/**
	 * Root file path as given by the container's full-path attribute; set once by findRootFile.
	 */
	private File rootFile;
	/**
	 * Directory of the root file, or an empty path when it sits at the archive top; manifest hrefs
	 * are resolved against it.
	 */
	private File basePath;
	/**
	 * Opened by newInstance and owned by this resolver; close releases it and sets it to null.
	 */
	private ZipFile eBookArchive;

	/**
	 * Can be called more than once: after the first call the field is null and nothing happens. A
	 * failure while closing is only printed, and the field is cleared anyway.
	 */
	public void close() {
		if (this.eBookArchive != null) {
			try {
				this.eBookArchive.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			this.eBookArchive = null;
		}
	}

	/**
	 * File.getPath uses the platform separator, so a nested base such as a/b reads as a\b on
	 * Windows, while zip entry names need '/'. Assumes findRootFile has set basePath.
	 */
	public String getBasePath() {
		return this.basePath.getPath()
				.replace('\\', '/');
	}

	/**
	 * The entry name of a path relative to the root file's directory: the base path, '/' and the
	 * path, or the path alone when the root file sits at the top of the archive.
	 */
	public String entryPath(String href) {
		// For example, base OEBPS and href text/ch1.html give OEBPS/text/ch1.html.
		String base = getBasePath();
		return base.isEmpty() ? href : base + "/" + href;
	}

	/**
	 * No separator is inserted here: with base "OEBPS", a path of "/a.html" gives "OEBPS/a.html",
	 * while "a.html" would give "OEBPSa.html". With an empty base, "/a.html" gives "a.html".
	 */
	public InputStream openRootFile(String path) throws ZipException, IOException {
		return this.openFile(basePath.getPath().isEmpty() ? path.replaceFirst("^/", "") : basePath.getPath() + path);
	}	
	
	public DocumentEncryption loadEncryption() throws InvalidFormatException {
		InputStream rootFileStream = null;
		try {
			// A missing or unreadable entry makes openFile throw FileNotFoundException, which the
			// first catch turns into an empty DocumentEncryption.
			rootFileStream = this.openFile("META-INF/encryption.xml");
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setValidating(false);
			XmlPullParser pullParser = factory.newPullParser();
			pullParser.setInput(rootFileStream, "UTF-8");
			int eventType = pullParser.getEventType();

			EncryptionHandler h = new EncryptionHandler();

			// The parser starts on START_DOCUMENT, so each event, that first one included, reaches
			// the handler before next() advances; END_DOCUMENT itself is never passed on.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				h.process(pullParser);
				eventType = pullParser.next();
			}
			return h.getDocumentExcryption();
		} catch (FileNotFoundException e) {
			return new DocumentEncryption();
		} catch (ZipException e) {
			e.printStackTrace();
			throw new InvalidFormatException("Zip encryption.xml open error",e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new InvalidFormatException("encryption.xml io error",e);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			throw new InvalidFormatException("Zip encryption.xml open error",e);
		} finally {
			if (rootFileStream !=null){
				try {
					rootFileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	
	public InputStream openFile(String path) throws ZipException, IOException {
		// Lookup is by the exact stored entry name, so case and '/' separators must match.
		ZipArchiveEntry entry = this.eBookArchive.getEntry(path);
		if (entry == null) {
			throw new FileNotFoundException();
		}
		// Entries whose data Commons Compress cannot read, such as those with an unsupported
		// compression method, are reported as missing, just like absent ones.
		if (!this.eBookArchive.canReadEntryData(entry)){
			throw new FileNotFoundException();
		}
		return this.eBookArchive.getInputStream(entry);
	}

	public static BookResolver newInstance(File file) throws IOException, InvalidFormatException {
		BookResolver resolver = new BookResolver();
		// Checked up front so that a missing file yields FileNotFoundException carrying its path.
		if (!file.exists()){
			throw new FileNotFoundException(file.getPath());
		}
		resolver.eBookArchive = new ZipFile(file);
		try {
			resolver.findRootFile();
		} catch (InvalidFormatException e) {
			// Without this the archive opened above would stay open, since the caller never
			// receives the resolver.
			resolver.close();
			throw e;
		}
		return resolver;
	}

	private void findRootFile() throws InvalidFormatException {
		InputStream rootFileStream = null;
		try {
			rootFileStream = this.openFile("META-INF/container.xml");
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setValidating(false);
			XmlPullParser pullParser = factory.newPullParser();
			pullParser.setInput(rootFileStream, "UTF-8");
			int eventType = pullParser.getEventType();
			ContainerHandler h = new ContainerHandler();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				h.process(pullParser);
				eventType = pullParser.next();
			}
			// Null when the container names no root file, in which case the book cannot be read.
			String fullPath = h.getFullPath();
			if (fullPath == null) {
				throw new InvalidFormatException("container doesnt have requried root file entry");
			}
			// For full-path OEBPS/content.opf, rootFile is that path and basePath is OEBPS.
			this.rootFile = new File(fullPath);
			// A root file at the top of the archive has no parent; its base is then the empty path.
			this.basePath = rootFile.getParentFile() != null ? rootFile.getParentFile() : new File("");
		} catch (ZipException e) {
			e.printStackTrace();
			throw new InvalidFormatException("Can't decompress container.xml file.",e);
		} catch (IOException e) {
			e.printStackTrace();
			throw new InvalidFormatException("Can't open container.xml file. I/O error.",e);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			throw new InvalidFormatException("Can't parse container.xml file.",e);
		} finally {
			if (rootFileStream !=null){
				try {
					rootFileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * tocXsltStream may be null; it is read by translateSpineToHtml and never closed here, so the
	 * caller keeps ownership of it.
	 */
	public Book prepareBook(InputStream tocXsltStream) throws InvalidFormatException {
		// The root file path passed through java.io.File, so separators are turned back into '/'
		// for the zip lookup.
		String path = this.rootFile.getPath()
				.replace('\\', '/');
		InputStream rootFileStream = null;
		try {
			rootFileStream = this.openFile(path);
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			factory.setValidating(false);
			XmlPullParser pullParser = factory.newPullParser();
			pullParser.setInput(rootFileStream, "UTF-8");
			int eventType = pullParser.getEventType();

			OpfHandler h = new OpfHandler();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				h.process(pullParser);
				eventType = pullParser.next();
			}
			Book book = h.getBook();
			// A toc item of any other media type is treated as HTML and stored as is; an NCX toc
			// is loaded only when an XSLT is given, otherwise both spine content fields stay
			// unset.
			if (!book.getSpine().getTocItem().getMediaType().equals("application/x-dtbncx+xml")){
				book.getSpine().setSpineHtmlContent(this.loadItemContent(book.getSpine().getTocItem()));
			}
			else	{
				if (tocXsltStream != null){
					// we need to retrieve raw navmap and convert it to html
					book.getSpine().setSpineXmlContent(this.loadItemContent(book.getSpine().getTocItem()));
					book.getSpine().setSpineHtmlContent(this.translateSpineToHtml(book.getSpine().getSpineXmlContent(), tocXsltStream));				
				}
			}
			return book;
		} catch (IOException e) {
			e.printStackTrace();
			throw new InvalidFormatException("book descriptor reading io error",e);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			throw new InvalidFormatException("opf or toc file parsing exception",e);
		} catch (SAXException e) {
			e.printStackTrace();
			throw new InvalidFormatException("opf or toc file parsing exception",e);
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
			throw new InvalidFormatException("toc file transform excception",e);
		} catch (TransformerException e) {
			e.printStackTrace();
			throw new InvalidFormatException("toc file transform exception",e);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
			throw new InvalidFormatException("toc file parse exception",e);
		} finally {
			if (rootFileStream != null){
				try {
					rootFileStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}				
			}
		}
	}

	/**
	 * A new transformer factory, transformer and SAX parser are built on every call, so nothing is
	 * shared between books.
	 */
	private String translateSpineToHtml(String spineXmlContent, InputStream tocXsltStream) throws ParserConfigurationException, SAXException, IOException, TransformerFactoryConfigurationError, TransformerException {
		TransformerFactory factory = TransformerFactory.newInstance();
		
		Transformer transformer = factory.newTransformer(new StreamSource(tocXsltStream));
		// The toc comes from the book: its DTD and external entities are read as empty, never fetched.
		SAXParserFactory parserFactory = SAXParserFactory.newInstance();
		parserFactory.setNamespaceAware(true);
		XMLReader reader = parserFactory.newSAXParser().getXMLReader();
		reader.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		SAXSource in = new SAXSource(reader, new InputSource(new StringReader(spineXmlContent)));
		StringWriter writer = new StringWriter();
		StreamResult res = new StreamResult(writer);
		transformer.transform(in, res);
		return writer.getBuffer().toString();
	}

	/**
	 * Reads the item as UTF-8 whatever encoding it declares. readLine drops line terminators and
	 * the lines are joined with nothing between them, so the lines foo and bar become foobar.
	 */
	private String loadItemContent(ManifestItem tocItem) throws IOException {
		StringBuilder sb = new StringBuilder();
		InputStream bookStream = this.openItem(tocItem);
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				bookStream, Charset.forName("UTF-8")));
		try {
			while (true) {
				String line = reader.readLine();
				if (line == null) {
					break;
				}
				sb.append(line);
			}
		} finally {
			// Closing the reader closes the entry stream it wraps.
			reader.close();
			if (bookStream !=null){
				bookStream.close();
			}
		}
		return sb.toString();
	}

	/**
	 * Manifest hrefs are relative to the root file's directory, so they are read through
	 * entryPath.
	 */
	private InputStream openItem(ManifestItem item) throws ZipException, IOException{
		String href = item.getHref();
		// Hrefs are used as written, without URL decoding, so an href containing %20 is looked up
		// with %20 in the entry name.
		return this.openFile(entryPath(href).replace('\\', '/'));
	}
	
	// tylko do testowania 

	public static void main(String[] args) throws IOException,
			XPathExpressionException, ParserConfigurationException,
			SAXException, TransformerFactoryConfigurationError,
			TransformerException, InvalidFormatException, XMLStreamException {
		BookResolver resolver = BookResolver.newInstance(new File(
				"C:/demo/cdrm/repo/55/55/item"));
		Book book = resolver.prepareBook(new FileInputStream("C:/demo/cdrm/repo/1/1/content/OEBPS/tocXslt.xml"));
		System.out.println(book.getSpine().getSpineHtmlContent());
		DocumentEncryption documentExcryption = resolver.loadEncryption();
		System.out.println(documentExcryption);
	}
}
