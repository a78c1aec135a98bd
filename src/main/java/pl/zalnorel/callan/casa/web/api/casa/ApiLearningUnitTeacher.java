/*
 * Links one person to one learning unit, with a status taken from the LearningUnitTeacher model's
 * status enum; all three fields start null and are set and read through plain accessors.
 */
package pl.zalnorel.callan.casa.web.api.casa;

import pl.zalnorel.callan.casa.dbModel.casa.LearningUnitTeacher;

public class ApiLearningUnitTeacher extends ApiBase {
    private ApiPerson person;
    private ApiLearningUnit learningUnit;
    /**
     * The database model's enum type is used here directly, with no separate API enum.
     */
    private LearningUnitTeacher.LearningUnitTeacherStatus status;

    public ApiPerson getPerson() {
        return person;
    }

    public void setPerson(ApiPerson person) {
        this.person = person;
    }

    public ApiLearningUnit getLearningUnit() {
        return learningUnit;
    }

    public void setLearningUnit(ApiLearningUnit learningUnit) {
        this.learningUnit = learningUnit;
    }

    public LearningUnitTeacher.LearningUnitTeacherStatus getStatus() {
        return status;
    }

    public void setStatus(LearningUnitTeacher.LearningUnitTeacherStatus status) {
        this.status = status;
    }
}
