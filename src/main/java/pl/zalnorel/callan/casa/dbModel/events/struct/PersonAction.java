package pl.zalnorel.callan.casa.dbModel.events.struct;

import pl.zalnorel.callan.casa.dbModel.Account;
import pl.zalnorel.callan.casa.web.api.casa.ApiPerson;

/**
 * Pairs an ApiPerson with an Account, both fixed at construction and without setters;
 * CreatePersonAction, UpdatePersonAction and UpdatePersonAuthoritiesAction extend it without
 * adding fields.
 */
public class PersonAction {
	private ApiPerson person;
	private Account account;

	public PersonAction(ApiPerson person, Account account) {
		super();
		this.person = person;
		this.account = account;
	}

	public ApiPerson getPerson() {
		return person;
	}

	public Account getAccount() {
		return account;
	}	

}
