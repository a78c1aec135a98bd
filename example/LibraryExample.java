import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import pl.zalnorel.callan.casa.dbModel.casa.LearningUnit;
import pl.zalnorel.callan.casa.dbModel.casa.LearningUnitStudent;
import pl.zalnorel.callan.casa.web.api.auth.AuthorizationProfile;
import pl.zalnorel.callan.drm.book.Book;
import pl.zalnorel.callan.drm.book.BookResolver;
import pl.zalnorel.callan.drm.book.SpineItem;

/**
 * Uses both libraries as a caller would: drm reads a small EPUB built here, and casa builds the
 * authorization profile of a student.
 *
 * Run from the project root after a build:
 *   java -cp target/classes:<dependency jars> example/LibraryExample.java
 */
public class LibraryExample {

    public static void main(String[] args) throws Exception {
        readBook();
        describeStudent();
    }

    /** drm: open the book, print its title and its spine in reading order. */
    static void readBook() throws Exception {
        File epub = writeSampleEpub();
        // The resolver works on the temporary file, which is deleted only after the resolver is
        // closed in the finally block.
        BookResolver resolver = BookResolver.newInstance(epub);
        try {
            // The toc here is XHTML, so no NCX-to-HTML stylesheet is needed.
            Book book = resolver.prepareBook(null);
            System.out.println("Title: " + book.getTitle());
            // Prints the spine in its order, toc, l1, l2. The toc itemref has linear='no', so it
            // is the only line marked "(not linear)".
            for (SpineItem item : book.getSpine().getItems()) {
                // Manifest hrefs are relative to the OPF folder, so each one is printed after the
                // base path.
                System.out.println("  spine: " + item.getIdRef() + " -> " + resolver.getBasePath() + "/"
                        + item.getRelatedItem().getHref() + (item.isLinear() ? "" : " (not linear)"));
            }
        } finally {
            // Closed before the delete, so the resolver is finished with the file when it goes.
            resolver.close();
            epub.delete();
        }
    }

    /** casa: a student of a learning unit gets the STUDENT role and the unit's labels. */
    static void describeStudent() {
        LearningUnit unit = new LearningUnit();
        unit.setId(7L);
        unit.setName("Evening class");
        // The labels are one comma-separated string. The profile prints them exactly as
        // getLearningUnitLabels returns them.
        unit.setLabels("stage-1, adults");
        LearningUnitStudent student = new LearningUnitStudent();
        student.setId(42L);
        student.setLearningUnit(unit);

        AuthorizationProfile profile = AuthorizationProfile.createStudent(student);
        System.out.println("Role: " + profile.getProfileRole() + " in " + profile.getLearningUnitName());
        System.out.println("Labels: " + profile.getLearningUnitLabels());
    }

    /** The OPF sits in a subfolder: manifest hrefs are resolved against its folder. */
    static File writeSampleEpub() throws IOException {
        // A reader finds META-INF/container.xml first. Its full-path must match the OPF entry name
        // below.
        String container = "<container version='1.0' xmlns='urn:oasis:names:tc:opendocument:xmlns:container'>"
                + "<rootfiles><rootfile full-path='OEBPS/content.opf' media-type='application/oebps-package+xml'/>"
                + "</rootfiles></container>";
        // Every spine idref must name a manifest id. properties='nav' marks nav.xhtml as the XHTML
        // table of contents.
        String opf = "<package version='3.0' xmlns='http://www.idpf.org/2007/opf'"
                + " xmlns:dc='http://purl.org/dc/elements/1.1/'>"
                + "<metadata><dc:title>Sample Stage 1</dc:title></metadata><manifest>"
                + "<item id='toc' href='nav.xhtml' media-type='application/xhtml+xml' properties='nav'/>"
                + "<item id='l1' href='lesson1.xhtml' media-type='application/xhtml+xml'/>"
                + "<item id='l2' href='lesson2.xhtml' media-type='application/xhtml+xml'/>"
                + "</manifest><spine><itemref idref='toc' linear='no'/><itemref idref='l1'/><itemref idref='l2'/>"
                + "</spine></package>";
        String nav = "<html xmlns='http://www.w3.org/1999/xhtml'><body><nav><ol>"
                + "<li><a href='lesson1.xhtml'>Lesson 1</a></li><li><a href='lesson2.xhtml'>Lesson 2</a></li>"
                + "</ol></nav></body></html>";
        // Pairs of entry name and content: even indexes hold names, odd indexes hold content.
        String[] entries = {
                "META-INF/container.xml", container,
                "OEBPS/content.opf", opf,
                "OEBPS/nav.xhtml", nav,
                "OEBPS/lesson1.xhtml", "<html xmlns='http://www.w3.org/1999/xhtml'><body><p>One</p></body></html>",
                "OEBPS/lesson2.xhtml", "<html xmlns='http://www.w3.org/1999/xhtml'><body><p>Two</p></body></html>" };
        File file = File.createTempFile("sample", ".epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // Steps by two. An odd-length array would make entries[i + 1] throw
            // ArrayIndexOutOfBoundsException.
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry(entries[i]));
                // The XML and XHTML are written as UTF-8 bytes.
                zip.write(entries[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return file;
    }
}
