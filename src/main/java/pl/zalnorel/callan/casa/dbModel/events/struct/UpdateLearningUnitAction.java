/*
 * Carries the same payload as CreateLearningUnit, so code that must tell the two apart has to
 * check the concrete type.
 */
package pl.zalnorel.callan.casa.dbModel.events.struct;

import pl.zalnorel.callan.casa.web.api.casa.ApiLearningUnit;

public class UpdateLearningUnitAction extends LearningUnitAction {

	public UpdateLearningUnitAction(ApiLearningUnit unit) {
		super(unit);	
		
	}

}
