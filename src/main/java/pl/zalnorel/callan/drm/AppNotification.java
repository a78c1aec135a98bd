package pl.zalnorel.callan.drm;

import java.util.Date;
import java.util.Map;

/**
 * A notification for the app. The id is a numeric string; title and message are keyed by language
 * code. An instant notification is shown only while the server still lists it.
 */
public class AppNotification {
    /**
     * The id is numeric but kept as a string, so ids sort as text unless they are parsed first.
     */
    private String id;
    private boolean instant;
    /**
     * A language with no entry gives null from get, so a reader needs a fallback language.
     */
    private Map<String, String> localisedTitle;
    private Map<String, String> localisedMessage;
    private Date date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isInstant() {
        return instant;
    }

    public void setInstant(boolean instant) {
        this.instant = instant;
    }

    public Map<String, String> getLocalisedTitle() {
        return localisedTitle;
    }

    public void setLocalisedTitle(Map<String, String> localisedTitle) {
        this.localisedTitle = localisedTitle;
    }

    public Map<String, String> getLocalisedMessage() {
        return localisedMessage;
    }

    public void setLocalisedMessage(Map<String, String> localisedMessage) {
        this.localisedMessage = localisedMessage;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
