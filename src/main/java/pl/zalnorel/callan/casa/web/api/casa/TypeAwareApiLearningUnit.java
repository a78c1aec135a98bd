/*
 * Holds a learning unit in up to three typed slots, as a school, an organization or a teacher.
 * Nothing here ensures that only one slot is filled, so a reader has to check each one for null.
 */
package pl.zalnorel.callan.casa.web.api.casa;

public class TypeAwareApiLearningUnit {
    private ApiSchool asSchool;
    private ApiOrganization asOrg;
    private ApiTeacher asTeacher;

    public ApiSchool getAsSchool() {
        return asSchool;
    }

    public void setAsSchool(ApiSchool asSchool) {
        this.asSchool = asSchool;
    }

    public ApiOrganization getAsOrg() {
        return asOrg;
    }

    public void setAsOrg(ApiOrganization asOrg) {
        this.asOrg = asOrg;
    }

    public ApiTeacher getAsTeacher() {
        return asTeacher;
    }

    public void setAsTeacher(ApiTeacher asTeacher) {
        this.asTeacher = asTeacher;
    }

}
