/*
 * Builds the model tree of chapters, sections, exercises and questions from an
 * ApiExercisesStructure. There is one map overload per level, and the parameter type selects which
 * one runs. Each overload creates the model object, copies fields, and recurses into its children,
 * giving each kept child a back-reference to its parent and a zero-based order index. Null input
 * at any level yields null.
 */
package pl.zalnorel.callan.callandigitalbooks.db.mappers;

import java.util.ArrayList;
import java.util.List;

import pl.zalnorel.callan.callandigitalbooks.db.model.Chapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.Exercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.Question;
import pl.zalnorel.callan.callandigitalbooks.db.model.Section;
import pl.zalnorel.callan.casa.web.api.cspa.ApiExercisesStructure;

public class ExerciseStructMapper extends Mapper<ApiExercisesStructure, List<Chapter>> {
	@Override
	public List<Chapter> map(ApiExercisesStructure apiStructure) {
		if (apiStructure == null) {
			return null;
		}
		
		ArrayList<Chapter> chapters = new ArrayList<Chapter>();
		// getChapters must be non-null, and unlike the deeper levels, a null chapter element is
		// kept as a null entry.
		for (ApiExercisesStructure.Chapter cChapter : apiStructure.getChapters()) {
			chapters.add(map(cChapter));
		}
		
		return chapters;
	}
	
	protected Chapter map(ApiExercisesStructure.Chapter cChapter) {
		if (cChapter == null) {
			return null;
		}
			
		Chapter chapter = new Chapter();
		
		chapter.setCode(cChapter.getCode());
		chapter.setName(cChapter.getName());
		chapter.setId(cChapter.getId());
		// The list is set before the null check, so a chapter without sections still ends up with
		// an empty list.
		chapter.setSections(new ArrayList<Section>());
		chapter.setLangCode(cChapter.getLangCode());
		chapter.setChapterOrder(cChapter.getChapterOrder());
		chapter.setVersion(cChapter.getVersion());
		
		List<ApiExercisesStructure.Section> sections = cChapter.getSections();
		if (sections == null) {
			return chapter;
		}
		// Section order advances for dropped entries as well, so sections [A, null, B] get orders
		// 0 and 2. Exercises and questions instead count only kept items, so [A, null, B] gives
		// them 0 and 1.
		int order = 0;
		for (ApiExercisesStructure.Section cSection : sections) {
			Section section = map(cSection);
			if (section == null) {
				order++;
				continue;
			}
			section.setChapter(chapter);
			chapter.getSections().add(section);
			section.setSectionOrder(order);
			order++;
		}
		
		
		return chapter;
	}

	protected Section map(ApiExercisesStructure.Section cSection) {
		if (cSection == null) {
			return null;
		}

		Section section = new Section();
		section.setName(cSection.getName());
		section.setExercises(new ArrayList<Exercise>());
		section.setId(cSection.getId());
		// The type is stored as its string form, and a null type leaves sectionType unset.
		if (cSection.getType() != null ) {
			section.setSectionType(cSection.getType().toString()); 
		}
		
		List<ApiExercisesStructure.Exercise> exercises = cSection.getExercises();
		if (exercises == null) {
			return section;
		}
		section.setExercises(new ArrayList<Exercise>());
		int order = 0;
		for (ApiExercisesStructure.Exercise cExercise : exercises) {
			Exercise exercise = map(cExercise);
			if (exercise == null) {
				continue;
			}
			exercise.setExerciseOrder(order);
			exercise.setSection(section);
			section.getExercises().add(exercise);
			order++;
		}
		
		
		return section;
	}

	private Exercise map(ApiExercisesStructure.Exercise cExercise) {
		if (cExercise == null) {
			return null;
		}
		Exercise exercise = new Exercise();
		exercise.setName(cExercise.getName());
		exercise.setShortName(cExercise.getShortName());
		exercise.setId(cExercise.getId());
		
		List<ApiExercisesStructure.Question> questions = cExercise.getQuestions();
		// An exercise with no question list is returned with its questions never set, unlike
		// chapters and sections, which always get an empty list.
		if (questions == null) {
			return exercise;
		}
		exercise.setQuestions(new ArrayList<Question>());
		int order = 0;
		for (ApiExercisesStructure.Question cQuestion : questions) {
			Question question = map(cQuestion);
			if (question == null) {
				continue;
			}
			question.setQuestionOrder(order);
			question.setExercise(exercise);
			exercise.getQuestions().add(question);
			order++;
		}
		
		return exercise;
	}

	private Question map(ApiExercisesStructure.Question cQuestion) {
		if (cQuestion == null) {
			return null;
		}
		Question question = new Question();
		question.setType(cQuestion.getType());
		question.setQuestion(cQuestion.getQuestion());
		question.setWrongAnswers(cQuestion.getWrongAnswers());
		question.setTypeId(cQuestion.getTypeId());
		question.setResourceBase(cQuestion.getResourceBase());
		question.setHasImage(cQuestion.getHasImage());
		question.setInstructions(cQuestion.getInstructions());
		// When present, defHasImage overrides the hasImage value copied a few lines above.
		if (cQuestion.getDefHasImage() != null) {
			question.setHasImage(cQuestion.getDefHasImage());
		}
		question.setCorrection(cQuestion.getCorrection());
		question.setAnswers(cQuestion.getAnswers());
		question.setAnswer(cQuestion.getAnswer());
		question.setCorrectAnswer(cQuestion.getCorrectAnswer());
		question.setAskingSexMale(cQuestion.getAskingSexMale());
		question.setAffirm(cQuestion.getAffirm());
		question.setId(cQuestion.getId());
		return question;
	}

}
