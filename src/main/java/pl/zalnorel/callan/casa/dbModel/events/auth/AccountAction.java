/*
 * Holds one Account set in the constructor and read back only through getAccount;
 * ChangeAccountPasswordAction and RegisterAccount extend it without adding state.
 */
package pl.zalnorel.callan.casa.dbModel.events.auth;

import pl.zalnorel.callan.casa.dbModel.Account;

public class AccountAction {
	private Account account;

	public AccountAction(Account account) {
		super();
		this.account = account;
	}

	public Account getAccount() {
		return account;
	}
	
	
}
