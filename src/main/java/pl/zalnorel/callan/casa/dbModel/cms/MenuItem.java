/*
 * Persists menu entries as a tree and gives a builder for creating child entries under an existing
 * parent. Each entry points to its parent through parentItem, and the parent sees its children as
 * an ordered list. Visibility filters are kept in four collections: profile roles, school
 * statuses, teacher statuses and authority strings. Deleting an entry also deletes its children,
 * through Hibernate's delete cascade.
 */
package pl.zalnorel.callan.casa.dbModel.cms;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.persistence.CollectionTable;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.casa.School;
import pl.zalnorel.callan.casa.dbModel.casa.Teacher;
import pl.zalnorel.callan.casa.web.api.auth.AuthorizationProfile;

@Entity
public class MenuItem extends BaseBean {

    private String action;
    @CollectionTable(name = "menu_item_profile_roles")
    @ElementCollection(fetch = FetchType.EAGER)
    private Set<AuthorizationProfile.ProfileRole> allowedProfileRoles;
    private String appName;
    /**
     * The inverse side of the tree link: the child's parentItem owns the foreign key, so adding to
     * this list without setting parentItem stores no link. List positions go to order_id, and
     * deleting this item cascades to every child.
     */
    @OneToMany(mappedBy = "parentItem")
    @OrderColumn(name = "order_id")
    @Cascade(value = CascadeType.DELETE)
    private List<MenuItem> children;
    private String defaultName;

    private String learningUnitLabels;
    private String locMessageId;
    private String menuName;

    /**
     * The owning side of the parent/child link; this column decides where an item sits in the
     * tree.
     */
    @ManyToOne
    private MenuItem parentItem;

    private String path;
    /**
     * Loaded eagerly from menu_item_school_status, like the profile roles above.
     */
    @CollectionTable(name = "menu_item_school_status")
    @ElementCollection(fetch = FetchType.EAGER)
    private Set<School.SchoolStatus> schoolStatus;
    /**
     * Loaded eagerly from its own collection table, like the other status set.
     */
    @CollectionTable(name = "menu_item_teacher_stauts")
    @ElementCollection(fetch = FetchType.EAGER)
    private Set<Teacher.TeacherStatus> teacherStatus;
    /**
     * Unlike the three sets above, this uses the default lazy fetch, so reading it needs an open
     * session.
     */
    @ElementCollection
    private List<String> visibleAuthorities;

    /**
     * Each call returns a new builder with its own empty item list, so separate builders share no
     * state.
     */
    public static MenuItemBuilder builder() {
        return new MenuItemBuilder();

    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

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

    public MenuItem getParentItem() {
        return parentItem;
    }

    public void setParentItem(MenuItem parentItem) {
        this.parentItem = parentItem;
    }

    public List<MenuItem> getChildren() {
        return children;
    }

    public void setChildren(List<MenuItem> children) {
        this.children = children;
    }

    public List<String> getVisibleAuthorities() {
        return visibleAuthorities;
    }

    public void setVisibleAuthorities(List<String> visibleAuthorities) {
        this.visibleAuthorities = visibleAuthorities;
    }

    public String getLearningUnitLabels() {
        return learningUnitLabels;
    }

    public void setLearningUnitLabels(String learningUnitLabels) {
        this.learningUnitLabels = learningUnitLabels;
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

    public static class MenuItemBuilder {

        /**
         * Every item made by add, in call order; parents passed into add are not added here.
         */
        List<MenuItem> items;

        private MenuItemBuilder() {
            items = new ArrayList<>();
        }

        /**
         * Builds a new item from the default name, path, parent and authorities, and gives it an
         * empty ArrayList of children so later add calls can use it as a parent. The authorities
         * go through Arrays.asList, which makes a fixed-size list; calling with no authorities
         * gives an empty list. The item is appended both to items and to parent.getChildren(), so
         * parent must be non-null with a mutable children list. menuName, appName, action and the
         * status sets stay null. Returns this for chaining.
         */
        public MenuItemBuilder add(MenuItem parent, String name, String path, String... authorities) {
            MenuItem item = new MenuItem();
            item.setChildren(new ArrayList<>());
            item.setDefaultName(name);
            item.setParentItem(parent);
            item.setPath(path);
            item.setChildren(new ArrayList<>());
            item.setVisibleAuthorities(Arrays.asList(authorities));

            items.add(item);
            parent.getChildren().add(item);
            return this;
        }

        /**
         * Returns the builder's own list, not a copy, so later add calls on the same builder still
         * show up in it.
         */
        public List<MenuItem> build() {
            return items;
        }

    }

}
