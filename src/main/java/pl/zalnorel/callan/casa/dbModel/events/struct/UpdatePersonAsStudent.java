/*
 * Extends UpdatePersonAction rather than PersonAction, so it also counts as an UpdatePersonAction;
 * it passes the person and account through unchanged.
 */
package pl.zalnorel.callan.casa.dbModel.events.struct;

import pl.zalnorel.callan.casa.dbModel.Account;
import pl.zalnorel.callan.casa.web.api.casa.ApiPerson;

public class UpdatePersonAsStudent extends UpdatePersonAction {

	public UpdatePersonAsStudent(ApiPerson person, Account account) {
		super(person,account);
	}

}
