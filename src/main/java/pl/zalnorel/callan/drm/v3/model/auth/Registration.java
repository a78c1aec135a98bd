/*
 * Groups four private string fields: password, email address, name and surname.
 */
package pl.zalnorel.callan.drm.v3.model.auth;

public class Registration {

    private String password;

    private String emailAddress;

    private String name;

    private String surname;

}
