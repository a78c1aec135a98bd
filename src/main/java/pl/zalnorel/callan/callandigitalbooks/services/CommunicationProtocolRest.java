/*
 * Declares the mobile API that the annotation framework turns into a Spring REST client, with a
 * fixed root URL, a plain-string converter, a JSON converter and a custom handler for error
 * responses. Methods marked RequiresAuthentication send whatever was given to setAuthentication,
 * so it must be set before they are called; login, device-key-id, contactUs and password-change go
 * out without it. Most calls return a ResponseEntity wrapping a ServiceResult, which gives callers
 * the HTTP status and headers as well as the body. The others return the body directly, or nothing
 * for contactUs. Path and query placeholders in braces are filled from the parameters marked Path.
 */
package pl.zalnorel.callan.callandigitalbooks.services;

import java.util.List;
import java.util.Map;

import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.RequiresAuthentication;
import org.androidannotations.rest.spring.annotations.Rest;
import org.springframework.http.HttpAuthentication;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;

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

@Rest(converters = { StringHttpMessageConverter.class, IgnoreMissingFieldsMappingJackson2HttpMessageConverter.class }, 
		responseErrorHandler = ServiceResultErrorHandler.class,
		rootUrl = "https://app.digital-reader.example/api/mobile")
public interface CommunicationProtocolRest {

	// The authentication set here is applied to every method marked RequiresAuthentication.
	void setAuthentication(HttpAuthentication authentication);

	@RequiresAuthentication
	@Post("/authorizeOnRemote")
	AuthorizationResult getCspaToken(@Body RemoteSystemAuthorizationRequest request);

	@RequiresAuthentication
	@Get("/account")
	ResponseEntity<ServiceResult<AccountInfo>> accountInfo();

	@RequiresAuthentication
	@Get("/platforms")
	AccountInfo.RemotePlatform[] listPlatforms();

	@RequiresAuthentication
	@Get("/v2/notifications?lang={lang}")
	ResponseEntity<ServiceResult<List<AppNotification>>> listNotifications(@Path String lang);

	@RequiresAuthentication
	@Get("/v2/products/refresh")
	ResponseEntity<ServiceResult<List<CategorizableOrderableProduct>>> refreshAccounts();

	@RequiresAuthentication
	@Get("/v2/products")
	ResponseEntity<ServiceResult<List<CategorizableOrderableProduct>>> listProducts();

	@RequiresAuthentication
	@Post("/account/subaccounts")
	ResponseEntity<ServiceResult<AccountInfo>> joinSubAccounts(@Body JoinAccountCommand joinAccountCommand);

	// The platform is fixed to ANDROID in the URL; the body is the map of device build fields.
	@Post("/v2/public/device-key-id?platform=ANDROID")
	ServiceResult<String> queryForDeviceId(@Body Map <String, String> requestParams);

	@Post("/login")
	ResponseEntity<ServiceResult <LoginResponse>> login(@Body LoginCommand loginCommand);

	// productId is placed into the URL path, and the request has no body.
	@Post("/products/{productId}/request")
	@RequiresAuthentication
	ResponseEntity<ServiceResult<RegisterProductResponse>> requestProduct(@Path long productId);

	@Post("/contactUs")
	void sendContactUsMessage(@Body ContactUs contactUs);

	// lang goes into the query string while the request object is sent as the JSON body.
	@Post("/v2/public/password-change?lang={lang}")
	ServiceResult<Boolean> requestPasswordReset(@Path String lang, @Body PasswordChangeRequest request);

}
