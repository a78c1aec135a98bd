/*
 * Reads and writes the app-private preferences file CspaPrefs through typed field objects. Each
 * reader method binds one key to a default. edit() hands out an editor whose methods bind the same
 * key strings, so a value set through the editor is what the reader of the same name returns. The
 * key strings in both halves must match exactly; a misspelt one reads back only its default.
 */
package pl.zalnorel.callan.callandigitalbooks.db;

import android.content.Context;
import android.content.SharedPreferences;

public final class CspaPrefs_
    extends org.androidannotations.api.sharedpreferences.SharedPreferencesHelper
{


    public CspaPrefs_(android.content.Context context) {
        // Private mode keeps the file to this app. Every instance opens the same file by name, so
        // they all see one set of values.
        super(context.getSharedPreferences("CspaPrefs", Context.MODE_PRIVATE));
    }

    public pl.zalnorel.callan.callandigitalbooks.db.CspaPrefs_.CspaPrefsEditor_ edit() {
        return new pl.zalnorel.callan.callandigitalbooks.db.CspaPrefs_.CspaPrefsEditor_(getSharedPreferences());
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField cspaToken() {
        // An unset token reads as the empty string, the same as one stored empty.
        return stringField("cspaToken", "");
    }

    public org.androidannotations.api.sharedpreferences.StringPrefField cspaRefreshToken() {
        return stringField("cspaRefreshToken", "");
    }

    public org.androidannotations.api.sharedpreferences.LongPrefField cspaValidDate() {
        // Longs that were never written read 0, and the flag reads false.
        return longField("cspaValidDate", 0L);
    }

    public org.androidannotations.api.sharedpreferences.BooleanPrefField hasFailedSessionSync() {
        return booleanField("hasFailedSessionSync", false);
    }

    public org.androidannotations.api.sharedpreferences.LongPrefField lastFinishedCspaSync() {
        return longField("lastFinishedCspaSync", 0L);
    }

    public static final class CspaPrefsEditor_
        extends org.androidannotations.api.sharedpreferences.EditorHelper<pl.zalnorel.callan.callandigitalbooks.db.CspaPrefs_ .CspaPrefsEditor_>
    {


        /**
         * Package-private, so outside code gets an editor only through edit(), bound to the same
         * preferences.
         */
        CspaPrefsEditor_(SharedPreferences sharedPreferences) {
            super(sharedPreferences);
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<pl.zalnorel.callan.callandigitalbooks.db.CspaPrefs_ .CspaPrefsEditor_> cspaToken() {
            return stringField("cspaToken");
        }

        public org.androidannotations.api.sharedpreferences.StringPrefEditorField<pl.zalnorel.callan.callandigitalbooks.db.CspaPrefs_ .CspaPrefsEditor_> cspaRefreshToken() {
            return stringField("cspaRefreshToken");
        }

        public org.androidannotations.api.sharedpreferences.LongPrefEditorField<pl.zalnorel.callan.callandigitalbooks.db.CspaPrefs_ .CspaPrefsEditor_> cspaValidDate() {
            return longField("cspaValidDate");
        }

        public org.androidannotations.api.sharedpreferences.BooleanPrefEditorField<pl.zalnorel.callan.callandigitalbooks.db.CspaPrefs_ .CspaPrefsEditor_> hasFailedSessionSync() {
            return booleanField("hasFailedSessionSync");
        }
        
        public org.androidannotations.api.sharedpreferences.LongPrefEditorField<pl.zalnorel.callan.callandigitalbooks.db.CspaPrefs_ .CspaPrefsEditor_> lastFinishedCspaSync() {
            return longField("lastFinishedCspaSync");
        }
    }
}
