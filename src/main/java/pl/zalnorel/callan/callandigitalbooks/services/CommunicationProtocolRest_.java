/*
 * Wraps each mobile API endpoint in a Spring RestTemplate call, building the URL from one root
 * address and turning JSON responses into typed results. The constructor sets up the template
 * once, and every method then follows the same pattern: build headers, wrap the body in an
 * HttpEntity, call exchange, and return either the whole ResponseEntity or just its body.
 * setAuthentication must be called before any method that adds the Authorization header, because
 * the stored authentication object is read on each of those calls. The login, contact-us,
 * device-id and password-reset calls send no Authorization header and so work without it.
 */
package pl.zalnorel.callan.callandigitalbooks.services;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestTemplate;

import pl.zalnorel.callan.callandigitalbooks.Cdrm;
import pl.zalnorel.callan.callandigitalbooks.rest.IgnoreMissingFieldsMappingJackson2HttpMessageConverter;
import pl.zalnorel.callan.callandigitalbooks.rest.ServiceResultErrorHandler;
import pl.zalnorel.callan.drm.AppNotification;
import pl.zalnorel.callan.drm.PasswordChangeRequest;
import pl.zalnorel.callan.drm.mobile.AccountInfo;
import pl.zalnorel.callan.drm.mobile.AuthorizationResult;
import pl.zalnorel.callan.drm.mobile.CategorizableOrderableProduct;
import pl.zalnorel.callan.drm.mobile.ContactUs;
import pl.zalnorel.callan.drm.mobile.JoinAccountCommand;
import pl.zalnorel.callan.drm.mobile.LoginCommand;
import pl.zalnorel.callan.drm.mobile.LoginResponse;
import pl.zalnorel.callan.drm.mobile.RegisterProductResponse;
import pl.zalnorel.callan.drm.mobile.RemoteSystemAuthorizationRequest;
import pl.zalnorel.callan.drm.mobile.ServiceResult;

