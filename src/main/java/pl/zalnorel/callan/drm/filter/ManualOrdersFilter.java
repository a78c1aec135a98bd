/*
 * Holds readUsers, readOrdersContent, userId and userMail as get/set properties on top of
 * FilterBase. The two read flags are primitives that start false. userId is a boxed Long and
 * userMail a String, and both are null until set.
 */
package pl.zalnorel.callan.drm.filter;

public class ManualOrdersFilter extends FilterBase {
    private boolean readUsers;
    private boolean readOrdersContent;
    private Long userId;
    private String userMail;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public boolean isReadUsers() {
        return readUsers;
    }

    public void setReadUsers(boolean readUsers) {
        this.readUsers = readUsers;
    }

    public boolean isReadOrdersContent() {
        return readOrdersContent;
    }

    public void setReadOrdersContent(boolean readOrdersContent) {
        this.readOrdersContent = readOrdersContent;
    }

    public String getUserMail() {
        return userMail;
    }

    public void setUserMail(String userMail) {
        this.userMail = userMail;
    }
}
