/*
 * Passes the ApiPerson and Account unchanged to PersonAction; only its type tells it apart from
 * the other PersonAction subclasses.
 */
package pl.zalnorel.callan.casa.dbModel.events.struct;

import pl.zalnorel.callan.casa.dbModel.Account;
import pl.zalnorel.callan.casa.web.api.casa.ApiPerson;

public class CreatePersonAction extends PersonAction {

	public CreatePersonAction(ApiPerson person, Account account) {
		super(person,account);
	}

}
