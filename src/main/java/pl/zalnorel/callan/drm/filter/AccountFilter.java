/*
 * Carries email, anySubaccountMail and withIntegratedAccounts as plain get/set properties on top
 * of FilterBase. The strings start null and the flag starts false, so a criterion that was never
 * set is null rather than empty.
 */
package pl.zalnorel.callan.drm.filter;

public class AccountFilter extends FilterBase {
    private String email;
    private boolean withIntegratedAccounts;
    private String anySubaccountMail;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isWithIntegratedAccounts() {
        return withIntegratedAccounts;
    }

    public void setWithIntegratedAccounts(boolean withIntegratedAccounts) {
        this.withIntegratedAccounts = withIntegratedAccounts;
    }

    public String getAnySubaccountMail() {
        return anySubaccountMail;
    }

    public void setAnySubaccountMail(String anySubaccountMail) {
        this.anySubaccountMail = anySubaccountMail;
    }
}
