/*
 * Gives the app a service bean that fills in request details and turns HTTP status codes into
 * exceptions on top of the generated REST client. After injection, initialize passes the
 * authorization bean to the REST client and creates the properties helper. Calls that return a
 * ResponseEntity go through getBodyWithErrorHandling. The device-id and password-reset calls
 * return content straight from the body. Product content is read through a plain URLConnection
 * rather than the REST client, with the same Authorization header added by hand.
 */
package pl.zalnorel.callan.callandigitalbooks.services;

import android.content.Context;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.rest.spring.annotations.RestService;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.HttpServerErrorException;

import pl.zalnorel.callan.callandigitalbooks.Cdrm;
import pl.zalnorel.callan.callandigitalbooks.db.PropertiesHelper;
import pl.zalnorel.callan.callandigitalbooks.exceptions.BadCredentialsException;
import pl.zalnorel.callan.callandigitalbooks.exceptions.CommunicationException;
import pl.zalnorel.callan.callandigitalbooks.exceptions.ResourceNotPermitted;
import pl.zalnorel.callan.drm.AppNotification;
import pl.zalnorel.callan.drm.PasswordChangeRequest;
import pl.zalnorel.callan.drm.mobile.AccountInfo;
import pl.zalnorel.callan.drm.mobile.AuthorizationResult;
import pl.zalnorel.callan.drm.mobile.CategorizableOrderableProduct;
import pl.zalnorel.callan.drm.mobile.ContactUs;
import pl.zalnorel.callan.drm.mobile.Device;
import pl.zalnorel.callan.drm.mobile.JoinAccountCommand;
import pl.zalnorel.callan.drm.mobile.LoginCommand;
import pl.zalnorel.callan.drm.mobile.LoginResponse;
import pl.zalnorel.callan.drm.mobile.RegisterProductResponse;
import pl.zalnorel.callan.drm.mobile.RemoteSystemAuthorizationRequest;
import pl.zalnorel.callan.drm.mobile.ServiceResult;

@EBean
public class CommunicationProtocols {

    private static final String CASA_PLATFORM_NAME = "CALLAN_CASA";
	@RestService
	CommunicationProtocolRest restService;
	@Bean
	CdrmAuthorization auth;
    @RootContext
    Context context;
    private PropertiesHelper props;

    /**
     * Runs once the injected fields are set. Until then restService has no authentication, and
     * props is null, which login depends on.
     */
    @AfterInject
	public void initialize() {
		restService.setAuthentication(auth);
        props = new PropertiesHelper(context);
	}

    /**
     * Asks the server to authorize against the platform named by CASA_PLATFORM_NAME and returns
     * the server's result unchecked.
     */
    public AuthorizationResult getCspaToken() {
        RemoteSystemAuthorizationRequest rsar = new RemoteSystemAuthorizationRequest();
        rsar.setSystemName(CASA_PLATFORM_NAME);
        return restService.getCspaToken(rsar);
    }

    public void sendContactUsMessage(String email, String content) {
        ContactUs cu = new ContactUs();
        cu.setContent(content);
        cu.setEmail(email);
        restService.sendContactUsMessage(cu);
    }

    <T> ServiceResult<T> getBodyWithErrorHandling(ResponseEntity<ServiceResult<T>> entity) throws CommunicationException {

        // The checks run in order, so 401 and 402 map to their own exception types, and every
        // other status except 200, even another 2xx such as 201, becomes a CommunicationException.
        // Each branch reads the error message from the body, so a non-200 response must carry a
        // ServiceResult body.
        if(entity.getStatusCode() == HttpStatus.UNAUTHORIZED) {
            throw new BadCredentialsException(entity.getBody().getErrorMessage());
        }

        if(entity.getStatusCode() == HttpStatus.PAYMENT_REQUIRED) {
            throw new ResourceNotPermitted(entity.getBody().getErrorMessage());
        }

        if(entity.getStatusCode() != HttpStatus.OK)
            throw new CommunicationException(entity.getBody().getErrorMessage());

        return entity.getBody();
    }

    /**
     * Fills in the device details on the caller's LoginCommand before sending it, so the passed
     * object is changed by this call.
     */
    public ServiceResult<LoginResponse> login(LoginCommand loginCommand) throws CommunicationException {
        Device device = new Device();
        device.setDeviceId(props.getDid());
        device.setDeviceModel(PropertiesHelper.getDeviceName());
        device.setPlatform("ANDROID");
        loginCommand.setDevice(device);
        return getBodyWithErrorHandling(restService.login(loginCommand));
    }

    public ServiceResult<AccountInfo> accountInfo() throws CommunicationException {
        return getBodyWithErrorHandling(restService.accountInfo());
    }


    public ServiceResult<AccountInfo> joinSubaccount(JoinAccountCommand joinAccountCommand) throws CommunicationException{
        return getBodyWithErrorHandling(restService.joinSubAccounts(joinAccountCommand));
    }

    public ServiceResult<List<CategorizableOrderableProduct>> listProducts() throws CommunicationException {
        return getBodyWithErrorHandling(restService.listProducts());
    }

    public ServiceResult<RegisterProductResponse> requestProduct(long id) throws CommunicationException {
        return getBodyWithErrorHandling(restService.requestProduct(id));
    }

    public ServiceResult<List<CategorizableOrderableProduct>> refreshAccounts() throws CommunicationException {
        return getBodyWithErrorHandling(restService.refreshAccounts());
    }

    public ServiceResult<List<AppNotification>> syncNotifications() throws CommunicationException {
        // Sends the two-letter language of the current configuration locale, e.g. "pl" for Polish,
        // so notifications come back in the device's language.
        return getBodyWithErrorHandling(restService.listNotifications(context.getResources().getConfiguration().locale.getLanguage()));
    }

    public URLConnection readProductContent(long productId) throws IOException {
        URL url = null;
        URLConnection connection = null;
        // The address is built by string concatenation, so productId 7 gives the root followed by
        // /products/7.
        url = new URL(Cdrm.contentServerRoot("https://app.digital-reader.example/api/mobile") + "/products/"+productId);
        connection = prepareConnection(url);
        connection.setRequestProperty("Authorization", auth.getHeaderValue());
        // The connection is returned already connected; the caller reads the stream and owns
        // closing it.
        connection.connect();
        return connection;
    }

    private URLConnection prepareConnection(URL url) throws IOException {
        return url.openConnection();
    }

    /**
     * Parses the server's error body as a ServiceResult with a new ObjectMapper and returns its
     * error message, or null if the body is not valid JSON for that type.
     */
    public static String translateErrorToMessage(HttpServerErrorException e) {
        String body = e.getResponseBodyAsString();
        ObjectMapper mapper = new ObjectMapper();
        try {
            ServiceResult res = mapper.readValue(body, ServiceResult.class);
            return res.getErrorMessage();
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }
    }

    public String queryForDeviceId(Map<String,String> request) {
        // Skips getBodyWithErrorHandling, so a missing body causes a NullPointerException here
        // instead of a CommunicationException.
        return restService.queryForDeviceId(request).getContent();
    }

    public Boolean requestPasswordReset(String lang, PasswordChangeRequest passwordChangeRequest) {
        return restService.requestPasswordReset(lang, passwordChangeRequest).getContent();
    }
}