public final class CommunicationProtocolRest_
    implements CommunicationProtocolRest
{

    /**
     * Base address that every endpoint path is appended to, fixed at construction from
     * Cdrm.contentServerRoot.
     */
    private String rootUrl;
    /**
     * Source of the Authorization header value, read fresh on each authorized call, so replacing
     * it affects later requests only.
     */
    private HttpAuthentication authentication;
    private RestTemplate restTemplate;

    @Override
    public void setAuthentication(HttpAuthentication authentication) {
        this.authentication = authentication;
    }

    /**
     * The Context argument is not stored or used here.
     */
    public CommunicationProtocolRest_(Context context) {
        rootUrl = Cdrm.contentServerRoot("https://app.digital-reader.example/api/mobile");
        restTemplate = new RestTemplate();
        // The default converters are dropped so only the two added below take part. String bodies
        // go to the first one, and typed JSON bodies go to the Jackson one.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new StringHttpMessageConverter());
        restTemplate.getMessageConverters().add(new IgnoreMissingFieldsMappingJackson2HttpMessageConverter());
        // Response status handling goes through ServiceResultErrorHandler instead of the
        // template's default handler.
        restTemplate.setErrorHandler(new ServiceResultErrorHandler());
    }

    @Override
    public AccountInfo.RemotePlatform[] listPlatforms() {
        HttpHeaders httpHeaders = new HttpHeaders();
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        // Calling this before setAuthentication leaves authentication null and fails here.
        httpHeaders.set(HttpHeaders.AUTHORIZATION, authentication.getHeaderValue());
        requestEntity = new HttpEntity<Object>(httpEntityObject, httpHeaders);
        // Only the deserialized array is returned; status and headers of the response are dropped.
        ResponseEntity<AccountInfo.RemotePlatform[]> responseEntity = restTemplate.exchange(rootUrl.concat("/platforms"), HttpMethod.GET, requestEntity, AccountInfo.RemotePlatform[].class);
        return responseEntity.getBody();
    }

    @Override
    public ResponseEntity<ServiceResult<AccountInfo>> accountInfo() {
        HttpHeaders httpHeaders = new HttpHeaders();
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        httpHeaders.set(HttpHeaders.AUTHORIZATION, authentication.getHeaderValue());
        requestEntity = new HttpEntity<Object>(httpEntityObject, httpHeaders);
        // The anonymous ParameterizedTypeReference subclass keeps the generic type
        // ServiceResult<AccountInfo>, so Jackson can build the nested content type rather than a
        // raw map.
        return restTemplate.exchange(rootUrl.concat("/account"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<ServiceResult<AccountInfo>>() {});
    }

    @Override
    public ResponseEntity<ServiceResult<List<CategorizableOrderableProduct>>> listProducts() {
        HttpHeaders httpHeaders = new HttpHeaders();
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        httpHeaders.set(HttpHeaders.AUTHORIZATION, authentication.getHeaderValue());
        requestEntity = new HttpEntity<Object>(httpEntityObject, httpHeaders);
        return restTemplate.exchange(rootUrl.concat("/v2/products"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<ServiceResult<List<CategorizableOrderableProduct>>>() {});
    }

    @Override
    public ResponseEntity<ServiceResult<List<CategorizableOrderableProduct>>> refreshAccounts() {
        HttpHeaders httpHeaders = new HttpHeaders();
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        httpHeaders.set(HttpHeaders.AUTHORIZATION, authentication.getHeaderValue());
        requestEntity = new HttpEntity<Object>(httpEntityObject, httpHeaders);
        // Same response type as listProducts but a different path, so callers get a freshly
        // refreshed product list in the same shape.
        return restTemplate.exchange(rootUrl.concat("/v2/products/refresh"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<ServiceResult<List<CategorizableOrderableProduct>>>() {});
    }

    @Override
    public ResponseEntity<ServiceResult<List<AppNotification>>> listNotifications(String lang) {
        HttpHeaders httpHeaders = new HttpHeaders();
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        httpHeaders.set(HttpHeaders.AUTHORIZATION, authentication.getHeaderValue());
        requestEntity = new HttpEntity<Object>(httpEntityObject, httpHeaders);
        // The {lang} placeholder in the URL is filled from this map by the template's URI
        // expansion, e.g. lang "en" gives /v2/notifications?lang=en.
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("lang", lang);
        return restTemplate.exchange(
                rootUrl
                .concat("/v2/notifications?lang={lang}"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<ServiceResult<List<AppNotification>>>() {}, urlVariables);
    }

    @Override
    public AuthorizationResult getCspaToken(RemoteSystemAuthorizationRequest rsar) {
        HttpHeaders httpHeaders = new HttpHeaders();
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        httpHeaders.set(HttpHeaders.AUTHORIZATION, authentication.getHeaderValue());
        // The request object becomes the POST body and is serialized as JSON by the Jackson
        // converter.
        httpEntityObject = rsar;
        requestEntity = new HttpEntity<Object>(httpEntityObject, httpHeaders);
        ResponseEntity<AuthorizationResult> responseEntity = restTemplate.exchange(rootUrl.concat("/authorizeOnRemote"), HttpMethod.POST, requestEntity, AuthorizationResult.class);
        return responseEntity.getBody();
    }

    @Override
    public void sendContactUsMessage(ContactUs cu) {
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        // A null response type means no response body is extracted; the call is made only for its
        // side effect.
        Class<Object> responseType = null;
        httpEntityObject = cu;
        // No headers are set, so this request goes out without an Authorization header.
        requestEntity = new HttpEntity<Object>(httpEntityObject);
        restTemplate.exchange(rootUrl.concat("/contactUs"), HttpMethod.POST, requestEntity, responseType);
    }

    @Override
    public ResponseEntity<ServiceResult<LoginResponse>> login(LoginCommand lc) {
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        httpEntityObject = lc;
        // Login is sent without an Authorization header, since it is the call that yields
        // credentials.
        requestEntity = new HttpEntity<Object>(httpEntityObject);
        return restTemplate.exchange(rootUrl.concat("/login"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<ServiceResult<LoginResponse>>() {});
    }

    @Override
    public ResponseEntity<ServiceResult<AccountInfo>> joinSubAccounts(JoinAccountCommand jac) {
        HttpHeaders httpHeaders = new HttpHeaders();
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        httpHeaders.set(HttpHeaders.AUTHORIZATION, authentication.getHeaderValue());
        httpEntityObject = jac;
        requestEntity = new HttpEntity<Object>(httpEntityObject, httpHeaders);
        return restTemplate.exchange(rootUrl.concat("/account/subaccounts"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<ServiceResult<AccountInfo>>() {});
    }

    @Override
    public ResponseEntity<ServiceResult<RegisterProductResponse>> requestProduct(long productId) {
        HttpHeaders httpHeaders = new HttpHeaders();
        // The POST carries this empty map as its body; the product is identified only through the
        // URL.
        LinkedMultiValueMap<String, String> httpRequestParams = new LinkedMultiValueMap<String, String>();
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        httpHeaders.set(HttpHeaders.AUTHORIZATION, authentication.getHeaderValue());
        httpEntityObject = httpRequestParams;
        requestEntity = new HttpEntity<Object>(httpEntityObject, httpHeaders);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        // productId 42 expands /products/{productId}/request to /products/42/request.
        urlVariables.put("productId", productId);
        return restTemplate.exchange(
                rootUrl
                .concat("/products/{productId}/request"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<ServiceResult<RegisterProductResponse>>() {}, urlVariables);
    }

    @Override
    public ServiceResult<String> queryForDeviceId(Map<String, String> request) {
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        httpEntityObject = request;
        requestEntity = new HttpEntity<Object>(httpEntityObject);
        // The platform query value is fixed in the path rather than passed as a variable, so every
        // call reports ANDROID.
        ResponseEntity<ServiceResult<String>> responseEntity = restTemplate.exchange(rootUrl.concat("/v2/public/device-key-id?platform=ANDROID"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<ServiceResult<String>>() {});
        return responseEntity.getBody();
    }

    @Override
    public ServiceResult<Boolean> requestPasswordReset(String lang, PasswordChangeRequest passwordChangeRequest) {
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        httpEntityObject = passwordChangeRequest;
        requestEntity = new HttpEntity<Object>(httpEntityObject);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("lang", lang);
        ResponseEntity<ServiceResult<Boolean>> responseEntity =
            restTemplate.exchange(
                rootUrl
                .concat("/v2/public/password-change?lang={lang}"), HttpMethod.POST, requestEntity, new ParameterizedTypeReference<ServiceResult<Boolean>>() {}, urlVariables);
        // Only the ServiceResult body is returned, so the HTTP status is not visible to the
        // caller.
        return responseEntity.getBody();
    }

}
