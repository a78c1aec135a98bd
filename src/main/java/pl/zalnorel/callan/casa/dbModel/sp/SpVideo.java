/*
 * A persistent JPA entity that ties one video URL to three many-to-one references: the teacher
 * form it was submitted to, the event and the teacher. Its only logic is toString, which builds a
 * bracketed summary that leaves out null fields.
 */
package pl.zalnorel.callan.casa.dbModel.sp;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

@Entity
public class SpVideo extends BaseBean {
    @ManyToOne
    private SpTeacherForm submitedToForm;
    @ManyToOne
    private SpEvent sumbitEvent;
    @ManyToOne
    private SpTeacher teacher;

    private String videoUrl;

    public SpVideo() {
    }

    public SpTeacher getTeacher() {
        return teacher;
    }

    public void setTeacher(SpTeacher teacher) {
        this.teacher = teacher;
    }

    public SpTeacherForm getSubmitedToForm() {
        return submitedToForm;
    }

    public void setSubmitedToForm(SpTeacherForm submitedToForm) {
        this.submitedToForm = submitedToForm;
    }

    public SpEvent getSumbitEvent() {
        return sumbitEvent;
    }

    public void setSumbitEvent(SpEvent sumbitEvent) {
        this.sumbitEvent = sumbitEvent;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SpVideo [");
        if (submitedToForm != null) {
            builder.append("submitedToForm=").append(submitedToForm).append(", ");
        }
        if (sumbitEvent != null) {
            builder.append("sumbitEvent=").append(sumbitEvent).append(", ");
        }
        if (videoUrl != null) {
            builder.append("videoUrl=").append(videoUrl).append(", ");
        }
        if (getId() != null) {
            builder.append("getId()=").append(getId());
        }
        builder.append("]");
        return builder.toString();
    }


}
