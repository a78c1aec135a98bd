/*
 * Opens one book's stored file through a BookResolver, builds its Book model and serves its
 * manifest items to a WebView as WebResourceResponses, decrypting the entries that the
 * DocumentEncryption lists when a key is given. The constructor does all loading in a fixed order.
 * loadRequest maps a request URL to a manifest item and hands it to readBookItem, which returns
 * either a plain or an AES-decrypting stream. Requests that find the book or resolver missing wait
 * on bookReadingLock until notifyWaitingForResources or a timeout. close releases the resolver,
 * after which requests time out with IOException.
 */
package pl.zalnorel.callan.callandigitalbooks.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import com.crashlytics.android.Crashlytics;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import pl.zalnorel.callan.callandigitalbooks.Cdrm;
import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.db.FilesystemHelper;
import pl.zalnorel.callan.callandigitalbooks.exceptions.ResourceNotPermitted;
import pl.zalnorel.callan.drm.book.Book;
import pl.zalnorel.callan.drm.book.BookResolver;
import pl.zalnorel.callan.drm.book.DocumentEncryption;
import pl.zalnorel.callan.drm.book.ManifestItem;
import pl.zalnorel.callan.drm.book.SpineItem;
import pl.zalnorel.callan.drm.exceptions.InvalidFormatException;

public class BookReader {

    public long getMetricId() {
        return metricId;
    }

    private DocumentEncryption encrypted;
    private long productId;
    private long metricId;

    /**
     * Monitor shared by loadRequest, which waits on it, and notifyWaitingForResources, which wakes
     * the waiters.
     */
    private Object bookReadingLock = new Object();

    public BookResolver getBookResolver() {
        return bookResolver;
    }

    private BookResolver bookResolver;
    private Book book;
    private ManifestItem listOfContentItem;
    private FilesystemHelper filesystemHelper;
    /**
     * Null means no key: the constructor then strips encrypted spine entries, and readBookItem
     * refuses encrypted entries.
     */
    private byte[] key;
    private byte[] mnbData;

    public BookReader(Context context, long productId, long metricId, byte[] mnbData, byte[] key) throws IOException, InvalidFormatException {
        this.filesystemHelper = new FilesystemHelper(context);
        this.productId = productId;
        this.metricId = metricId;
        this.mnbData = mnbData;
        this.key = key;
        Crashlytics.log("resolving book");
        // The resolver reads the file stored for this product and metric, and the book model is
        // then prepared with the tocxslt raw resource, so the resolver must exist first.
        bookResolver = BookResolver.newInstance(filesystemHelper.openMetricFile(productId, metricId));
        Crashlytics.log("preparing book content");
        book = bookResolver.prepareBook(context.getResources().openRawResource(R.raw.tocxslt));
        Crashlytics.log("searching for list of content");
        searchForListOfContentFile();
        Crashlytics.log("creating encrryption");
        encrypted = bookResolver.loadEncryption();
        if (key == null) {
            // without a key the encrypted entries are dropped from the spine and encryption is cleared
            Crashlytics.log("Removing content which is selected as entrypted");
            // removeEncryptedEntries reads encrypted, so it must run before the field is cleared
            // on the next line.
            removeEncryptedEntries();
            encrypted = null;
            Crashlytics.log("removing encryption, book is not encrypted");
        }
    }

    /**
     * Removes from the spine, in place through the iterator, every item whose entry is listed as
     * encrypted, so the reading order keeps only readable pages. Manifest items stay, and a
     * request for one of them ends in ResourceNotPermitted from readBookItem.
     */
    private void removeEncryptedEntries() {
        Iterator<SpineItem> iterator = book.getSpine().getItems().iterator();
        while (iterator.hasNext()) {
            SpineItem item = iterator.next();
            String href = item.getRelatedItem().getHref();
            // Paths are matched as the resolver's entry path of the href, the same form
            // readBookItem checks.
            if (encrypted.containsEntry(bookResolver.entryPath(href))) {
                iterator.remove();
            }
        }
    }

    /**
     * Setting the field to null makes a second call a no-op; loadRequest called afterwards waits
     * up to 10000 ms and then throws IOException.
     */
    public void close() {
        if (bookResolver != null) {
            bookResolver.close();
            bookResolver = null;
        }
    }

