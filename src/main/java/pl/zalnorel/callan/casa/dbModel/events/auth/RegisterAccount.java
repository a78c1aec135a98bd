/*
 * An AccountAction subclass that adds nothing beyond its own distinct type.
 */
package pl.zalnorel.callan.casa.dbModel.events.auth;

import pl.zalnorel.callan.casa.dbModel.Account;

public class RegisterAccount extends AccountAction {

	public RegisterAccount(Account account) {
		super(account);
	}

}
