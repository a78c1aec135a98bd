package pl.zalnorel.callan.callandigitalbooks;

import javax.crypto.spec.IvParameterSpec;

/**
 * Constants shared by the content (DRM) and exercise (CSPA) clients.
 */
public class Cdrm {

    /**
     * Minimum time between two notification downloads from the content server: 15 minutes.
     */
    public static final long NOTIFICATIONS_INTERVAL_MS = 15L * 60L * 1000L;

    /**
     * Root of the exercise (CSPA) server API; CspaRest paths are appended to it.
     */
    public static final String CSPA_ROOT_URL = "https://app.digital-reader.example/api/cspa";

    /**
     * Fixed IV of the AES/CBC/PKCS5Padding book encryption. The content server must encrypt with
     * the same 16 bytes.
     */
    public static final IvParameterSpec ivSpec = new IvParameterSpec(new byte[] {
            0x3a, 0x71, 0x0e, 0x5c, 0x29, 0x7b, 0x44, 0x13,
            0x6d, 0x02, 0x58, 0x3f, 0x21, 0x66, 0x0b, 0x75 });

    /**
     * The content server's root (setting "cdrm.contentServerRoot", a system property), in place of
     * the root that the calling code names, which is the default.
     */
    public static String contentServerRoot(String defaultRoot) {
        // The property is read on every call, so a value set at run time applies to later calls.
        // When it is unset, defaultRoot is returned as given.
        return System.getProperty("cdrm.contentServerRoot", defaultRoot);
    }

    /**
     * The exercise server's root (setting "cdrm.exerciseServerRoot", a system property); CSPA_ROOT_URL by default.
     */
    public static String exerciseServerRoot() {
        // With the property unset this returns CSPA_ROOT_URL unchanged. CspaRest paths are
        // appended to whichever root is returned.
        return System.getProperty("cdrm.exerciseServerRoot", CSPA_ROOT_URL);
    }

}
