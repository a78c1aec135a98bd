/*
 * Passes the current event of an XmlPullParser to one overridable handler per event type, and
 * keeps the qualified names of the open elements as a stack. process looks only at the event the
 * parser is on, so the caller must advance the parser and call process for each event. Event types
 * other than the five listed are ignored. Subclasses that override handleStartEl or handleEndEl
 * must call super to keep the stack in step with the document.
 */
package pl.zalnorel.callan.drm.book;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.NamespaceContext;
import javax.xml.namespace.QName;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class StaxHandler {
    protected NamespaceContext context;
    protected List<QName> currentContext = new ArrayList();

    public void process(XmlPullParser parser) throws XmlPullParserException {
        switch (parser.getEventType()) {
            case XmlPullParser.START_DOCUMENT:
                handleDocStart(parser);
                break;
            case XmlPullParser.END_DOCUMENT:
                handleDocEnd(parser);
                break;
            case XmlPullParser.START_TAG:
                handleStartEl(parser);
                break;

            case XmlPullParser.END_TAG:
                handleEndEl(parser);
                break;
            case XmlPullParser.TEXT:
                handleCharacters(parser);
                break;
        }
    }

    protected QName getElName(XmlPullParser parser) {
        return new QName(parser.getNamespace(), parser.getName());
    }

    public void handleDocStart(XmlPullParser parser) {
    }

    public void handleCharacters(XmlPullParser parser) {
        if (currentContext.size() == 0) {

        }
    }

    public void handleDocEnd(XmlPullParser parser) {
    }

    public void handleEndEl(XmlPullParser parser) {
        this.currentContext.remove(this.currentContext.size() - 1);
    }

    public void handleStartEl(XmlPullParser parser) {
        this.currentContext.add(getElName(parser));
    }

    /**
     * 0 is the innermost open element and 1 its parent; an i at or beyond the stack depth throws
     * IndexOutOfBoundsException.
     */
    public QName prevElement(int i) {
        return this.currentContext.get(this.currentContext.size() - 1 - i);
    }

    /**
     * Splits prefix:local at the colon, so dc:title gives the URI bound to dc and the local part
     * title.
     */
    protected QName pQ(String exp) {
        String[] parts = exp.split(":");
        return new QName(context.getNamespaceURI(parts[0]), parts[1]);
    }

    protected boolean nodeEqual(QName nodeL, QName nodeR) {
        if (!nodeL.getLocalPart().equals(nodeR.getLocalPart())) {
            return false;
        }

        return nodeL.getNamespaceURI().equals(nodeR.getNamespaceURI());
    }

}
