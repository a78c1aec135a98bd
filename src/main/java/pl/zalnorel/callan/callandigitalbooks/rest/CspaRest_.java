/*
 * Implements the CspaRest client by hand on top of Spring's RestTemplate. Every method builds new
 * headers with "Bearer " plus the current token and wraps them in an HttpEntity. For the POST, the
 * session list goes into that entity as well. Each call then runs exchange against rootUrl plus
 * its path, filling {langCode} or {chapterId} from a variable map. The single Jackson converter
 * set up in the constructor reads and writes each body. setBearerAuth should run before any load
 * or sync, because a null token is concatenated as the text "null".
 */
package pl.zalnorel.callan.callandigitalbooks.rest;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.core.ParameterizedTypeReference;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

import pl.zalnorel.callan.callandigitalbooks.Cdrm;
import pl.zalnorel.callan.casa.dbModel.cspa.ExerciseSet;
import pl.zalnorel.callan.casa.web.api.cspa.ApiExerciseSession;
import pl.zalnorel.callan.casa.web.api.cspa.ApiExercisesStructure;
import pl.zalnorel.callan.casa.web.api.cspa.ApiPersonScores;

public final class CspaRest_
    implements CspaRest
{

    private String rootUrl;
    /**
     * Set through setBearerAuth and read on each call, so a new token applies to later requests
     * without rebuilding this object.
     */
    private String bearerToken;
    private RestTemplate restTemplate;

    public CspaRest_(Context context) {
        // The root is read once here, so every later request goes to the server chosen when this
        // object was built.
        rootUrl = Cdrm.exerciseServerRoot();
        restTemplate = new RestTemplate();
        // Only JSON is handled; unknown response fields are skipped.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new IgnoreMissingFieldsMappingJackson2HttpMessageConverter());
    }

    @Override
    public void setBearerAuth(String token) {
        this.bearerToken = token;
    }

    @Override
    public List<ExerciseSet> loadPersonAvailableExerciseSets() {
        // The headers are built anew on each call and the request body stays null for this GET.
        HttpHeaders httpHeaders = new HttpHeaders();
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        httpHeaders.set(HttpHeaders.AUTHORIZATION, "Bearer " + bearerToken);
        requestEntity = new HttpEntity<Object>(httpEntityObject, httpHeaders);
        // A ParameterizedTypeReference keeps the element type ExerciseSet despite erasure; with a
        // bare List.class the JSON items would come back as maps.
        ResponseEntity<List<ExerciseSet>> responseEntity = restTemplate.exchange(rootUrl.concat("/exerciseSets"), HttpMethod.GET, requestEntity, new ParameterizedTypeReference<List<ExerciseSet>>() {});
        return responseEntity.getBody();
    }

    /**
     * langCode is passed as an encoded URI variable.
     */
    @Override
    public ApiExercisesStructure loadChaptersStructure(String langCode) {
        HttpHeaders httpHeaders = new HttpHeaders();
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        httpHeaders.set(HttpHeaders.AUTHORIZATION, "Bearer " + bearerToken);
        requestEntity = new HttpEntity<Object>(httpEntityObject, httpHeaders);
        // The template expands {langCode} from this map, so a code such as "en" yields
        // /structure?lang=en, and a space or & in the code is escaped instead of ending the query.
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("langCode", langCode);
        ResponseEntity<ApiExercisesStructure> responseEntity = restTemplate.exchange(
                rootUrl
                .concat("/structure?lang={langCode}"), HttpMethod.GET, requestEntity, ApiExercisesStructure.class, urlVariables);
        return responseEntity.getBody();
    }

    @Override
    public ApiExercisesStructure loadChapterFullStructure(Long chapterId) {
        HttpHeaders httpHeaders = new HttpHeaders();
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        httpHeaders.set(HttpHeaders.AUTHORIZATION, "Bearer " + bearerToken);
        requestEntity = new HttpEntity<Object>(httpEntityObject, httpHeaders);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        // A chapterId of 42 expands the template to rootUrl + "/structure/42".
        urlVariables.put("chapterId", chapterId);
        ResponseEntity<ApiExercisesStructure> responseEntity = restTemplate.exchange(
                rootUrl
                .concat("/structure/{chapterId}"), HttpMethod.GET, requestEntity, ApiExercisesStructure.class, urlVariables);
        return responseEntity.getBody();
    }

    @Override
    public ApiPersonScores loadPersonChapters() {
        HttpHeaders httpHeaders = new HttpHeaders();
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        httpHeaders.set(HttpHeaders.AUTHORIZATION, "Bearer " + bearerToken);
        requestEntity = new HttpEntity<Object>(httpEntityObject, httpHeaders);
        // There are no URI variables here, so the exchange overload without a map is used.
        ResponseEntity<ApiPersonScores> responseEntity = restTemplate.exchange(rootUrl.concat("/scores"), HttpMethod.GET, requestEntity, ApiPersonScores.class);
        return responseEntity.getBody();
    }

    @Override
    public ApiPersonScores loadPersonChapterDetails(Long chapterId) {
        HttpHeaders httpHeaders = new HttpHeaders();
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        httpHeaders.set(HttpHeaders.AUTHORIZATION, "Bearer " + bearerToken);
        requestEntity = new HttpEntity<Object>(httpEntityObject, httpHeaders);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        // This is the same template expansion as the structure call, but against
        // /scores/{chapterId}.
        urlVariables.put("chapterId", chapterId);
        ResponseEntity<ApiPersonScores> responseEntity = restTemplate.exchange(
                rootUrl
                .concat("/scores/{chapterId}"), HttpMethod.GET, requestEntity, ApiPersonScores.class, urlVariables);
        return responseEntity.getBody();
    }

    /**
     * The list is written as a JSON array; a null response type means no body is read back.
     */
    @Override
    public void syncMobileSessions(List<ApiExerciseSession> sessions) {
        HttpHeaders httpHeaders = new HttpHeaders();
        Object httpEntityObject = null;
        HttpEntity<?> requestEntity;
        Class<Object> responseType = null;
        httpHeaders.set(HttpHeaders.AUTHORIZATION, "Bearer " + bearerToken);
        httpEntityObject = sessions;
        requestEntity = new HttpEntity<Object>(httpEntityObject, httpHeaders);
        // Even though no body is read back, an error status still raises an exception from the
        // template's default error handler.
        restTemplate.exchange(rootUrl.concat("/sessions"), HttpMethod.POST, requestEntity, responseType);
    }

}
