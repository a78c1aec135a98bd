/*
 * Carries a contract's file link, status and its creation and approval events, on top of whatever
 * ApiBase holds. Setters store the references without copying them.
 */
package pl.zalnorel.callan.casa.web.api.sp;

import pl.zalnorel.callan.casa.dbModel.sp.SpContract;
import pl.zalnorel.callan.casa.web.api.casa.ApiBase;

public class ApiSpContract extends ApiBase {

	private String fileUrl;

	private ApiSpEvent createEvent;

	/**
	 * Uses the enum declared on the SpContract database model, so it has the same constants as the
	 * stored entity type.
	 */
	private SpContract.Status status;

	private ApiSpEvent approvalEvent;

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public ApiSpEvent getCreateEvent() {
		return createEvent;
	}

	public void setCreateEvent(ApiSpEvent createEvent) {
		this.createEvent = createEvent;
	}

	public SpContract.Status getStatus() {
		return status;
	}

	public void setStatus(SpContract.Status status) {
		this.status = status;
	}

	public ApiSpEvent getApprovalEvent() {
		return approvalEvent;
	}

	public void setApprovalEvent(ApiSpEvent approvalEvent) {
		this.approvalEvent = approvalEvent;
	}
}
