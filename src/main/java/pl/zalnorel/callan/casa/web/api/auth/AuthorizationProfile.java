/*
 * Describes the role an account acts in and the learning unit tied to it. Instances come only from
 * static factories, because the constructor is private. Each factory sets its ProfileRole, the
 * matching as-flag where one exists, and the unit's id and name. The student and school-teacher
 * factories also split the unit's comma-separated labels into a trimmed set, and setupLuStatus
 * records a school or teacher status by the unit's runtime type. The setters are public, so fields
 * can still change after creation.
 */
package pl.zalnorel.callan.casa.web.api.auth;

import java.util.HashSet;
import java.util.Set;

import pl.zalnorel.callan.casa.dbModel.casa.LearningUnit;
import pl.zalnorel.callan.casa.dbModel.casa.LearningUnitStudent;
import pl.zalnorel.callan.casa.dbModel.casa.LearningUnitTeacher;
import pl.zalnorel.callan.casa.dbModel.casa.School;
import pl.zalnorel.callan.casa.dbModel.casa.Teacher;

public class AuthorizationProfile {

    private Long learningUnitId;
    private String learningUnitName;
    private boolean asSuperUser;
    private boolean asSchoolAdmin;
    private boolean asStudent;
    private boolean asTeacher;
    private boolean asVideoAdmin;
    private Set<String> learningUnitLabels;

    private School.SchoolStatus schoolStatus;
    private Teacher.TeacherStatus teacherStatus;

    private Long studentId;
    private Long schoolTeacherId;
    private ProfileRole profileRole;

    /**
     * Private, so every profile is built through a create method. All flags start false and all
     * references start null.
     */
    private AuthorizationProfile() {

    }

    /**
     * Gives role USER, with every flag false and no learning unit.
     */
    public static AuthorizationProfile createNoRoleProfile() {
        AuthorizationProfile result = new AuthorizationProfile();
        result.setProfileRole(ProfileRole.USER);
        return result;
    }


    /**
     * Sets asSuperUser and the SUPER_USER role but leaves learningUnitId and the labels null.
     */
    public static AuthorizationProfile createSuperUser() {
        AuthorizationProfile result = new AuthorizationProfile();
        result.setAsSuperUser(true);
        result.setProfileRole(ProfileRole.SUPER_USER);
        return result;
    }

    /**
     * Calls getLearningUnit() several times, so a student whose unit is null causes a
     * NullPointerException, as does a null argument. studentId takes the LearningUnitStudent's own
     * id.
     */
    public static AuthorizationProfile createStudent(LearningUnitStudent learningUnitStudent) {
        AuthorizationProfile result = new AuthorizationProfile();
        result.setAsStudent(true);
        result.setStudentId(learningUnitStudent.getId());
        result.setLearningUnitId(learningUnitStudent.getLearningUnit().getId());
        result.setLearningUnitName(learningUnitStudent.getLearningUnit().getName());
        // Labels are split on commas and trimmed: " a, b ,a" gives {"a","b"}, because duplicates
        // collapse in the set. An empty string gives a set holding one empty label. Null labels
        // leave learningUnitLabels null, not empty.
        if (learningUnitStudent.getLearningUnit().getLabels() != null) {
            String[] split = learningUnitStudent.getLearningUnit().getLabels().split(",");
            Set<String> labels = new HashSet<>();
            for (String label : split) {
                labels.add(label.trim());
            }
            result.setLearningUnitLabels(labels);
        }

        setupLuStatus(result, learningUnitStudent.getLearningUnit());
        result.setProfileRole(ProfileRole.STUDENT);
        return result;
    }


    /**
     * Chooses by instanceof, not by role. A unit that is neither School nor Teacher leaves both
     * statuses null, and the two checks run independently of each other.
     */
    private static void setupLuStatus(AuthorizationProfile result, LearningUnit learningUnit) {
        if (learningUnit instanceof School) {
            result.setSchoolStatus(((School) learningUnit).getStatus());
        }
        if (learningUnit instanceof Teacher) {
            result.setTeacherStatus(((Teacher) learningUnit).getStatus());
        }
    }

    /**
     * The School itself is the learning unit, so its own id and name fill the unit fields, and
     * setupLuStatus always records a school status here.
     */
    public static AuthorizationProfile createSchoolAdmin(School school) {
        AuthorizationProfile result = new AuthorizationProfile();
        result.setAsSchoolAdmin(true);
        result.setLearningUnitId(school.getId());
        result.setLearningUnitName(school.getName());
        setupLuStatus(result, school);
        result.profileRole = ProfileRole.SCHOOL_ADMIN;
        return result;
    }

    /**
     * As in createSchoolAdmin, the Teacher is the unit itself, so setupLuStatus always fills
     * teacherStatus here.
     */
    public static AuthorizationProfile createTeacher(Teacher teacher) {
        AuthorizationProfile result = new AuthorizationProfile();
        result.setAsTeacher(true);
        result.setLearningUnitId(teacher.getId());
        result.setLearningUnitName(teacher.getName());
        setupLuStatus(result, teacher);
        result.profileRole = ProfileRole.TEACHER;
        return result;
    }