    /**
     * wakes up requests in loadRequest that wait for the book resources
     */
    public void notifyWaitingForResources() {
        synchronized (bookReadingLock) {
            bookReadingLock.notifyAll();
        }
    }

    /**
     * Takes the first manifest item whose properties end with "nav"; when none matches,
     * listOfContentItem stays null.
     */
    private void searchForListOfContentFile() {
        List<ManifestItem> mis = book.getManifest().getItems();
        for (ManifestItem mi : mis) {
            if (mi.getProperties() != null) {
                if (mi.getProperties().endsWith("nav")) {
                    listOfContentItem = mi;
                    break;
                }
            }
        }
    }

    public Book getBook() {
        return book;
    }

    public ManifestItem getListOfContentItem() {
        return listOfContentItem;
    }

    /**
     * Can block the calling thread for up to 10000 ms while the book or resolver is null.
     */
    public WebResourceResponse loadRequest(String url) throws IOException {
        // resources are not ready yet - wait for them
        if (book == null || bookResolver == null) {
            synchronized (bookReadingLock) {
                try {
                    // recheck to avoid long waiting on finished book
                    if (book == null || bookResolver == null) {
                        bookReadingLock.wait(10000);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // still null - book loading interrupted
            if (book == null || bookResolver == null){
                throw new IOException();
            }
        }
        Uri uri = Uri.parse(url);
        String pathBeforeReading = uri.getPath();
        String path = pathBeforeReading.substring(1);
        ManifestItem item = null;
        List<ManifestItem> items = book.getManifest().getItems();
        for (ManifestItem mi : items) {
            if (mi.getHref().equals(path)) {
                item = mi;
                break;
            }
        }
        if (item == null) {
            throw new FileNotFoundException("not item found for path " + path);
        }
        // Any failure in readBookItem, including ResourceNotPermitted for an encrypted entry
        // without a key, reaches the WebView as FileNotFoundException.
        try {
            return readBookItem(item, bookResolver.getBasePath() + pathBeforeReading);
        } catch (Exception e) {
            e.printStackTrace();
            throw new FileNotFoundException();
        }
    }

    /**
     * Synchronized on this reader, so reads from several threads open entries one at a time. The
     * returned stream is decrypted lazily as it is read, and closing it is left to whoever
     * consumes the response.
     */
    public synchronized WebResourceResponse readBookItem(ManifestItem item, String path) throws ResourceNotPermitted, IOException, NoSuchPaddingException, NoSuchAlgorithmException, InvalidAlgorithmParameterException, InvalidKeyException {

        // The href is reduced to its path, dropping any query and fragment, and mapped to the
        // entry name that both the encryption list and openFile use.
        String entryPath = bookResolver.entryPath(Uri.parse(item.getHref()).getPath());
        boolean encrypt = false;
        if (encrypted != null) {
            encrypt = encrypted.containsEntry(entryPath);
        }
        // entry is encrypted and key is not provided
        if (encrypt && key == null) {
            throw new ResourceNotPermitted(entryPath);
        }

        InputStream inputStream = bookResolver.openFile(entryPath);
        String mediaType = item.getMediaType();
        if (encrypt) {
            // AES in CBC mode with PKCS5 padding, using the reader's key and the fixed IV from
            // Cdrm.
            SecretKeySpec sks = new SecretKeySpec(key, "AES");
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, sks, Cdrm.ivSpec);
            inputStream = new CipherInputStream(inputStream, c);
        }
        return new WebResourceResponse(mediaType, "UTF-8", inputStream);
    }

    public DocumentEncryption getEncrypted() {
        return encrypted;
    }

    /**
     * Returns the first manifest item whose property is exactly "audio-nav" and whose media type
     * is application/xml, or null when the book has none.
     */
    public ManifestItem findPlaylistItem() {
        List<ManifestItem> mis = book.getManifest().getItems();
        for (ManifestItem mi : mis) {
            if (mi.getProperty() != null) {
                if(mi.getProperty().equals("audio-nav") && mi.getMediaType().equals("application/xml")){
                    return mi;
                }
            }
        }
        return null;
    }

}
