/*
 * Tests the AuthorizationProfile factory methods by flattening each profile into a single summary
 * string. The unit-based factories are expected to copy the unit's id, name, labels and the school
 * or teacher status that fits the unit's type, plus the id of the student or teacher link when one
 * is given. The factories without a unit are expected to set only their role, their one flag and,
 * for a custom profile, the unit id. A field a factory does not set prints as null in the summary.
 */
package pl.zalnorel.callan.casa.web.api.auth;

import static org.junit.Assert.assertEquals;
import static pl.zalnorel.callan.casa.web.api.auth.AuthorizationProfile.*;

import org.junit.Test;

import pl.zalnorel.callan.casa.dbModel.casa.LearningUnit;
import pl.zalnorel.callan.casa.dbModel.casa.LearningUnitStudent;
import pl.zalnorel.callan.casa.dbModel.casa.LearningUnitTeacher;
import pl.zalnorel.callan.casa.dbModel.casa.School;
import pl.zalnorel.callan.casa.dbModel.casa.Teacher;

public class AuthorizationProfileTest {

    /**
     * Fills in the fields that the profiles copy and returns the same object, so a School, a
     * Teacher or a plain LearningUnit can be built in one expression.
     */
    private static <T extends LearningUnit> T unit(T unit, long id, String labels) {
        unit.setId(id);
        unit.setName("U" + id);
        unit.setLabels(labels);
        return unit;
    }

    // Flags: U super user, A school admin, S student, T teacher, V video admin.
    private static String summary(AuthorizationProfile p) {
        // The order is: role, flags, unit id, unit name, labels, school status, teacher status,
        // student id, school teacher id.
        return p.getProfileRole() + " " + (p.isAsSuperUser() ? "U" : "") + (p.isAsSchoolAdmin() ? "A" : "")
                + (p.isAsStudent() ? "S" : "") + (p.isAsTeacher() ? "T" : "") + (p.isAsVideoAdmin() ? "V" : "")
                + " " + p.getLearningUnitId() + " " + p.getLearningUnitName() + " " + p.getLearningUnitLabels()
                + " " + p.getSchoolStatus() + " " + p.getTeacherStatus() + " " + p.getStudentId() + " " + p.getSchoolTeacherId();
    }

    @Test
    public void unitProfilesTakeLabelsAndStatusOfTheirUnit() {
        // The raw labels " a, b,a" are expected back as [a, b], so the profile trims each
        // comma-separated entry and keeps a repeated one only once.
        School school = unit(new School(), 7, " a, b,a");
        school.setStatus(School.SchoolStatus.ACCREDITED);
        LearningUnitStudent student = new LearningUnitStudent();
        student.setId(3L);
        student.setLearningUnit(school);
        assertEquals("STUDENT S 7 U7 [a, b] ACCREDITED null 3 null", summary(createStudent(student)));
        // A plain LearningUnit has no school status, and its null labels stay null instead of
        // becoming an empty list.
        student.setLearningUnit(unit(new LearningUnit(), 8, null));
        assertEquals("STUDENT S 8 U8 null null null 3 null", summary(createStudent(student)));
        // A school admin profile takes the school's status but not its labels, unlike the student
        // profile above.
        assertEquals("SCHOOL_ADMIN A 7 U7 null ACCREDITED null null null", summary(createSchoolAdmin(school)));

        Teacher teacher = unit(new Teacher(), 9, "x");
        teacher.setStatus(Teacher.TeacherStatus.ACTIVE);
        LearningUnitTeacher link = new LearningUnitTeacher();
        link.setId(4L);
        link.setLearningUnit(teacher);
        // The school-teacher profile sets no flag, so the flags part is empty and two spaces
        // appear. It takes the teacher's labels and puts the link id, 4, in the last field.
        assertEquals("SCHOOL_TEACHER  9 U9 [x] null ACTIVE null 4", summary(createSchoolTeacher(link)));
        assertEquals("TEACHER T 9 U9 null null ACTIVE null null", summary(createTeacher(teacher)));
    }

    @Test
    public void profilesWithoutUnitSetOnlyTheirRoleAndFlag() {
        // These are the six fields after the unit id, from unit name to school teacher id, all
        // unset.
        String rest = " null null null null null null";
        assertEquals("USER  null" + rest, summary(createNoRoleProfile()));
        assertEquals("SUPER_USER U null" + rest, summary(createSuperUser()));
        assertEquals("VIDEO_ADMIN V null" + rest, summary(createVideoAdmin()));
        // The 5 passed to createCustom is expected in the unit id field, and the USER role sets no
        // flag.
        assertEquals("USER  5" + rest, summary(createCustom(ProfileRole.USER, 5L)));
    }
}
