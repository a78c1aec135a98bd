/*
 * Records an order made by a creator Person from a creator LearningUnit for a receiver Person. It
 * is tied to a LearningUnitStudent relationship and carries its items and a source string.
 * Creation time comes from CreationTimeBase.
 */
package pl.zalnorel.callan.casa.dbModel.casa;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

@Entity
public class ProductOrder extends CreationTimeBase {

	/**
	 * Each many-to-one here uses the JPA default eager fetch, so loading an order loads both
	 * persons, the unit and the student link.
	 */
	@ManyToOne
	private Person creator;

	@ManyToOne
	private LearningUnit creatorUnit;

	/**
	 * OrderItem.order owns the link; deleting an order deletes its items through the Hibernate
	 * cascade.
	 */
	@OneToMany(mappedBy = "order")
	@Cascade(CascadeType.DELETE)
	private List<OrderItem> items;

	@ManyToOne
	private Person receiver;

	private String source;

	@ManyToOne
	private LearningUnitStudent studentRelationship;

	public Person getReceiver() {
		return receiver;
	}

	public void setReceiver(Person receiver) {
		this.receiver = receiver;
	}

	public Person getCreator() {
		return creator;
	}

	public void setCreator(Person creator) {
		this.creator = creator;
	}

	public LearningUnitStudent getStudentRelationship() {
		return studentRelationship;
	}

	public void setStudentRelationship(LearningUnitStudent studentRelationship) {
		this.studentRelationship = studentRelationship;
	}

	public List<OrderItem> getItems() {
		return items;
	}

	public void setItems(List<OrderItem> items) {
		this.items = items;
	}

	public LearningUnit getCreatorUnit() {
		return creatorUnit;
	}

	public void setCreatorUnit(LearningUnit creatorUnit) {
		this.creatorUnit = creatorUnit;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
