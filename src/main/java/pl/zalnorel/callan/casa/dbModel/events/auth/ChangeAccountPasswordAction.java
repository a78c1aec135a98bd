/*
 * An AccountAction subclass whose concrete type is the only thing that sets it apart from other
 * account actions.
 */
package pl.zalnorel.callan.casa.dbModel.events.auth;

import pl.zalnorel.callan.casa.dbModel.Account;

public class ChangeAccountPasswordAction extends AccountAction {

	public ChangeAccountPasswordAction(Account account) {
		super(account);
	}

}
