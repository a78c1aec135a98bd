package pl.zalnorel.callan.callandigitalbooks.rest;

import java.util.List;

import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Get;
import org.androidannotations.rest.spring.annotations.Path;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.RequiresAuthentication;
import org.androidannotations.rest.spring.annotations.Rest;

import pl.zalnorel.callan.callandigitalbooks.Cdrm;
import pl.zalnorel.callan.casa.dbModel.cspa.ExerciseSet;
import pl.zalnorel.callan.casa.web.api.cspa.ApiExerciseSession;
import pl.zalnorel.callan.casa.web.api.cspa.ApiExercisesStructure;
import pl.zalnorel.callan.casa.web.api.cspa.ApiPersonScores;

/**
 * Client of the exercise (CSPA) server. Every call acts for the person behind the bearer token, so
 * all of them require authentication; the token is the one the content server issued through
 * /authorizeOnRemote.
 */
@Rest(converters = { IgnoreMissingFieldsMappingJackson2HttpMessageConverter.class }, rootUrl = Cdrm.CSPA_ROOT_URL)
public interface CspaRest {

	// Sent as "Authorization: Bearer <token>" on the methods marked @RequiresAuthentication.
	void setBearerAuth(String token);

	// The course (language) sets the person may use.
	@RequiresAuthentication
	@Get("/exerciseSets")
	List<ExerciseSet> loadPersonAvailableExerciseSets();

	// Shallow chapter list of one set; langCode is the set's code.
	@RequiresAuthentication
	@Get("/structure?lang={langCode}")
	ApiExercisesStructure loadChaptersStructure(@Path String langCode);

	// One chapter with its sections, exercises and questions.
	@RequiresAuthentication
	@Get("/structure/{chapterId}")
	ApiExercisesStructure loadChapterFullStructure(@Path Long chapterId);

	// Chapter-level scores and availability of the person.
	@RequiresAuthentication
	@Get("/scores")
	ApiPersonScores loadPersonChapters();

	// Full score tree of one chapter.
	@RequiresAuthentication
	@Get("/scores/{chapterId}")
	ApiPersonScores loadPersonChapterDetails(@Path Long chapterId);

	// Uploads the sessions made on this device; the response body is not read.
	@RequiresAuthentication
	@Post("/sessions")
	void syncMobileSessions(@Body List<ApiExerciseSession> sessions);

}
