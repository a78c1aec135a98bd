/*
 * Flattens a nested score tree from the API (chapters, then sections, then exercises, then
 * questions) into a PersonScores that holds one flat list per level. map walks the tree depth
 * first, and one private helper per level builds each entry or returns null to drop it. When a
 * node is dropped, its children are never visited, so its whole subtree is lost too. Each entry
 * carries only a new stub model object with the id set, and entries are not linked to each other.
 * The PersonScores getters must return non-null lists, because map adds to them directly.
 */
package pl.zalnorel.callan.callandigitalbooks.db.mappers;

import java.util.List;

import pl.zalnorel.callan.callandigitalbooks.db.model.Chapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.Exercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonChapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonExercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonQuestion;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonScores;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonSection;
import pl.zalnorel.callan.callandigitalbooks.db.model.Question;
import pl.zalnorel.callan.callandigitalbooks.db.model.Section;
import pl.zalnorel.callan.casa.web.api.cspa.ApiPersonScores;

public class ApiPersonScoresMapper extends Mapper<ApiPersonScores, PersonScores>{

	@Override
	public PersonScores map(ApiPersonScores apiPerson) {
		PersonScores person = new PersonScores();
		
		List<ApiPersonScores.Chapter> chapters = apiPerson.getChapters();
		// With no chapter list the result is an empty PersonScores, not null.
		if (chapters == null) {
			return person;
		}
		for (ApiPersonScores.Chapter chapter : chapters) {
			PersonChapter pChapter = mapChapter(chapter);
			// mapChapter drops only a null element, so this skip also keeps chapter.getSections()
			// below from running on null.
			if (pChapter == null) {
				continue;
			}
			person.getChapters().add(pChapter);
			List<ApiPersonScores.Section> sections = chapter.getSections();
			if (sections == null) {
				continue;
			}
			for (ApiPersonScores.Section section : sections) {
				PersonSection pSection = mapSection(section);
				// A null section, or one that is disabled with score 0, is skipped together with
				// all its exercises and questions.
				if (pSection == null) {
					continue;
				}
				person.getSections().add(pSection);
				List<ApiPersonScores.Exercise> exercises = section.getExercises();
				if (exercises == null) {
					continue;
				}
				for (ApiPersonScores.Exercise exercise : exercises) {
					PersonExercise pExercise = mapExercise(exercise);
					if (pExercise == null) {
						continue;
					}
					person.getExercises().add(pExercise);
					List<ApiPersonScores.Question> questions = exercise.getQuestions();
					if (questions == null) {
						continue;
					}

					for (ApiPersonScores.Question question : questions) {
						PersonQuestion pQuestion = mapQuestion(question);
						if (pQuestion == null) {
							continue;
						}
						person.getQuestions().add(pQuestion);
					}
				}
			}
		}
		return person;
	}

	private PersonQuestion mapQuestion(ApiPersonScores.Question question) {
		if (question == null) {
			return null;
		}
		// A question is kept only once it has a submit date and a non-zero score, so a submitted
		// answer scoring 0 is not recorded.
		if (question.getLastSubmitDate() == null) {
			return null;
		}
		if (question.getScore() == 0) {
			return null;
		}
		PersonQuestion pQuestion = new PersonQuestion();
		pQuestion.setQuestion(new Question());
		pQuestion.getQuestion().setId(question.getId());
		pQuestion.setScore(question.getScore());
		return pQuestion;
	}

	private PersonExercise mapExercise(ApiPersonScores.Exercise exercise) {
		if (exercise == null) {
			return null;
		}
		// Both conditions must hold to drop an exercise: disabled with score 5 is kept, and
		// enabled with score 0 is kept.
		if (!exercise.isEnabled() && exercise.getScore() == 0) {
			return null;
		}
		PersonExercise pExercise = new PersonExercise();
		pExercise.setExercise(new Exercise());
		pExercise.setEnabled(exercise.isEnabled());
		pExercise.setScore(exercise.getScore());
		pExercise.getExercise().setId(exercise.getId());
		return pExercise;
	}

	private PersonSection mapSection(ApiPersonScores.Section section) {
		if (section == null) {
			return null;
		}
		if (!section.isEnabled() && section.getScore() == 0) {
			return null;
		}
		PersonSection pSection = new PersonSection();
		pSection.setSection(new Section());
		pSection.getSection().setId(section.getId());
		pSection.setEnabled(section.isEnabled());
		pSection.setScore(section.getScore());
		return pSection;
	}

	/**
	 * Chapters are filtered only for null, and availability is copied at this level alone.
	 */
	private PersonChapter mapChapter(ApiPersonScores.Chapter chapter) {
		if (chapter == null) {
			return null;
		}
		PersonChapter pChapter = new PersonChapter();
		pChapter.setAvailable(chapter.isAvailable());
		pChapter.setChapter(new Chapter());
		pChapter.getChapter().setId(chapter.getId());
		pChapter.setEnabled(chapter.isEnabled());
		pChapter.setScore(chapter.getScore());
		return pChapter;
	}
}
