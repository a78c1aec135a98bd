/*
 * Typed accessor over the private SharedPreferences file "Prefs". Each read method returns a field
 * object that carries its key and default. Writes go through edit(), whose editor exposes the same
 * keys and returns itself so calls chain. A key string must match between the reader and editor
 * methods, or a write lands under a different key than the read.
 */
package pl.zalnorel.callan.callandigitalbooks.db;

import android.content.Context;
import android.content.SharedPreferences;

import org.androidannotations.api.sharedpreferences.BooleanPrefEditorField;
import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.IntPrefEditorField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class Prefs_ extends SharedPreferencesHelper {
  
  public Prefs_(Context context) {
    super(context.getSharedPreferences("Prefs", Context.MODE_PRIVATE));
  }
  
  public PrefsEditor_ edit() {
    return new PrefsEditor_(getSharedPreferences());
  }
  
  public IntPrefField loopType() {
    // Returns 0 while the key is unset.
    return intField("loopType", 0);
  }
  
  public BooleanPrefField bottomSheetOpened() {
    return booleanField("bottomSheetOpened", false);
  }
  
  public LongPrefField lastNotificationsSync() {
    // Returns 0 until a sync time has been stored.
    return longField("lastNotificationsSync", 0);
  }
  
  public static final class PrefsEditor_ extends EditorHelper<PrefsEditor_> {
    
    /**
     * Package-private, so editors are obtained only through edit().
     */
    PrefsEditor_(SharedPreferences sharedPreferences_) {
      super(sharedPreferences_);
    }
    
    public IntPrefEditorField<PrefsEditor_> loopType() {
      return intField("loopType");
    }
    
    public BooleanPrefEditorField<PrefsEditor_> bottomSheetOpened() {
      return booleanField("bottomSheetOpened");
    }
    
    public LongPrefEditorField<PrefsEditor_> lastNotificationsSync() {
      return longField("lastNotificationsSync");
    }
  }
}
