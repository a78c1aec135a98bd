package pl.zalnorel.callan.casa.dbModel;

/**
 * Current status of account
 */
public enum AccountStatus {

    /**
     * Account was activated, but account detailed information were not filled yet
     */
    ACTIVATING,

    /**
     * Account is active. It means that all required account information were added
     */
    ACTIVE,

    /**
     * Account was locked
     */
    LOCKED;

}
