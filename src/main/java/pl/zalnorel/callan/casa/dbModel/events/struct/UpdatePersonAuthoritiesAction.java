/*
 * A direct PersonAction subclass rather than an UpdatePersonAction, so type checks for
 * UpdatePersonAction do not match it; it adds no fields.
 */
package pl.zalnorel.callan.casa.dbModel.events.struct;

import pl.zalnorel.callan.casa.dbModel.Account;
import pl.zalnorel.callan.casa.web.api.casa.ApiPerson;

public class UpdatePersonAuthoritiesAction  extends PersonAction {

	public UpdatePersonAuthoritiesAction(ApiPerson person, Account account) {
		super(person,account);
	}

}
