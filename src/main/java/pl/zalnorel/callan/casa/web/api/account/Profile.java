package pl.zalnorel.callan.casa.web.api.account;

/**
 * Account view sent as the payload of the account messages.
 */
public class Profile {

}
