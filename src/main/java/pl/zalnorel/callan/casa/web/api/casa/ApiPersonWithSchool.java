/*
 * Pairs a person with a school in one object that extends no other class; both fields start null.
 */
package pl.zalnorel.callan.casa.web.api.casa;

public class ApiPersonWithSchool {
    private ApiPerson person;
    private ApiSchool school;

    public ApiPerson getPerson() {
        return person;
    }

    public void setPerson(ApiPerson person) {
        this.person = person;
    }

    public ApiSchool getSchool() {
        return school;
    }

    public void setSchool(ApiSchool school) {
        this.school = school;
    }
}
