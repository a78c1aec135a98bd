/*
 * Fills the epubPlaylist and epubPlaylistItem tables in the background from the audio playlist
 * definition inside a book, once per book. doInBackground skips the work when rows for the
 * reader's metric id already exist or the manifest has no playlist item. Otherwise it reads the
 * item through BookReader.readBookItem, so an encrypted definition is decrypted, parses the XML
 * into Playlist objects and inserts them in one transaction. Read and parse errors are printed and
 * swallowed, leaving the tables unchanged. onPostExecute closes the DbHelper once the background
 * work ends.
 */
package pl.zalnorel.callan.callandigitalbooks.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.NoSuchPaddingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.exceptions.ResourceNotPermitted;
import pl.zalnorel.callan.callandigitalbooks.model.playlists.Playlist;
import pl.zalnorel.callan.callandigitalbooks.model.playlists.PlaylistItem;
import pl.zalnorel.callan.drm.book.ManifestItem;
import pl.zalnorel.callan.drm.exceptions.InvalidFormatException;

/**
 * Updates epub playlists content in database
 */
public class EpubPlaylistUpdater extends AsyncTask<Void, Void, Void> {
    /**
     * Created in the constructor and closed in onPostExecute, so one instance serves a single
     * execution.
     */
    private final DbHelper dbHelper;
    BookReader reader;

    public EpubPlaylistUpdater(Context applicationContext, BookReader reader) {
        this.reader = reader;
        dbHelper = new DbHelper(applicationContext);
    }

