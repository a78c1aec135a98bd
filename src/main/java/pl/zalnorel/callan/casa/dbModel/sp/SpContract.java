/*
 * Stores one contract file of a process as a JPA entity. It keeps the contract's status, the
 * events that created and approved it, and a link to the contract before it. The class holds state
 * only, and toString gives a readable summary of it.
 */
package pl.zalnorel.callan.casa.dbModel.sp;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

@Entity
public class SpContract extends BaseBean {
    
    public enum Status {
        ACCEPTED,
        REJECTED,
        IN_PROGRESS,
    }
    
    @ManyToOne
    private SpProcess process;
    
    private String fileUrl;
    private Status status;
    
    @ManyToOne
    private SpEvent createEvent;
    @ManyToOne
    private SpEvent approvalEvent;
    
    @ManyToOne
    private SpContract prevContract;

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String file) {
        this.fileUrl = file;
    }

    public SpProcess getProcess() {
        return process;
    }

    public void setProcess(SpProcess process) {
        this.process = process;
    }

    public SpEvent getCreateEvent() {
        return createEvent;
    }

    public void setCreateEvent(SpEvent createEvent) {
        this.createEvent = createEvent;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public SpEvent getApprovalEvent() {
        return approvalEvent;
    }

    public void setApprovalEvent(SpEvent approvalEvent) {
        this.approvalEvent = approvalEvent;
    }

    public SpContract getPrevContract() {
        return prevContract;
    }

    public void setPrevContract(SpContract prevContract) {
        this.prevContract = prevContract;
    }

    @Override
    public String toString() {
        // Null fields and prevContract are left out. With approvalEvent null the text ends in ",
        // ]", for example "SpContract [fileUrl=a.pdf, ]". The events print through
        // SpEvent.toString, which does not print its contract, so the two never loop.
        return "SpContract [" + (fileUrl != null ? "fileUrl=" + fileUrl + ", " : "")
                + (process != null ? "process=" + process + ", " : "")
                + (createEvent != null ? "createEvent=" + createEvent + ", " : "")
                + (status != null ? "status=" + status + ", " : "")
                + (approvalEvent != null ? "approvalEvent=" + approvalEvent : "") + "]";
    }
    
    
    
    

}
