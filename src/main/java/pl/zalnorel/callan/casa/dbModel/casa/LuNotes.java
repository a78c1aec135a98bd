/*
 * Holds one free-text note written by a Person about a LearningUnit. It keeps its own create,
 * modify and delete dates instead of using the ModifyTimeBase chain. All fields are plain get/set
 * values; nothing here fills the dates or acts on deleteDate.
 */
package pl.zalnorel.callan.casa.dbModel.casa;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

@Entity
public class LuNotes extends BaseBean {

	@ManyToOne
	private Person author;

	private Date createDate;

	/**
	 * Only stored; nothing in this class reads it to exclude a note.
	 */
	private Date deleteDate;

	@ManyToOne
	private LearningUnit learningUnit;

	private Date modifyDate;

	/**
	 * Mapped as a text column, so a note is not held to the default 255-character string length.
	 */
	@Column(columnDefinition = "text")
	private String noteContent;

	/**
	 * A free-form string, unlike the enum statuses elsewhere; with no length set, it defaults to
	 * 255 characters.
	 */
	private String noteType;

	public Date getDeleteDate() {
		return deleteDate;
	}

	public void setDeleteDate(Date deleteDate) {
		this.deleteDate = deleteDate;
	}

	public Person getAuthor() {
		return author;
	}

	public void setAuthor(Person author) {
		this.author = author;
	}

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}

	public String getNoteContent() {
		return noteContent;
	}

	public void setNoteContent(String noteContent) {
		this.noteContent = noteContent;
	}

	public String getNoteType() {
		return noteType;
	}

	public void setNoteType(String noteType) {
		this.noteType = noteType;
	}

	public LearningUnit getLearningUnit() {
		return learningUnit;
	}

	public void setLearningUnit(LearningUnit learningUnit) {
		this.learningUnit = learningUnit;
	}

	@Override
	public String toString() {
		// Lists only non-null fields, and learningUnit comes last with no trailing comma.
		return "LuNotes [" + (deleteDate != null ? "deleteDate=" + deleteDate + ", " : "") + (author != null ? "author=" + author + ", " : "")
				+ (createDate != null ? "createDate=" + createDate + ", " : "") + (modifyDate != null ? "modifyDate=" + modifyDate + ", " : "")
				+ (noteContent != null ? "noteContent=" + noteContent + ", " : "") + (noteType != null ? "noteType=" + noteType + ", " : "")
				+ (learningUnit != null ? "learningUnit=" + learningUnit : "") + "]";
	}
}
