/*
 * Pairs a learning unit with a person, both null until set; ApiPerson keeps a list of these as its
 * managerOf entries.
 */
package pl.zalnorel.callan.casa.web.api.casa;

public class ApiLuPrivilege extends ApiBase {
    private ApiLearningUnit learningUnit;
    private ApiPerson person;

    public ApiLearningUnit getLearningUnit() {
        return learningUnit;
    }

    public void setLearningUnit(ApiLearningUnit learningUnit) {
        this.learningUnit = learningUnit;
    }

    public ApiPerson getPerson() {
        return person;
    }

    public void setPerson(ApiPerson person) {
        this.person = person;
    }
}
