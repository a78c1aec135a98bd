/*
 * A PersonAction subclass with no extra state; UpdatePersonAsStudent extends it, so type checks
 * for UpdatePersonAction also match that subclass.
 */
package pl.zalnorel.callan.casa.dbModel.events.struct;

import pl.zalnorel.callan.casa.dbModel.Account;
import pl.zalnorel.callan.casa.web.api.casa.ApiPerson;

public class UpdatePersonAction extends PersonAction {

	public UpdatePersonAction(ApiPerson person, Account account) {
		super(person,account);
	}

}