    /**
     * Has no learning unit: only asVideoAdmin and the VIDEO_ADMIN role are set.
     */
    public static AuthorizationProfile createVideoAdmin() {
        AuthorizationProfile result = new AuthorizationProfile();
        result.asVideoAdmin = true;
        result.profileRole = ProfileRole.VIDEO_ADMIN;
        return result;
    }


    /**
     * No as-flag exists for this role, so a school teacher can be recognised only through
     * profileRole. schoolTeacherId takes the LearningUnitTeacher's own id, while learningUnitId
     * takes its unit's id.
     */
    public static AuthorizationProfile createSchoolTeacher(LearningUnitTeacher learningUnitTeacher) {
        AuthorizationProfile result = new AuthorizationProfile();
        result.setLearningUnitId(learningUnitTeacher.getLearningUnit().getId());
        // Repeats the same comma split and trim as createStudent, so any change to label parsing
        // must be made in both places.
        if (learningUnitTeacher.getLearningUnit().getLabels() != null) {
            String[] split = learningUnitTeacher.getLearningUnit().getLabels().split(",");
            Set<String> labels = new HashSet<>();
            for (String label : split) {
                labels.add(label.trim());
            }
            result.setLearningUnitLabels(labels);
        }

        result.setLearningUnitName(learningUnitTeacher.getLearningUnit().getName());
        result.setProfileRole(ProfileRole.SCHOOL_TEACHER);
        setupLuStatus(result, learningUnitTeacher.getLearningUnit());
        result.setSchoolTeacherId(learningUnitTeacher.getId());
        return result;
    }

    public Long getLearningUnitId() {
        return learningUnitId;
    }

    public void setLearningUnitId(Long learningUnitId) {
        this.learningUnitId = learningUnitId;
    }

    public String getLearningUnitName() {
        return learningUnitName;
    }

    public void setLearningUnitName(String learningUnitName) {
        this.learningUnitName = learningUnitName;
    }

    public boolean isAsSuperUser() {
        return asSuperUser;
    }

    public void setAsSuperUser(boolean asSuperUser) {
        this.asSuperUser = asSuperUser;
    }

    public boolean isAsSchoolAdmin() {
        return asSchoolAdmin;
    }

    public void setAsSchoolAdmin(boolean asSchoolAdmin) {
        this.asSchoolAdmin = asSchoolAdmin;
    }

    public boolean isAsStudent() {
        return asStudent;
    }

    public void setAsStudent(boolean asStudent) {
        this.asStudent = asStudent;
    }


    public boolean isAsTeacher() {
        return asTeacher;
    }

    public void setAsTeacher(boolean asTeacher) {
        this.asTeacher = asTeacher;
    }


    public Set<String> getLearningUnitLabels() {
        return learningUnitLabels;
    }

    public void setLearningUnitLabels(Set<String> learningUnitLabels) {
        this.learningUnitLabels = learningUnitLabels;
    }

    public School.SchoolStatus getSchoolStatus() {
        return schoolStatus;
    }

    public void setSchoolStatus(School.SchoolStatus schoolStatus) {
        this.schoolStatus = schoolStatus;
    }

    public Teacher.TeacherStatus getTeacherStatus() {
        return teacherStatus;
    }

    public void setTeacherStatus(Teacher.TeacherStatus teacherStatus) {
        this.teacherStatus = teacherStatus;
    }

    public ProfileRole getProfileRole() {
        return profileRole;
    }

    public void setProfileRole(ProfileRole profileRole) {
        this.profileRole = profileRole;
    }

    public Long getStudentId() {
        return studentId;
    }

    public void setStudentId(Long studentId) {
        this.studentId = studentId;
    }

    public Long getSchoolTeacherId() {
        return schoolTeacherId;
    }

    public void setSchoolTeacherId(Long schoolTeacherId) {
        this.schoolTeacherId = schoolTeacherId;
    }

    public boolean isAsVideoAdmin() {
        return asVideoAdmin;
    }

    public void setAsVideoAdmin(boolean asVideoAdmin) {
        this.asVideoAdmin = asVideoAdmin;
    }

    /**
     * Sets only the role and the unit id; no flag is set to match the role. For example,
     * createCustom(STUDENT, 7L) gives isAsStudent() false with learningUnitId 7.
     */
    public static AuthorizationProfile createCustom(ProfileRole role, Long luId) {
        AuthorizationProfile result = new AuthorizationProfile();
        result.setProfileRole(role);
        result.setLearningUnitId(luId);
        return result;
    }

    /**
     * Leaves everything unset, including profileRole, unlike createNoRoleProfile, which sets USER.
     */
    public static AuthorizationProfile createEmpty() {
        return new AuthorizationProfile();
    }

    /**
     * SCHOOL_TEACHER and USER have no matching boolean flag. The other five roles each pair with
     * one as-flag.
     */
    public enum ProfileRole {
        SUPER_USER, SCHOOL_ADMIN, STUDENT, TEACHER, SCHOOL_TEACHER, VIDEO_ADMIN, USER;
    }
}
