/*
 * Wraps one ApiLuPrivilege set in the constructor; it extends no action base class, unlike the
 * LearningUnitAction subclasses.
 */
package pl.zalnorel.callan.casa.dbModel.events.struct;

import pl.zalnorel.callan.casa.web.api.casa.ApiLuPrivilege;

public class UpdateLearningUnitPrivilege {
	private ApiLuPrivilege priv;

	public UpdateLearningUnitPrivilege(ApiLuPrivilege priv) {
		super();
		this.priv = priv;
	}

	public ApiLuPrivilege getPriv() {
		return priv;
	}
	

}
