/*
 * Builds an ApiQuestionDefinition from a model Question, splitting its fields between the outer
 * object and its nested Definition. Answers and wrong answers are stored as single strings and are
 * split here into lists of trimmed strings.
 */
package pl.zalnorel.callan.callandigitalbooks.db.mappers;

import java.util.ArrayList;

import pl.zalnorel.callan.callandigitalbooks.db.model.Question;
import pl.zalnorel.callan.casa.web.api.cspa.ApiQuestionDefinition;

public class QuestionToApiQuestionDefinitionMapper extends Mapper<Question, ApiQuestionDefinition>{

	@Override
	public ApiQuestionDefinition map(Question question) {
		if (question == null) {
			return null;
		}
		ApiQuestionDefinition appQuestion = new ApiQuestionDefinition();
		
		ApiQuestionDefinition.Definition appDef = new ApiQuestionDefinition.Definition();
		// The definition is attached before it is filled; the fields set later still reach it
		// because it is the same object.
		appQuestion.setDefinition(appDef);
		
		// hasImage is written to both the outer object and the definition.
		appQuestion.setHasImage(question.getHasImage());
		appQuestion.setId(question.getId());
		appQuestion.setResourceBase(question.getResourceBase());
		appQuestion.setType(question.getType());
		appQuestion.setTypeId(question.getTypeId());
		appQuestion.setInstructions(question.getInstructions());
		
		appDef.setAffirm(question.getAffirm());
		appDef.setAnswer(question.getAnswer());
		if (question.getAnswers() != null) {
			ArrayList<String> answers = new ArrayList<String>();
			// The split pattern is the literal regex "//," (two slashes, then a comma). So "a//,
			// b" becomes ["a", "b"], while "a, b" stays the single element "a, b". A null string
			// leaves the list unset.
			for (String answer : question.getAnswers().split("//,")) {
				answers.add(answer.trim());
			}
			appDef.setAnswers(answers);
		}
		appDef.setAskingSexMale(question.getAskingSexMale());
		appDef.setCorrectAnswer(question.getCorrectAnswer());
		appDef.setCorrection(question.getCorrection());
		appDef.setHasImage(question.getHasImage());
		appDef.setQuestion(question.getQuestion());
		if (question.getWrongAnswers() != null) {
			ArrayList<String> wrongAnswers = new ArrayList<String>();
			for (String answer : question.getWrongAnswers().split("//,")) {
				wrongAnswers.add(answer.trim());
			}
			appDef.setWrongAnswers(wrongAnswers);
		}
		
		return appQuestion;
		
	}
}
