package pl.zalnorel.callan.casa.dbModel.renewal;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * A teacher's video in a renewal process.
 */
@Entity
public class RenewalVideo extends BaseBean {

	/**
	 * Owning side of TeacherAssesmentForm.relatedVideo.
	 */
	@ManyToOne
	private TeacherAssesmentForm assesmentForm;

	public TeacherAssesmentForm getAssesmentForm() {
		return assesmentForm;
	}

	/**
	 * Only this setter stores the link between video and form. The form's relatedVideo side is not
	 * written.
	 */
	public void setAssesmentForm(TeacherAssesmentForm assesmentForm) {
		this.assesmentForm = assesmentForm;
	}
}
