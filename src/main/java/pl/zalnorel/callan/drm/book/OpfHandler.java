/*
 * Collects a book's title, description, manifest items and spine entries from an OPF package
 * document as its pull-parser events arrive, then builds a Book from them. The caller passes each
 * event to the inherited process method. That method routes start tags and text here, while the
 * base class keeps the stack of open elements that the parent checks rely on. Manifest items are
 * kept both in document order and by id, so getBook can later resolve each spine idref and the toc
 * id. getBook is meant to be called once all events have been handled.
 */
package pl.zalnorel.callan.drm.book;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

import org.xmlpull.v1.XmlPullParser;

public class OpfHandler extends StaxHandler {
    private QName pkgQ = null;
    private QName metaQ = null;
    private QName titleQ = null;
    private QName descriptionQ = null;
    private QName manifestQ = null;
    private QName itemQ = null;
    private QName spineQ = null;
    private QName itemrefQ = null;
    private List<ManifestItem> items;
    private List<SpineItem> spineItems;
    /**
     * Id lookup for manifest items; a repeated id keeps only the later item here, while both stay
     * in items.
     */
    private Map<String, ManifestItem> itemsByIds;
    private String title;
    private String description;
    /**
     * Null until an opf:spine start tag is seen.
     */
    private String tocId = null;

    public OpfHandler() {
        // Prefixes must be bound before the pQ calls below, because pQ resolves each prefix
        // through this context.
        SimpleNamespaceContext context = new SimpleNamespaceContext();
        context.bindNamespaceUri("opf", "http://www.idpf.org/2007/opf");
        context.bindNamespaceUri("dc", "http://purl.org/dc/elements/1.1/");
        this.context = context;
        this.pkgQ = pQ("opf:package");
        this.metaQ = pQ("opf:metadata");
        this.titleQ = pQ("dc:title");
        this.descriptionQ = pQ("dc:description");
        this.manifestQ = pQ("opf:manifest");
        this.itemQ = pQ("opf:item");
        this.spineQ = pQ("opf:spine");
        this.itemrefQ = pQ("opf:itemref");
        this.items = new LinkedList<>();
        this.spineItems = new LinkedList<>();
        this.itemsByIds = new HashMap<>();
    }


    @Override
    public void handleCharacters(XmlPullParser parser) {
        super.handleCharacters(parser);

        if (this.currentContext.isEmpty()) {
            return;
        }

        // This is the innermost open element, the one this text belongs to. A dc:title or
        // dc:description anywhere in the document matches, and a later text event replaces an
        // earlier value.
        QName name = prevElement(0);

        if (nodeEqual(name, titleQ)) {
            title = parser.getText();
        }

        if (nodeEqual(name, descriptionQ)) {
            description = parser.getText();
        }
    }

    @Override
    public void handleStartEl(XmlPullParser parser) {
        // Pushes this element first, so prevElement(1) is its parent: for package > manifest >
        // item it returns manifest.
        super.handleStartEl(parser);
        QName elName = getElName(parser);

        if (nodeEqual(itemQ, elName) && nodeEqual(prevElement(1), manifestQ)) {
            ManifestItem item = new ManifestItem();
            item.setHref(parser.getAttributeValue(null, "href"));
            item.setId(parser.getAttributeValue(null, "id"));
            item.setMediaType(parser.getAttributeValue(null, "media-type"));
            item.setProperties(parser.getAttributeValue(null, "properties"));
            item.setProperty(parser.getAttributeValue(null, "property"));

            items.add(item);
            itemsByIds.put(item.getId(), item);
        } else if (nodeEqual(spineQ, elName)) {
            tocId = parser.getAttributeValue(null, "toc");
            // Without a toc attribute the id toc is used.
            if (tocId == null) tocId = "toc";
        } else if (nodeEqual(itemrefQ, elName) && nodeEqual(prevElement(1), spineQ)) {
            SpineItem item = new SpineItem();
            item.setIdRef(parser.getAttributeValue(null, "idref"));
            String linear = parser.getAttributeValue(null, "linear");
            // Only the exact value no sets linear to false; a missing attribute keeps the default
            // true, and yes or any other value sets true.
            if (linear != null) {
                item.setLinear(!linear.equals("no"));
            }

            spineItems.add(item);
        }
    }

    public Book getBook() {
        Book book = new Book();
        book.setTitle(title);
        book.setDescription(description);

        BookManifest manifest = new BookManifest();
        manifest.setItems(items);
        book.setManifest(manifest);

        // An idref with no matching manifest id leaves relatedItem null.
        for (SpineItem item : spineItems) {
            item.setRelatedItem(itemsByIds.get(item.getIdRef()));
        }

        BookSpine spine = new BookSpine();
        book.setSpine(spine);
        spine.setItems(spineItems);
        spine.setTocItem(itemsByIds.get(tocId));
        return book;
    }
}
