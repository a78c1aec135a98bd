/*
 * A LearningUnitAction subclass that passes its ApiLearningUnit straight to the base constructor
 * and adds no state.
 */
package pl.zalnorel.callan.casa.dbModel.events.struct;

import pl.zalnorel.callan.casa.web.api.casa.ApiLearningUnit;

public class CreateLearningUnit extends LearningUnitAction {

	public CreateLearningUnit(ApiLearningUnit unit) {
		super(unit);		
	}

}
