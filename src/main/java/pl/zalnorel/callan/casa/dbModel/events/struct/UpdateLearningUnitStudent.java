/*
 * Carries one ApiStudentSchool under the name learningUnitStudent. It is not a LearningUnitAction,
 * so instanceof checks against that base type will not match it.
 */
package pl.zalnorel.callan.casa.dbModel.events.struct;

import pl.zalnorel.callan.casa.web.api.casa.ApiStudentSchool;

public class UpdateLearningUnitStudent {
	private ApiStudentSchool learningUnitStudent;

	public UpdateLearningUnitStudent(ApiStudentSchool learningUnitStudent) {
		super();
		this.learningUnitStudent = learningUnitStudent;
	}

	public ApiStudentSchool getLearningUnitStudent() {
		return learningUnitStudent;
	}
}
