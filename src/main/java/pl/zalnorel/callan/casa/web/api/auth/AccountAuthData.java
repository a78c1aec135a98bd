/*
 * Carries the id lists and authority names that describe an account's access: attended schools,
 * managed learning units, learning-unit student ids, learning-unit teacher ids and user
 * authorities. It is a plain bean. Each list stays null until set and is stored and returned by
 * reference.
 */
package pl.zalnorel.callan.casa.web.api.auth;

import java.util.List;

public class AccountAuthData {

    /**
     * The ids are boxed Long values, so comparing two of them needs equals rather than ==, and a
     * list may contain null entries.
     */
    private List<Long> attendedSchoolIds;
    private List<Long> managedLearningUnitIds;
    private List<Long> learningUnitStudentsIds;
    /**
     * Authorities are kept as plain strings in a List, so duplicates and their order are kept as
     * given.
     */
    private List<String> userAuthorities;
    private List<Long> learningUnitTeachersIds;


    public List<String> getUserAuthorities() {
        return userAuthorities;
    }

    public void setUserAuthorities(List<String> userAuthorities) {
        this.userAuthorities = userAuthorities;
    }

    public List<Long> getLearningUnitStudentsIds() {
        return learningUnitStudentsIds;
    }

    public void setLearningUnitStudentsIds(List<Long> learningUnitStudentsIds) {
        this.learningUnitStudentsIds = learningUnitStudentsIds;
    }

    public List<Long> getAttendedSchoolIds() {
        return attendedSchoolIds;
    }

    public void setAttendedSchoolIds(List<Long> attendedSchoolIds) {
        this.attendedSchoolIds = attendedSchoolIds;
    }

    public List<Long> getManagedLearningUnitIds() {
        return managedLearningUnitIds;
    }

    public void setManagedLearningUnitIds(List<Long> managedLearningUnitIds) {
        this.managedLearningUnitIds = managedLearningUnitIds;
    }

    public List<Long> getLearningUnitTeachersIds() {
        return learningUnitTeachersIds;
    }

    public void setLearningUnitTeachersIds(List<Long> learningUnitTeachersIds) {
        this.learningUnitTeachersIds = learningUnitTeachersIds;
    }
}
