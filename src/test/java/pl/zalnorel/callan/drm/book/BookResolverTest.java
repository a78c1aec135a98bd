/*
 * Tests BookResolver against small EPUB zips that each test writes to a temporary folder. A
 * container.xml names the root package file, and the root file's folder becomes the base path for
 * later lookups. prepareBook reads the package title, manifest and spine and loads the table of
 * contents, which is either an NCX turned into HTML by a supplied XSLT or an XHTML nav used as it
 * is. loadEncryption reads the entries listed in META-INF/encryption.xml. Broken or incomplete
 * archives are expected to fail with InvalidFormatException, and absent files with
 * FileNotFoundException.
 */
package pl.zalnorel.callan.drm.book;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pl.zalnorel.callan.drm.exceptions.InvalidFormatException;

public class BookResolverTest {
    /**
     * Points the root file at OEBPS/content.opf, so the base path is expected to be OEBPS; one
     * test strips the folder out of it.
     */
    static final String CONTAINER = "<container xmlns='urn:oasis:names:tc:opendocument:xmlns:container'>"
            + "<rootfiles><rootfile full-path='OEBPS/content.opf'/></rootfiles></container>";
    static final String NCX_ITEM = "<item id='ncx' href='toc.ncx' media-type='application/x-dtbncx+xml'/>";
    static final String HTML_TOC_ITEM = "<item id='toc' href='nav.xhtml' media-type='application/xhtml+xml'/>";
    /**
     * Turns each navPoint into a list item linking to its content src and labelled with its text.
     * exclude-result-prefixes and omit-xml-declaration keep namespace declarations and an XML
     * header out of the output, so the result can be compared as a plain string.
     */
    static final String NCX_XSLT = "<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'"
            + " xmlns:n='http://www.daisy.org/z3986/2005/ncx/' exclude-result-prefixes='n'><xsl:output omit-xml-declaration='yes'/>"
            + "<xsl:template match='/'><ul><xsl:for-each select='//n:navPoint'><li><a href='{n:content/@src}'>"
            + "<xsl:value-of select='n:navLabel/n:text'/></a></li></xsl:for-each></ul></xsl:template></xsl:stylesheet>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * spineAttrs lets a test add toc='ncx' to the spine. The manifest always holds the given toc
     * item plus two chapters, which makes three items, and the second spine entry is marked
     * non-linear.
     */
    static String opf(String spineAttrs, String tocItem) {
        return "<package xmlns='http://www.idpf.org/2007/opf' xmlns:dc='http://purl.org/dc/elements/1.1/'>"
                + "<metadata><dc:title>Stage 1</dc:title></metadata><manifest>" + tocItem
                + "<item id='c1' href='ch1.xhtml' media-type='application/xhtml+xml'/>"
                + "<item id='c2' href='ch2.xhtml' media-type='application/xhtml+xml'/></manifest>"
                + "<spine" + spineAttrs + "><itemref idref='c1'/><itemref idref='c2' linear='no'/></spine></package>";
    }

