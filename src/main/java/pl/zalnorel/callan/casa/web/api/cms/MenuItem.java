/*
 * A mutable bean for one entry of a menu tree: it holds a path, a localisation message id, a
 * default name, an id, an action and a labels string, plus a list of child items of the same type,
 * so any item can be the root of a subtree. Alongside the display data it carries sets of school
 * statuses, teacher statuses and profile roles and a list of authority strings, which are plain
 * data here since no method reads them. Every member is a plain getter or setter with no checks,
 * so any field, children included, stays null until set.
 */
package pl.zalnorel.callan.casa.web.api.cms;

import java.util.List;
import java.util.Set;

import pl.zalnorel.callan.casa.dbModel.casa.School;
import pl.zalnorel.callan.casa.dbModel.casa.Teacher;
import pl.zalnorel.callan.casa.web.api.auth.AuthorizationProfile;

public class MenuItem {
    private String path;
    /**
     * The message id and the default name are two independent strings; nothing here picks one over
     * the other.
     */
    private String locMessageId;
    private String defaultName;
    private Long id;
    /**
     * The status and role setters store the caller's set itself rather than a copy, so later
     * changes to that set show up in this item.
     */
    private Set<School.SchoolStatus> schoolStatus;
    private Set<Teacher.TeacherStatus> teacherStatus;
    private Set<AuthorizationProfile.ProfileRole> allowedProfileRoles;
    private List<String> visibleAuthorities;
    /**
     * Child items of the same type; null or empty marks a leaf, and getChildren returns the stored
     * list, so adding to it changes this item's subtree.
     */
    private List<MenuItem> children;
    private String labels;
    private String action;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLocMessageId() {
        return locMessageId;
    }

    public void setLocMessageId(String locMessageId) {
        this.locMessageId = locMessageId;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public List<String> getVisibleAuthorities() {
        return visibleAuthorities;
    }

    public void setVisibleAuthorities(List<String> visibleAuthorities) {
        this.visibleAuthorities = visibleAuthorities;
    }

    public List<MenuItem> getChildren() {
        return children;
    }

    public void setChildren(List<MenuItem> children) {
        this.children = children;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Set<School.SchoolStatus> getSchoolStatus() {
        return schoolStatus;
    }

    public void setSchoolStatus(Set<School.SchoolStatus> schoolStatus) {
        this.schoolStatus = schoolStatus;
    }

    public Set<Teacher.TeacherStatus> getTeacherStatus() {
        return teacherStatus;
    }

    public void setTeacherStatus(Set<Teacher.TeacherStatus> teacherStatus) {
        this.teacherStatus = teacherStatus;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public Set<AuthorizationProfile.ProfileRole> getAllowedProfileRoles() {
        return allowedProfileRoles;
    }

    public void setAllowedProfileRoles(Set<AuthorizationProfile.ProfileRole> allowedProfileRoles) {
        this.allowedProfileRoles = allowedProfileRoles;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
