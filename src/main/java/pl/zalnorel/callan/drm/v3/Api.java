/*
 * Declares the v3 calls for device id, authorization, registration, product ownership and sharing,
 * notifications, contact and password change. Every method except requestDeviceId takes a
 * deviceAuth string; requestDeviceId takes an authToken and a map of device data instead.
 * requestDeviceId and authorize both return strings.
 */
package pl.zalnorel.callan.drm.v3;

import java.util.List;
import java.util.Map;

import pl.zalnorel.callan.drm.AppNotification;
import pl.zalnorel.callan.drm.PasswordChangeRequest;
import pl.zalnorel.callan.drm.mobile.ContactUs;
import pl.zalnorel.callan.drm.v3.model.auth.Authorization;
import pl.zalnorel.callan.drm.v3.model.auth.Registration;
import pl.zalnorel.callan.drm.v3.model.ownership.Ownership;
import pl.zalnorel.callan.drm.v3.model.ownership.ProductShare;

public interface Api {
    String requestDeviceId(String authToken, Map<String, String> deviceData);

    String authorize(Authorization authRequest, String deviceAuth);

    void register(Registration registration, String deviceAuth);

    List<Ownership> listProducts(String deviceAuth);

    Ownership getProductOwnership(long productId, String deviceAuth);

    ProductShare requestProductShare(long productId, String deviceAuth);

    /**
     * unread is a boxed Boolean, so callers may pass null as well as true or false.
     */
    List<AppNotification> listDeviceAccountNotifications(String deviceAuth, List<String> sources, Boolean unread);

    void contactUs(ContactUs contactUs, String deviceAuth);

    void requestPasswordChange(PasswordChangeRequest pwdChangeRequest, String deviceAuth);
}
