/*
 * Persistent memory of the last profile an account authorized with: the learning unit, the role,
 * the student or school teacher entry acted as, if any, and a video admin flag. Fields are set one
 * at a time through setters. Nothing here checks that the student or teacher entry matches the
 * learning unit or the role.
 */
package pl.zalnorel.callan.casa.dbModel;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import pl.zalnorel.callan.casa.dbModel.casa.LearningUnit;
import pl.zalnorel.callan.casa.dbModel.casa.LearningUnitStudent;
import pl.zalnorel.callan.casa.dbModel.casa.LearningUnitTeacher;
import pl.zalnorel.callan.casa.web.api.auth.AuthorizationProfile;

@Entity
public class LastAuthProfile extends BaseBean {

    /**
     * Mapped one-to-one, giving one stored last profile per account.
     */
    @OneToOne
    private Account account;

    /**
     * Many-to-one, so many stored profiles may point at the same learning unit, and the same holds
     * for the student and teacher entries.
     */
    @ManyToOne
    private LearningUnit learningUnit;

    @ManyToOne
    private LearningUnitStudent asStudent;

    private AuthorizationProfile.ProfileRole profileRole;

    @ManyToOne
    private LearningUnitTeacher asSchoolTeacher;

    /**
     * Primitive, so it defaults to false and is never null; toString therefore always prints it,
     * e.g. "asVideoAdmin=false" when unset.
     */
    private boolean asVideoAdmin;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public LearningUnit getLearningUnit() {
        return learningUnit;
    }

    public void setLearningUnit(LearningUnit learningUnit) {
        this.learningUnit = learningUnit;
    }

    public LearningUnitStudent getAsStudent() {
        return asStudent;
    }

    public void setAsStudent(LearningUnitStudent asStudent) {
        this.asStudent = asStudent;
    }

    public AuthorizationProfile.ProfileRole getProfileRole() {
        return profileRole;
    }

    public void setProfileRole(AuthorizationProfile.ProfileRole profileRole) {
        this.profileRole = profileRole;
    }

    public LearningUnitTeacher getAsSchoolTeacher() {
        return asSchoolTeacher;
    }

    public void setAsSchoolTeacher(LearningUnitTeacher asSchoolTeacher) {
        this.asSchoolTeacher = asSchoolTeacher;
    }

    public boolean isAsVideoAdmin() {
        return asVideoAdmin;
    }

    public void setAsVideoAdmin(boolean asVideoAdmin) {
        this.asVideoAdmin = asVideoAdmin;
    }

    /**
     * Skips null references but always ends with the flag, so an empty profile prints
     * "LastAuthProfile [asVideoAdmin=false]".
     */
    @Override
    public String toString() {
        return "LastAuthProfile [" + (this.account != null ? "account=" + this.account + ", " : "") + (this.learningUnit != null ? "learningUnit=" + this.learningUnit + ", " : "")
                + (this.asStudent != null ? "asStudent=" + this.asStudent + ", " : "") + (this.profileRole != null ? "profileRole=" + this.profileRole + ", " : "")
                + (this.asSchoolTeacher != null ? "asSchoolTeacher=" + this.asSchoolTeacher + ", " : "") + "asVideoAdmin=" + this.asVideoAdmin + "]";
    }


}
