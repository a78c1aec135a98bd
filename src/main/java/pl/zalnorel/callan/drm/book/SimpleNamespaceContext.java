/*
 * Resolves XML namespace prefixes to URIs, and URIs back to prefixes, from a HashMap filled
 * through bindNamespaceUri. getNamespaceURI looks in the map first and then in the two prefixes
 * that XML fixes, xml and xmlns. getPrefixes scans the map for the URI and adds the fixed prefix
 * when the URI is one of those two. getPrefix takes the first of those results.
 */
package pl.zalnorel.callan.drm.book;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;

/**
 * Prefix to namespace URI bindings filled in by hand. An unbound prefix resolves to the empty
 * namespace URI, as NamespaceContext requires; binding a prefix again replaces the earlier URI.
 */
public class SimpleNamespaceContext implements NamespaceContext {
    private final Map<String, String> uriByPrefix = new HashMap<String, String>();

    public void bindNamespaceUri(String prefix, String namespaceUri) {
        // Nulls are refused here because getNamespaceURI rejects a null prefix and getPrefixes
        // calls equals on every stored URI.
        if (prefix == null || namespaceUri == null) {
            throw new IllegalArgumentException("prefix and namespace URI must not be null");
        }
        uriByPrefix.put(prefix, namespaceUri);
    }

    @Override
    public String getNamespaceURI(String prefix) {
        if (prefix == null) {
            throw new IllegalArgumentException("prefix must not be null");
        }
        String uri = uriByPrefix.get(prefix);
        // The map is checked before the fixed prefixes, so binding "xml" to another URI makes that
        // URI come back here instead of the XML namespace.
        if (uri != null) {
            return uri;
        }
        if (XMLConstants.XML_NS_PREFIX.equals(prefix)) {
            return XMLConstants.XML_NS_URI;
        }
        if (XMLConstants.XMLNS_ATTRIBUTE.equals(prefix)) {
            return XMLConstants.XMLNS_ATTRIBUTE_NS_URI;
        }
        return XMLConstants.NULL_NS_URI;
    }

    @Override
    public String getPrefix(String namespaceURI) {
        Iterator<String> prefixes = getPrefixes(namespaceURI);
        // When several prefixes are bound to one URI, which one comes first follows HashMap
        // iteration and is not fixed. The result is null when no prefix matches, and "xml" for the
        // XML namespace URI with no bindings.
        return prefixes.hasNext() ? prefixes.next() : null;
    }

    @Override
    public Iterator<String> getPrefixes(String namespaceURI) {
        if (namespaceURI == null) {
            throw new IllegalArgumentException("namespace URI must not be null");
        }
        List<String> prefixes = new ArrayList<String>();
        // Linear scan over every binding, since the map is keyed by prefix rather than by URI.
        for (Map.Entry<String, String> entry : uriByPrefix.entrySet()) {
            if (entry.getValue().equals(namespaceURI)) {
                prefixes.add(entry.getKey());
            }
        }
        if (XMLConstants.XML_NS_URI.equals(namespaceURI)) {
            prefixes.add(XMLConstants.XML_NS_PREFIX);
        } else if (XMLConstants.XMLNS_ATTRIBUTE_NS_URI.equals(namespaceURI)) {
            prefixes.add(XMLConstants.XMLNS_ATTRIBUTE);
        }
        // The list is unmodifiable, so calling remove on the returned iterator throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(prefixes).iterator();
    }
}
