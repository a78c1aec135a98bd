/*
 * Exposes exercise-session operations to JavaScript in an Android WebView, translating between
 * JSON strings and typed requests. The methods that take arguments parse them with one shared
 * Jackson mapper and pass the typed objects to the session service. Some also notify a registered
 * Listener, and each returns the service result as JSON. An IOException while reading or writing
 * is printed and becomes a null return, so the page receives null rather than an exception.
 */
package pl.zalnorel.callan.callandigitalbooks.db.services;

import android.webkit.JavascriptInterface;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

import pl.zalnorel.callan.casa.web.api.cspa.ApiExerciseSession;
import pl.zalnorel.callan.casa.web.api.cspa.QuestionScoreSubmit;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaBridgeServiceSimple.CreateSessionRequestArgs;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaBridgeServiceSimple.RecreateSessionArgs;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaBridgeServiceSimple.RequestSessionDataArgs;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaBridgeServiceSimple.SessionDefinitionRequest;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaBridgeServiceSimple.SessionQuestionDefinition;

@EBean
public class CspaBridge {

    /**
     * Declared through the simple interface; CspaBridge_ fills it with a new
     * CspaBridgeServiceImpl_, whose recalculateScore runs in the background.
     */
    @Bean(CspaBridgeServiceImpl.class)
    CspaBridgeServiceSimple cspaBridgeService;

    /**
     * One mapper serves every call; Jackson's ObjectMapper can be shared across threads while its
     * configuration stays unchanged, and it is never reconfigured here.
     */
    ObjectMapper mapper = new ObjectMapper();

    /**
     * Optional; every use is null-checked, so calls made before setListener, or after setting
     * null, just skip the notifications.
     */
    Listener listener;

    /**
     * Callbacks run on whatever thread the WebView uses for JavaScript calls, not the UI thread,
     * so implementations that touch views must post to it.
     */
    public interface Listener {

        void onClose();
        void sessionCreated(ApiExerciseSession session);
        void sessionQuestionRequested(SessionDefinitionRequest question,
                                      SessionQuestionDefinition result);
    }

    /**
     * The listener is notified before serialising, so if writing fails the listener has still seen
     * the session while JavaScript gets null. Exceptions other than IOException, such as runtime
     * errors from the service, are not caught.
     */
    @JavascriptInterface
    public String createSession(String paramsJson) {
        try {
            CreateSessionRequestArgs params =
                    mapper.readValue(paramsJson, CreateSessionRequestArgs.class);
            ApiExerciseSession session = cspaBridgeService.createSession(params);

            if (listener != null) {
                listener.sessionCreated(session);
            }

            return mapper.writeValueAsString(session);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same read, call, notify and write sequence as createSession, but the listener receives both
     * the parsed request and the definition returned for it.
     */
    @JavascriptInterface
    public String getSessionQuestionDefinition(String paramsJson) {
        try {
            SessionDefinitionRequest question =
                    mapper.readValue(paramsJson, SessionDefinitionRequest.class);

            SessionQuestionDefinition result =
                    cspaBridgeService.getSessionQuestionDefinition(question);

            if (listener != null) {
                listener.sessionQuestionRequested(question, result);
            }

            return mapper.writeValueAsString(result);

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Both JSON arguments are parsed before the service is called, so a malformed score leaves
     * nothing submitted; the boolean result is written as the JSON literal true or false.
     */
    @JavascriptInterface
    public String submitSessionScore(String questionParamsJson, String submitParamsJson) {
        try {

            SessionDefinitionRequest params =
                    mapper.readValue(questionParamsJson, SessionDefinitionRequest.class);
            QuestionScoreSubmit submit =
                    mapper.readValue(submitParamsJson, QuestionScoreSubmit.class);

            boolean res = cspaBridgeService.submitSessionScore(params, submit);

            return mapper.writeValueAsString(res);

        } catch (JsonParseException e) {
            // All three Jackson exceptions are IOException subclasses handled like the last catch,
            // so every failure ends at the null return.
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @JavascriptInterface
    public String getSessionData(String paramsJson) {
        try {
            RequestSessionDataArgs params =
                    mapper.readValue(paramsJson, RequestSessionDataArgs.class);

            ApiExerciseSession result = cspaBridgeService.getSessionData(params);

            return mapper.writeValueAsString(result);

        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Reports the rebuilt session through the same sessionCreated callback as createSession, so a
     * listener cannot tell the two apart.
     */
    @JavascriptInterface
    public String recreateSession(String paramsJson) {
        try {
            RecreateSessionArgs params =
                    mapper.readValue(paramsJson, RecreateSessionArgs.class);

            ApiExerciseSession session = cspaBridgeService.recreateSession(params);

            if (listener != null) {
                listener.sessionCreated(session);
            }

            return mapper.writeValueAsString(session);

        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Only the listener is told; the service is not called here.
     */
    @JavascriptInterface
    public void closeSession() {
        if (listener != null) {
            listener.onClose();
        }
    }

    /**
     * Returns as soon as the service call returns, which with CspaBridgeServiceImpl_ is before the
     * recalculation finishes.
     */
    @JavascriptInterface
    public void recalculateScore() {
        cspaBridgeService.recalculateScore();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