    @Override
    protected Void doInBackground(Void... params) {
        Cursor cursor = null;
        try {
            SQLiteDatabase wdb = dbHelper.getReadableDatabase();
            // Any existing playlist row for this metric id counts as done, so the definition is
            // parsed only until the first successful insert for each book.
            cursor = DbHelper.selectEpubPlaylists(wdb, reader.getMetricId());
            // already updated
            if (cursor.getCount() > 0) {
                return null;
            }
            ManifestItem manifestItem = reader.findPlaylistItem();
            // no playlist to update
            if (manifestItem == null) {
                return null;
            }
            try {
                // A parse failure throws InvalidFormatException from proceedXmlPlaylistDefinition,
                // caught below, so nothing is inserted.
                WebResourceResponse resourceResponse = reader.readBookItem(manifestItem, null);
                insertPlaylists(proceedXmlPlaylistDefinition(resourceResponse));
            } catch (ResourceNotPermitted resourceNotPermitted) {
                // Each failure is only logged and the task finishes normally; because no rows were
                // written, a later run finds none and tries again.
                resourceNotPermitted.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (NoSuchPaddingException e) {
                e.printStackTrace();
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidAlgorithmParameterException e) {
                e.printStackTrace();
            } catch (InvalidKeyException e) {
                e.printStackTrace();
            } catch (InvalidFormatException e) {
                e.printStackTrace();
            }
        } finally {
            // The cursor is closed on every path, including the early returns above.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Runs on the main thread after doInBackground and closes the helper whether or not anything
     * was inserted.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        dbHelper.close();
    }

    /**
     * Writes all playlists and their items inside one transaction. setTransactionSuccessful is
     * reached only if both loops finish, so an exception makes endTransaction roll back every row.
     */
    private void insertPlaylists(List<Playlist> playlists) {
        SQLiteDatabase wdb = dbHelper.getWritableDatabase();
        try {
            wdb.beginTransaction();
            // insert into epubPlaylists
            ContentValues values = new ContentValues();
            // Playlists are numbered in document order from 0, and each playlist's items restart
            // at 0: two playlists with three and two items get pl_orderNb 0 and 1, and pli_orderNb
            // 0, 1, 2 and then 0, 1.
            int plOrder = 0;
            for (Playlist playlist : playlists) {
                // One ContentValues object is reused, so it is cleared before each row to keep
                // playlist columns out of item rows and item columns out of playlist rows.
                values.clear();
                List<PlaylistItem> items = playlist.getItems();
                values.put("pl_epub_id", reader.getMetricId());
                values.put("pl_name", playlist.getName());
                values.put("pl_downloaded", playlist.isDownloaded());
                values.put("pl_orderNb", plOrder);
                values.put("pl_primary", playlist.getDefaultPlaylist());
                // The new row id links the items below through pli_epub_id; SQLiteDatabase.insert
                // returns -1 when the row is not written.
                long pId = wdb.insert("epubPlaylist", null, values);
                plOrder++;
                int plItemOrder = 0;
                for (PlaylistItem item : items) {
                    values.clear();
                    values.put("pli_desc", item.getDescription());
                    // Items always start as not downloaded, whatever the playlist's download flag.
                    values.put("pli_downloaded", false);
                    values.put("pli_href", item.getHref());
                    values.put("pli_orderNb", plItemOrder);
                    values.put("pli_epub_id", pId);
                    ++plItemOrder;
                    wdb.insert("epubPlaylistItem", null, values);
                }
            }
            wdb.setTransactionSuccessful();
        } finally {
            wdb.endTransaction();
        }
    }


    /**
     * Walks the XML with a pull parser: each playlist start tag opens a new Playlist, the item
     * tags that follow are appended to it, and its end tag clears current. Parser and read errors
     * fall through to the InvalidFormatException at the end, and the stream is closed in finally
     * on every path.
     */
    private List<Playlist> proceedXmlPlaylistDefinition(WebResourceResponse resourceResponse) throws InvalidFormatException {
        InputStream is = null;
        try {
            is = resourceResponse.getData();
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            xmlFactoryObject.setNamespaceAware(false);
            xmlFactoryObject.setValidating(false);
            XmlPullParser myparser = xmlFactoryObject.newPullParser();

            myparser.setInput(is, "UTF-8");
            int event = myparser.getEventType();
            List<Playlist> playlists = new ArrayList<>();
            Playlist current = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if (myparser.getName().equals("playlist")) {
                        current = new Playlist();
                        current.setItems(new ArrayList<PlaylistItem>());
                        // The playlist joins the result before its attributes are checked; a
                        // missing id or name throws InvalidFormatException, which is not caught
                        // here and abandons the whole list.
                        playlists.add(current);
                        String plName = myparser.getAttributeValue(null, "name");
                        Boolean defaultPlaylist = null, download = null;
                        try {
                            // Boolean.parseBoolean yields true only for "true" in any letter case,
                            // and false for anything else, including a missing attribute.
                            defaultPlaylist = Boolean.parseBoolean(myparser.getAttributeValue(null, "default"));
                        } catch (Exception e) {

                        }
                        try {
                            download = Boolean.parseBoolean(myparser.getAttributeValue(null, "download"));
                        } catch (Exception e) {
                        }
                        String playlistId = myparser.getAttributeValue(null, "id");
                        if (playlistId == null || plName == null) {
                            throw new InvalidFormatException("missing name");
                        }
                        current.setName(plName);
                        current.setId(playlistId);
                        current.setDefaultPlaylist(defaultPlaylist);
                        // Downloaded is set only when download is "true"; otherwise the Playlist
                        // keeps its own initial value.
                        if (download != null && download) {
                            current.setDownloaded(download);
                        }
                    }
                    // Example: a playlist with id "p1", name "Unit 1" and default "true" that
                    // holds one item with href "a.mp3" and description "Track 1" becomes one
                    // default playlist named "Unit 1" with a single item.
                    if (myparser.getName().equals("item")) {
                        String href = myparser.getAttributeValue(null, "href");
                        String name = myparser.getAttributeValue(null, "description");
                        PlaylistItem item = new PlaylistItem();
                        item.setDescription(name);
                        item.setHref(href);
                        current.getItems().add(item);
                    }
                }
                if (event == XmlPullParser.END_TAG && myparser.getName().equals("playlist")) {
                    current = null;
                }
                event = myparser.next();
            }
            return playlists;
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an XmlPullParserException or IOException, each of which is printed
        // first.
        throw new InvalidFormatException("Playlist definition can't be read");
    }
}
