/*
 * Converts a stored ExerciseSession and its SessionQuestion collection into an ApiExerciseSession
 * by copying scalar fields and mapping each question. The definition of each question is handled
 * by the QuestionToApiQuestionDefinitionMapper held in a field.
 */
package pl.zalnorel.callan.callandigitalbooks.db.mappers;

import java.util.ArrayList;
import java.util.Collection;

import pl.zalnorel.callan.callandigitalbooks.db.model.ExerciseSession;
import pl.zalnorel.callan.callandigitalbooks.db.model.SessionQuestion;
import pl.zalnorel.callan.casa.web.api.cspa.ApiExerciseSession;
import pl.zalnorel.callan.casa.web.api.cspa.ApiSessionQuestion;

public class ExerciseSessionToApiExerciseSessionMapper extends Mapper<ExerciseSession, ApiExerciseSession> {
	
	private QuestionToApiQuestionDefinitionMapper questionDefinitionMapper = new QuestionToApiQuestionDefinitionMapper();

	@Override
	public ApiExerciseSession map(ExerciseSession session) {
		if (session == null) {
			return null;
		}
		ApiExerciseSession aSession = new ApiExerciseSession();
		
		aSession.setBaseSessionQuestionNumber(session.getBaseSessionQuestionNumber());
		aSession.setId(session.getId());
		aSession.setScore(session.getScore());
		// getGlobalId must be non-null here, while the link to the previous session is optional
		// and is set only when both it and its id exist.
		aSession.setDeviceUUID(session.getGlobalId().toString());
		if (session.getPreviousSession() != null && session.getPreviousSession().getGlobalId() != null) {
			aSession.setPrevUUID(session.getPreviousSession().getGlobalId().toString());
		}
		aSession.setLastUdpateDate(session.getLastUpdateTime());
		aSession.setStartDate(session.getStartTime());
		
		Collection<SessionQuestion> questions = session.getQuestions();
		
		// A null collection leaves the API question list unset rather than empty, and a null
		// element is added as a null entry.
		if (questions != null) {
			aSession.setQuestions(new ArrayList<ApiSessionQuestion>());
			for (SessionQuestion question : questions) {
				// The SessionQuestion argument selects the private overload below, not the public
				// map.
				aSession.getQuestions().add(map(question));
			}
		}
		
		return aSession;
		
	}

	private ApiSessionQuestion map(SessionQuestion question) {
		if (question == null) {
			return null;
		}
		ApiSessionQuestion aQuestion = new ApiSessionQuestion();
		
		aQuestion.setQuestionName(question.getQuestionName());
		aQuestion.setScore(question.getScore());
		aQuestion.setDef(questionDefinitionMapper.map(question.getQuestion()));
		aQuestion.setSubmitDate(question.getSubmitDate());
		aQuestion.setUpdateDate(question.getUpdateDate());
		
		return aQuestion;
	}

}
