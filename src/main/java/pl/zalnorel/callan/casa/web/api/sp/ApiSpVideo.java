/*
 * Pairs a video URL string with an ApiSpEvent, both null until set; ApiSpTeacherForm keeps a list
 * of these. The URL is stored unchanged, with no format check.
 */
package pl.zalnorel.callan.casa.web.api.sp;

import pl.zalnorel.callan.casa.web.api.casa.ApiBase;

public class ApiSpVideo extends ApiBase {
	private String videoUrl;
	private ApiSpEvent submitEvent;
	
	public ApiSpEvent getSubmitEvent() {
		return submitEvent;
	}
	public void setSubmitEvent(ApiSpEvent submitEvent) {
		this.submitEvent = submitEvent;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	
}
