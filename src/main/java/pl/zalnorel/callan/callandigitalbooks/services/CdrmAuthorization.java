package pl.zalnorel.callan.callandigitalbooks.services;

import android.content.Context;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.springframework.http.HttpAuthentication;

import pl.zalnorel.callan.callandigitalbooks.db.PropertiesHelper;

/**
 * Authorization of the content (DRM) server requests: the session stored by login plus the soft
 * device id. The header value is
 * <pre>
 *     Cdrm st=&lt;st&gt;, dsk=&lt;dsk&gt;, did=&lt;did&gt;
 * </pre>
 * where st is the serverToken and dsk the dig returned by login, and did is the device soft id
 * (the deviceId sent at login). Values are sent as stored; a missing one is sent empty. They are
 * read on every call, so a later login applies without rebuilding this bean.
 */
@EBean
public class CdrmAuthorization extends HttpAuthentication {

    /**
     * getHeaderValue needs this set. CdrmAuthorization_ sets it in its constructor and again in
     * rebind.
     */
    @RootContext
    Context context;

    @Override
    public String getHeaderValue() {
        PropertiesHelper props = new PropertiesHelper(context);
        // The parts always come in st, dsk, did order, each separated by a comma and a space.
        return "Cdrm st=" + orEmpty(props.getSt())
                + ", dsk=" + orEmpty(props.getDsk())
                + ", did=" + orEmpty(props.getDid());
    }

    /**
     * Concatenating a null would put the text "null" into the header, so null becomes an empty
     * string instead.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
