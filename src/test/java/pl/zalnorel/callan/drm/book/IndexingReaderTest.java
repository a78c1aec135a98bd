/*
 * Tests IndexingReader.readStream, which takes an XHTML stream, search words and two float weights
 * and returns scored locations named by element id. An element is expected only when it holds all
 * the search words.
 */
package pl.zalnorel.callan.drm.book;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class IndexingReaderTest {

    static InputStream xhtml(String body) {
        return new ByteArrayInputStream(("<html xmlns='http://www.w3.org/1999/xhtml'><body>" + body
                + "</body></html>").getBytes(UTF_8));
    }

    @Test
    public void scoresElementsHoldingEverySearchWord() throws Exception {
        InputStream in = xhtml("<p id='p1'>The door is closed.</p>"
                + "<div id='d2'><span>Closed, the DOOR!</span></div>"
                + "<p id='p3'>The door is open.</p><h1 id='h4'>closed door</h1>");
        Map<String, Float> scores = new HashMap<>();
        for (IndexerHandler.IndexResult r : new IndexingReader().readStream(in, "closed door", 2f, 1.5f)) {
            scores.put(r.location, r.propability);
        }
        // p1 and d2 each hold both words, whatever the case or punctuation, and are expected to
        // score 4.5 with weights 2 and 1.5. p3 lacks "closed", and the h1 is not expected at all.
        assertEquals(Map.of("p1", 4.5f, "d2", 4.5f), scores);
    }

    @Test
    public void searchWithoutIndexableWordsFindsNothing() throws Exception {
        // With "a ?" as the search, no words can be searched for, so even text that contains "a"
        // is expected to give an empty result.
        assertTrue(new IndexingReader().readStream(xhtml("<p id='p1'>a b</p>"), "a ?", 1f, 1f).isEmpty());
    }
}
