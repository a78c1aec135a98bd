/*
 * Holds the signed-in account's email, name and status, together with its links to accounts on
 * remote platforms. Each link pairs an email with a platform, and the platform carries only a
 * name. Every value is set through a setter and returned exactly as stored, so the list given to
 * setSubscriptions is the same list that getSubscriptions later returns.
 */
package pl.zalnorel.callan.drm.mobile;

import java.util.List;

import pl.zalnorel.callan.drm.dbModel.AccountStatus;

/**
 * The signed-in account: its owner, status and the linked remote platform accounts.
 */
public class AccountInfo {
    private String email;
    private String name;
    private AccountStatus currentStatus;
    /**
     * Null until set. The list is kept by reference, so changes made to it after setSubscriptions
     * show through this object.
     */
    private List<RemotePlatformSubscription> subscriptions;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public AccountStatus getCurrentStatus() {
        return currentStatus;
    }

    public void setCurrentStatus(AccountStatus currentStatus) {
        this.currentStatus = currentStatus;
    }

    public List<RemotePlatformSubscription> getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(List<RemotePlatformSubscription> subscriptions) {
        this.subscriptions = subscriptions;
    }

    /**
     * A link of the account to an account on a remote platform.
     */
    public static class RemotePlatformSubscription {
        /**
         * This email is kept apart from the outer account's email field, and nothing here compares
         * the two.
         */
        private String email;
        private RemotePlatform platform;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public RemotePlatform getPlatform() {
            return platform;
        }

        public void setPlatform(RemotePlatform platform) {
            this.platform = platform;
        }
    }

    /**
     * A remote platform that accounts can be linked to.
     */
    public static class RemotePlatform {
        /**
         * This is the platform's only field, and equals is not overridden, so two platform objects
         * with the same name still compare by identity.
         */
        private String platformName;

        public String getPlatformName() {
            return platformName;
        }

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
        }
    }
}
