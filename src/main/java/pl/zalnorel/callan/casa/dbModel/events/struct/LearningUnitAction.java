/*
 * Base class for learning-unit actions: it stores the ApiLearningUnit given to the constructor and
 * exposes it read-only via getLearningUnit. CreateLearningUnit and UpdateLearningUnitAction extend
 * it.
 */
package pl.zalnorel.callan.casa.dbModel.events.struct;

import pl.zalnorel.callan.casa.web.api.casa.ApiLearningUnit;

public class LearningUnitAction {
	private ApiLearningUnit learningUnit;

	public LearningUnitAction(ApiLearningUnit learningUnit) {
		super();
		this.learningUnit = learningUnit;
	}

	public ApiLearningUnit getLearningUnit() {
		return learningUnit;
	}
	
}
