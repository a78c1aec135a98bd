/*
 * Runs one search over an XHTML stream. readStream builds a namespace-aware, non-validating pull
 * parser that reads the stream as UTF-8, feeds every event to a fresh IndexerHandler built from
 * the query and the two boost factors, and returns that handler's search result once the document
 * ends.
 */
package pl.zalnorel.callan.drm.book;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class IndexingReader {

	public HashSet<IndexerHandler.IndexResult> readStream(InputStream is, String searchText, float booster, float wordMatchBoost)
			throws  XmlPullParserException, IOException {
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		factory.setValidating(false);
		XmlPullParser pullParser = factory.newPullParser();
		pullParser.setInput(is, "UTF-8");
		int eventType = pullParser.getEventType();
		IndexerHandler h = new IndexerHandler(booster,searchText, wordMatchBoost);
		// Each event, starting with START_DOCUMENT, goes to the handler; this method does not
		// close the stream.
		while (eventType != XmlPullParser.END_DOCUMENT) {
			h.process(pullParser);
			eventType = pullParser.next();
		}
		return h.search();
	}

	public static void main(String[] args) throws FileNotFoundException, XmlPullParserException, IOException {
		IndexingReader b = new IndexingReader();
		System.out.println(b.readStream(new FileInputStream("C:/demo/cdrm/repo/59/59/content/OEBPS/Stage1_Lesson2.xhtml"), "closed", 1f, 1.2f));
	}

}
