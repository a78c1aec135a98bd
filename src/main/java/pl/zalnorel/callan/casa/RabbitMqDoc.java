/*
 * Catalogues the messages described for the message broker. Each constant pairs an exchange name
 * and a dotted topic key with two classes, a persistence entity bounded to BaseBean and an API
 * model class, plus a free-text description. The constructor stores the five values and the
 * getters return them unchanged, so the enum has no other behaviour. Constants are grouped by the
 * entity they concern: accounts use the "auth" exchange, while people, schools, teachers,
 * organizations, managers and students use the "people" exchange.
 */
package pl.zalnorel.callan.casa;

import pl.zalnorel.callan.casa.dbModel.Account;
import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.casa.LearningUnitPrivilege;
import pl.zalnorel.callan.casa.dbModel.casa.LearningUnitStudent;
import pl.zalnorel.callan.casa.dbModel.casa.Organization;
import pl.zalnorel.callan.casa.dbModel.casa.Person;
import pl.zalnorel.callan.casa.dbModel.casa.School;
import pl.zalnorel.callan.casa.dbModel.casa.Teacher;
import pl.zalnorel.callan.casa.web.api.account.Profile;
import pl.zalnorel.callan.casa.web.api.casa.ApiLuPrivilege;
import pl.zalnorel.callan.casa.web.api.casa.ApiOrganization;
import pl.zalnorel.callan.casa.web.api.casa.ApiPerson;
import pl.zalnorel.callan.casa.web.api.casa.ApiSchool;
import pl.zalnorel.callan.casa.web.api.casa.ApiStudentSchool;
import pl.zalnorel.callan.casa.web.api.casa.ApiTeacher;

public enum RabbitMqDoc {

    /**
     * Account events all carry the Account entity and the Profile API class; an empty description
     * only means that no text was given for that entry.
     */
    ACCOUNT_CREATE("auth", "this.account.create", Account.class, Profile.class, ""),
    ACCOUNT_CHANGE_EMAIL("auth", "email.account.change", Account.class, Profile.class, ""),
    ACCOUNT_CHANGE_PASSWORD("auth", "password.account.change", Account.class, Profile.class, ""),
    ACCOUNT_CHANGE_STATUS("auth", "status.account.change", Account.class, Profile.class, ""),
    UPDATE_ACCOUNT_PRIV("auth", "priv.account.update", Account.class, Profile.class, "Update account privileges"),

    SAVE_OR_UPDATE_PERSON("people", "this.person.save", Person.class, ApiPerson.class, "Sent message just after saving person details in save or update person call"),
    UPDATE_PERSON_STUDENT_ROLE("people", "student.person.save", Person.class, ApiPerson.class, ""),

    /**
     * Learning unit saves share the "this.lu." topic prefix, so the school, teacher and
     * organization variants differ only in the middle word of the key.
     */
    SAVE_OR_UPDATE_SCHOOL("people", "this.lu.school.save", School.class, ApiSchool.class, "Sent after all save or update learning unit routines finished"),
    SAVE_OR_UPDATE_TEACHER("people", "this.lu.teacher.save", Teacher.class, ApiTeacher.class, "Sent after all save or update learning unit routines finished"),
    SAVE_OR_UPDATE_ORG("people", "this.lu.org.save", Organization.class, ApiOrganization.class, "Sent after all save or update learning unit routines finished"),

    DELETE_SCHOOL("people", "this.lu.school.delete", School.class, ApiSchool.class, ""),
    DELETE_TEACHER("people", "this.lu.teacher.delete", Teacher.class, ApiTeacher.class, ""),
    DELETE_ORG("people", "this.lu.org.delete", Organization.class, ApiOrganization.class, ""),

    INSERT_NEW_SCHOOL_MANAGER("people", "manager.lu.save", LearningUnitPrivilege.class, ApiLuPrivilege.class, "when new manager of the school is created"),
    DELETE_SCHOOL_MANAGER("people", "manager.lu.delete", LearningUnitPrivilege.class, ApiLuPrivilege.class, "when new manager of the school is created"),

    /**
     * Status entries start the topic with "status." and end it in "renew" or "update", and keep
     * the same entity and API pair as the save entry for that unit kind.
     */
    RENEW_SCHOOL("people", "status.lu.school.renew", School.class, ApiSchool.class, ""),
    CHANGE_SCHOOL_STATUS("people", "status.lu.school.update", School.class, ApiSchool.class, ""),

    RENEW_TEACHER("people", "status.lu.teacher.renew", Teacher.class, ApiTeacher.class, ""),
    CHANGE_TEACHER_STATUS("people", "status.lu.teacher.update", Teacher.class, ApiTeacher.class, ""),

    RENEW_ORG("people", "status.lu.org.renew", Organization.class, ApiOrganization.class, ""),
    CHANGE_ORG_STATUS("people", "status.lu.org.update", Organization.class, ApiOrganization.class, ""),

    UPDATE_SCHOOL_STUDENT("people", "this.student.save", LearningUnitStudent.class, ApiStudentSchool.class, ""),
    PROLONG_SCHOOL_STUDENT("people", "this.student.prolong", LearningUnitStudent.class, ApiStudentSchool.class, "");



    /**
     * Assigned only in the constructor and never reassigned in this enum, so each constant keeps
     * its values for the life of the program.
     */
    private String exchange;
    private String topic;
    private Class<? extends BaseBean> modelBaseClass;
    /**
     * Raw and unbounded, unlike modelBaseClass, so callers of getModelClass must cast the result
     * themselves.
     */
    private Class modelClass;

    public String getExchange() {
        return exchange;
    }

    public String getTopic() {
        return topic;
    }

    public Class<? extends BaseBean> getModelBaseClass() {
        return modelBaseClass;
    }

    public String getDescription() {
        return description;
    }

    private String description;

    RabbitMqDoc(String exchange, String topic, Class<? extends BaseBean> modelBaseClass, Class modelClass, String description) {
        this.exchange = exchange;
        this.topic = topic;
        this.modelBaseClass = modelBaseClass;
        this.modelClass = modelClass;
        this.description = description;
    }

    public Class getModelClass() {
        return modelClass;
    }
}
