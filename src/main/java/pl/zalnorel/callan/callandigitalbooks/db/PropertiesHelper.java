/*
 * Keeps account data, reader settings and a device identifier in two private SharedPreferences
 * files. The soft id is mirrored into one preference and three files. loadSoftIds gathers every
 * readable copy, verifySoftIdIntegrity checks that they agree and rewrites all copies, and getDid
 * returns one of them. When no copy exists, a UUID built by getHDid seeds every location, provided
 * it matches any previously saved did. Login state is simply whether a dsk value is stored.
 */
package pl.zalnorel.callan.callandigitalbooks.db;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class PropertiesHelper {

    private final SharedPreferences properties;
    /**
     * Kept apart from the account preferences, so deleteAccountData does not remove the soft id.
     */
    private final SharedPreferences deviceSoftIdPrefs;
    private final Context context;

    public PropertiesHelper(Context context) {
        properties = context.getSharedPreferences("pl.zalnorel.callan.cdrm.privatePreferences", Context.MODE_PRIVATE);
        deviceSoftIdPrefs = context.getSharedPreferences("pl.zalnorel.callan.cdrm.deviceSoftId", Context.MODE_PRIVATE);
        this.context = context;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public String getDsk() {
        return properties.getString("dsk", null);
    }

    public void setDsk(String dsk) {
        // commit writes synchronously, so the value is persisted before this returns. The other
        // setters here behave the same way.
        properties.edit().putString("dsk", dsk).commit();
    }

    public String getSt() {
        return properties.getString("st", null);
    }

    public void setSt(String st) {
        properties.edit().putString("st", st).commit();
    }


    public String getDid() {
        List<String> softIds = loadSoftIds();

        // Returns null when neither the preference nor any file holds a copy.
        if (softIds.isEmpty()) {
            return null;
        } else {
            Set<String> softIdSet = new HashSet<String>(softIds);
            // If copies disagree, which one is returned depends on HashSet iteration order.
            String did = softIdSet.iterator().next();
            return did;
        }
    }

    public String getHDid() {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Prepending "" turns a null result into the string "null", so the hashCode calls below
        // never see null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The ANDROID_ID hash fills the high 64 bits. For the low 64 bits, the device id hash is
        // shifted left 32 and ORed with the SIM serial hash.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    public boolean hasGetDidPermissions() {
        // Below API 23, permissions are granted at install, so only newer versions need the
        // runtime check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasDsk() {
        return properties.contains("dsk");
    }

    public String getEmail() {
        return properties.getString("email", null);
    }

    public void setEmail(String email) {
        properties.edit().putString("email", email).commit();
    }

    public void setStatus(String status) {
        properties.edit().putString("status", status).commit();

    }

    public void setName(String name) {
        properties.edit().putString("name", name).commit();
    }

    public void deleteAccountData() {
        // Clears every key here, including text zoom, the tutorial flag and the saved did. The
        // soft id lives in separate storage and survives.
        properties.edit().clear().commit();

    }

    public int getTextZoom() {
        return properties.getInt("textZoom", 100);
    }

    public void changeZoom(int step) {
        int currentZoom = getTextZoom();
        // Example: 100 with step 1 gives 120. At 20 with step -1, 0 is clamped up to 20. At 200
        // with step 1, 220 is clamped down to 200.
        int newZoom = currentZoom + step * 20;
        if (newZoom < 20) {
            newZoom = 20;
        }

        if (newZoom > 200) {
            newZoom = 200;
        }

        properties.edit().putInt("textZoom", newZoom).commit();
    }

    public void setTutorialClosed() {
        properties.edit().putBoolean("tutorialClosed", true).commit();
    }

    public boolean tutorialWasClosed() {
        return properties.getBoolean("tutorialClosed", false);
    }

    public void setTutorialOpened() {
        // Resets the key that setTutorialClosed sets, so tutorialWasClosed reads false again.
        properties.edit().putBoolean("tutorialClosed", false).commit();
    }

    public String getSavedDid() {
        return properties.getString("savedDid", null);
    }

    public void saveDid(String did) {
        properties.edit().putString("savedDid", did).commit();
    }

    public boolean amILoggedIn() {
        // Login state depends only on whether a dsk value is stored, not on its value.
        return hasDsk();
    }

    public boolean verifySoftIdIntegrity() {

        // Verifies that every known soft id source holds the same soft id.
        // If all stored soft ids agree, that id is written back to every source.
        // If no soft id is stored yet, the HDid is used, provided it matches the saved did (if any).
        List<String> softIds = loadSoftIds();

        if (softIds.size() > 0) {
            Set<String> softIdSet = new HashSet<String>(softIds);

            // Copies disagree, so false is returned and no location is rewritten.
            if (softIdSet.size() > 1) {
                return false;
            } else {
                String realSoftId = softIdSet.iterator().next();
                // The set has one value even when only some locations were readable, so this
                // rewrite restores any copy that was missing.
                populateSoftId(realSoftId);
                return true;
            }
        } else {
            if (hasGetDidPermissions()) {
                String did = getHDid();

                String savedDid = getSavedDid();
                // Example: with a saved did that differs from the derived one, false is returned
                // and nothing is written.
                if (savedDid == null || did.equals(savedDid)) {
                    populateSoftId(did);
                    return true;
                } else {
                    return false;
                }
            } else {
                // Without READ_PHONE_STATE on API 23 and above, no id can be derived, so
                // verification fails.
                return false;
            }
        }
    }

    public void populateSoftId(String softId) {
        // The preference is written first. Each file below is written independently: a failure is
        // only printed and the loop continues.
        deviceSoftIdPrefs.edit().putString("softId", softId).commit();

        List<File> targets = prepareFileSaveTargets();

        for (File targetFile : targets) {
            BufferedWriter writer = null;
            try {
                writer = new BufferedWriter(new FileWriter(targetFile));
                writer.write(softId);
                // The trailing newline is dropped again by readLine in loadSoftIds.
                writer.newLine();
                writer.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private List<String> loadSoftIds() {
        List<String> softIds = new ArrayList<>();

        // The preference copy, if present, is listed first, followed by one entry per readable
        // file.
        String softId = deviceSoftIdPrefs.getString("softId", null);
        if (softId != null) {
            softIds.add(softId);
        }

        List<File> targets = prepareFileSaveTargets();

        for (File targetFile : targets) {
            BufferedReader reader = null;
            try {
                reader = new BufferedReader(new FileReader(targetFile));
                // Only the first line counts. An empty file yields null, which is still added, so
                // the list can hold a null entry.
                softId = reader.readLine();

                softIds.add(softId);
            } catch (Exception e) {
                // missing or unreadable targets are skipped
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return softIds;
    }

    @NonNull
    private List<File> prepareFileSaveTargets() {
        List<File> targets = new ArrayList<>();

        // The same file name is used under three roots: the internal files dir, the app's external
        // files dir and the shared external storage root.
        File internalFilesDir = new File(context.getFilesDir(), "cal-system-dev-reg-val.imp");
        targets.add(internalFilesDir);

        File externalFilesDir = new File(context.getExternalFilesDir(null), "cal-system-dev-reg-val.imp");
        targets.add(externalFilesDir);

        // This root lies outside the app-specific directories, so a copy here is not removed with
        // the app's data.
        File externalStorage = new File(Environment.getExternalStorageDirectory(), "cal-system-dev-reg-val.imp");
        targets.add(externalStorage);

        return targets;
    }
}