    /** Zip entries given as name, text, name, text... */
    File epub(String... entries) throws IOException {
        // Entries come in name and content pairs, so the argument count must be even: entry i is a
        // name and entry i + 1 is its text.
        File file = tmp.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                zip.write(entries[i + 1].getBytes(UTF_8));
            }
        }
        return file;
    }

    static String read(InputStream in) throws IOException {
        // Closes the stream it is given, so callers can pass in an open stream from the resolver
        // without closing it themselves.
        try (InputStream s = in) {
            return new String(s.readAllBytes(), UTF_8);
        }
    }

    @Test
    public void readsNcxBookEncryptionAndItems() throws Exception {
        String ncx = "<ncx xmlns='http://www.daisy.org/z3986/2005/ncx/'><navMap>\n<navPoint>"
                + "<navLabel><text>Lesson 1</text></navLabel><content src='ch1.xhtml'/></navPoint></navMap></ncx>";
        String enc = "<encryption xmlns='urn:oasis:names:tc:opendocument:xmlns:container'"
                + " xmlns:enc='http://www.w3.org/2001/04/xmlenc#'><enc:EncryptedData><enc:CipherData>"
                + "<enc:CipherReference URI='OEBPS/ch2.xhtml'/></enc:CipherData></enc:EncryptedData></encryption>";
        // ch2.xhtml is listed in the manifest and in encryption.xml but is not in the zip; loading
        // the book and the encryption list is expected to work anyway.
        BookResolver resolver = BookResolver.newInstance(epub("META-INF/container.xml", CONTAINER,
                "META-INF/encryption.xml", enc, "OEBPS/content.opf", opf(" toc='ncx'", NCX_ITEM),
                "OEBPS/toc.ncx", ncx, "OEBPS/ch1.xhtml", "<p>one</p>"));
        try {
            Book book = resolver.prepareBook(new ByteArrayInputStream(NCX_XSLT.getBytes(UTF_8)));
            assertEquals("Stage 1", book.getTitle());
            // The manifest holds three items: the ncx item and the two chapters.
            assertEquals(3, book.getManifest().getItems().size());
            List<SpineItem> spine = book.getSpine().getItems();
            assertEquals("ch1.xhtml", spine.get(0).getRelatedItem().getHref());
            assertFalse(spine.get(1).isLinear());
            // The NCX is stored with its line break removed.
            assertEquals(ncx.replace("\n", ""), book.getSpine().getSpineXmlContent());
            assertEquals("<ul><li><a href=\"ch1.xhtml\">Lesson 1</a></li></ul>", book.getSpine().getSpineHtmlContent());

            DocumentEncryption encryption = resolver.loadEncryption();
            // The base path OEBPS plus "/ch2.xhtml" gives OEBPS/ch2.xhtml, which is exactly the
            // CipherReference URI, while ch1 is not listed.
            assertTrue(encryption.containsEntry(resolver.getBasePath() + "/ch2.xhtml"));
            assertFalse(encryption.containsEntry(resolver.getBasePath() + "/ch1.xhtml"));
            assertEquals("<p>one</p>", read(resolver.openFile(resolver.getBasePath() + "/ch1.xhtml")));
        } finally {
            // Closed in finally so the zip is released even when an assertion fails.
            resolver.close();
        }
    }

    @Test
    public void tocIsReadWithoutItsExternalDtdOrEntities() throws Exception {
        // This file's text is what the external entity f points to. The expected link text is just
        // "Lesson 1", so the file's words must not be pulled into the table of contents.
        File text = tmp.newFile();
        Files.write(text.toPath(), " from a file".getBytes(UTF_8));
        String navMap = "<ncx xmlns='http://www.daisy.org/z3986/2005/ncx/'><navMap><navPoint><navLabel><text>Lesson 1%s</text>"
                + "</navLabel><content src='ch1.xhtml'/></navPoint></navMap></ncx>";
        String html = "<ul><li><a href=\"ch1.xhtml\">Lesson 1</a></li></ul>";
        assertEquals(html, ncxTocHtml("<!DOCTYPE ncx [<!ENTITY f SYSTEM '" + text.toURI() + "'>]>" + String.format(navMap, "&f;")));
        // The same HTML is also expected when the NCX declares the public NCX DTD by its web
        // address.
        assertEquals(html, ncxTocHtml("<!DOCTYPE ncx PUBLIC '-//NISO//DTD ncx 2005-1//EN'"
                + " 'http://www.daisy.org/z3986/2005/ncx-2005-1.dtd'>" + String.format(navMap, "")));
    }

    /**
     * Builds a minimal book whose toc.ncx is the given text and returns the HTML that NCX_XSLT
     * makes from it.
     */
    String ncxTocHtml(String ncx) throws Exception {
        BookResolver resolver = BookResolver.newInstance(epub("META-INF/container.xml", CONTAINER,
                "OEBPS/content.opf", opf(" toc='ncx'", NCX_ITEM), "OEBPS/toc.ncx", ncx));
        try {
            return resolver.prepareBook(new ByteArrayInputStream(NCX_XSLT.getBytes(UTF_8))).getSpine().getSpineHtmlContent();
        } finally {
            resolver.close();
        }
    }

    @Test
    public void rootFileAtTopLevelHasEmptyBasePath() throws Exception {
        // Removing the folder makes full-path just content.opf at the zip root. The spine has no
        // toc attribute, so the nav item's text is used as the table of contents and no XSLT is
        // needed.
        BookResolver resolver = BookResolver.newInstance(epub("META-INF/container.xml", CONTAINER.replace("OEBPS/", ""),
                "content.opf", opf("", HTML_TOC_ITEM), "nav.xhtml", "<nav/>"));
        try {
            assertEquals("<nav/>", resolver.prepareBook(null).getSpine().getSpineHtmlContent());
            assertEquals("", resolver.getBasePath());
            // With an empty base path, openRootFile is given the path with a leading slash.
            assertEquals("<nav/>", read(resolver.openRootFile("/nav.xhtml")));
        } finally {
            resolver.close();
        }
    }

    @Test
    public void htmlTocIsFoundByDefaultIdAndNothingIsEncryptedWithoutEncryptionXml() throws Exception {
        // The spine has no toc attribute, so the nav.xhtml item with id 'toc' is the one expected
        // to serve as the table of contents.
        BookResolver resolver = BookResolver.newInstance(epub("META-INF/container.xml", CONTAINER,
                "OEBPS/content.opf", opf("", HTML_TOC_ITEM),
                "OEBPS/nav.xhtml", "<nav>\n<a href='ch1.xhtml'>1</a></nav>"));
        Book book = resolver.prepareBook(null);
        // The line break inside the nav is removed, as it is for the NCX.
        assertEquals("<nav><a href='ch1.xhtml'>1</a></nav>", book.getSpine().getSpineHtmlContent());
        // Without META-INF/encryption.xml, the encryption list is expected to be empty rather than
        // an error.
        assertTrue(resolver.loadEncryption().getEncryptedItems().isEmpty());
        resolver.close();
    }

    @Test(expected = InvalidFormatException.class)
    public void containerWithoutRootFileIsInvalid() throws Exception {
        // A container whose rootfiles element is empty names no package file.
        BookResolver.newInstance(epub("META-INF/container.xml",
                "<container xmlns='urn:oasis:names:tc:opendocument:xmlns:container'><rootfiles/></container>"));
    }

    @Test(expected = InvalidFormatException.class)
    public void zipWithoutContainerIsInvalid() throws Exception {
        // The zip lacks META-INF/container.xml, so no root file can be found.
        BookResolver.newInstance(epub("mimetype", "application/epub+zip"));
    }

    @Test(expected = FileNotFoundException.class)
    public void missingBookFileIsNotFound() throws Exception {
        BookResolver.newInstance(new File(tmp.getRoot(), "absent.epub"));
    }

    @Test(expected = FileNotFoundException.class)
    public void missingItemIsNotFound() throws Exception {
        // The zip holds only the container, so neither the package file it names nor
        // OEBPS/ch2.xhtml is present.
        BookResolver.newInstance(epub("META-INF/container.xml", CONTAINER)).openFile("OEBPS/ch2.xhtml");
    }

    @Test(expected = InvalidFormatException.class)
    public void tocListedButAbsentFromZipIsInvalid() throws Exception {
        // The manifest lists nav.xhtml as the table of contents, but the zip lacks it; this is
        // expected to be a format error, not FileNotFoundException.
        BookResolver.newInstance(epub("META-INF/container.xml", CONTAINER,
                "OEBPS/content.opf", opf("", HTML_TOC_ITEM))).prepareBook(null);
    }

    @Test(expected = InvalidFormatException.class)
    public void malformedEncryptionXmlIsInvalid() throws Exception {
        // The unclosed element makes encryption.xml unparsable, which is expected to be reported
        // as a format error.
        BookResolver.newInstance(epub("META-INF/container.xml", CONTAINER,
                "META-INF/encryption.xml", "<encryption><unclosed></encryption>")).loadEncryption();
    }
}
